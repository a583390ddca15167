/*
 * Sends debug messages to the Android log under one fixed tag.
 */
package com.obroria.goodmorningimage;

import android.util.Log;

/**
 * The app's debug log.
 */
public final class Logger {

    public static void log(String message) {
        Log.d("goodmorningimage", message);
    }
}
