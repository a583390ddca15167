package com.obroria.goodmorningimage;

import android.graphics.Bitmap;

/**
 * The last capture of ShowImage, handed on to CropActivity.
 */
public final class CapturedImageHolder {

    /**
     * Null until ShowImage captures. CropActivity replaces it with each crop it cuts.
     */
    public static Bitmap bitmap;
}
