package com.obroria.goodmorningimage.app;

import android.app.Application;
import android.graphics.Color;

/**
 * The application: keeps the font and colour chosen for the text over the images.
 */
public class PhotoEditorApplication extends Application {

    /** Index into ShowImage's font list. */
    public int fontIndex;

    /**
     * Red until the user picks another colour. Both values last only as long as the process.
     */
    public int selectedColor = Color.RED;
}
