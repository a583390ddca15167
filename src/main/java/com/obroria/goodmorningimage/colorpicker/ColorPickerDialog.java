/*
 * Builds a dialog holding a four-column grid of square colour swatches, one for each colour of a
 * fixed palette, each drawn by a GradientDrawable. The swatch equal to the initial colour gets a
 * thicker outline; a tap reports its colour to the listener and dismisses the dialog.
 */
package com.obroria.goodmorningimage.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;

/**
 * A dialog of colour swatches with the initial colour outlined; tapping a swatch hands its colour
 * to the listener and closes the dialog.
 */
public class ColorPickerDialog extends Dialog {

    private static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.GRAY, Color.RED, Color.YELLOW,
            Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, 0xFFFF8800, 0xFF884400, 0xFF008844};

    public interface OnColorSelectedListener {
        void colorSelected(int color);
    }

    public ColorPickerDialog(Context context, int initialColor, final OnColorSelectedListener listener) {
        super(context);
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(4);
        // 48 dp per swatch; at density 2 that is 96 px, giving a 12 px outline on the initial
        // colour and 16 px margins.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        for (final int color : COLORS) {
            GradientDrawable swatch = new GradientDrawable();
            swatch.setColor(color);
            // Only an exact match is outlined; an initial colour outside the palette leaves every
            // swatch with the thin 2 px outline.
            swatch.setStroke(color == initialColor ? size / 8 : 2, Color.DKGRAY);
            View view = new View(context);
            view.setBackground(swatch);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.colorSelected(color);
                    dismiss();
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = params.height = size;
            params.setMargins(size / 6, size / 6, size / 6, size / 6);
            grid.addView(view, params);
        }
        setContentView(grid);
    }
}
