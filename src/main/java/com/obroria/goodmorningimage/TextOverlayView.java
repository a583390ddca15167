package com.obroria.goodmorningimage;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The text written over the image; it starts centred in its frame.
 */
public class TextOverlayView extends TextView {

    public TextOverlayView(Context context) {
        super(context);
        // These are FrameLayout params, so the view centres only inside a FrameLayout. Later setX
        // and setY drags move it from there.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
