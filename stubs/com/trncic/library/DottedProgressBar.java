// Stand-in for the DottedProgressBar library: a row of dots, one of them lit, the lit one moving
// on while the bar runs. Field and method names are the short ones that a shrinker gave it.
package com.trncic.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class DottedProgressBar extends View {

    private static final int DOTS = 5;
    private static final long STEP_MILLIS = 300;

    /** Running. */
    public boolean a_4;
    /** The lit dot, -1 for none. */
    public int b = -1;
    public final Handler c = new Handler(Looper.getMainLooper());
    /** Lights the next dot and runs again while the bar is running. */
    public final Runnable d = new Runnable() {
        @Override
        public void run() {
            b = (b + 1) % DOTS;
            invalidate();
            if (a_4) {
                c.postDelayed(this, STEP_MILLIS);
            }
        }
    };
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DottedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Stops the bar. */
    public void c() {
        a_4 = false;
        c.removeCallbacks(d);
        b = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = getWidth() / (float) DOTS;
        float radius = Math.min(step, getHeight()) / 4;
        for (int dot = 0; dot < DOTS; dot++) {
            paint.setColor(dot == b ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(step * (dot + 0.5f), getHeight() / 2f, radius, paint);
        }
    }
}
