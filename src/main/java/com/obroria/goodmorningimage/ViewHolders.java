package com.obroria.goodmorningimage;

import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * View holders of the grid cells.
 */
public final class ViewHolders {

    /**
     * Holds one grid cell's image and its progress bar.
     */
    public static final class ProductViewHolder {
        ImageView image;
        ProgressBar progressBar;
    }
}
