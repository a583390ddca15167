// Stand-in for the DottedProgressBar library: a row of dots, one of them lit, the lit one moving
// on while the bar runs.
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

    public boolean isInProgress;
    /** The lit dot, -1 for none. */
    public int activeDotIndex = -1;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Lights the next dot and runs again while the bar is running. */
    public final Runnable stepRunnable = new Runnable() {
        @Override
        public void run() {
            activeDotIndex = (activeDotIndex + 1) % DOTS;
            invalidate();
            if (isInProgress) {
                handler.postDelayed(this, STEP_MILLIS);
            }
        }
    };
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DottedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void stopProgress() {
        isInProgress = false;
        handler.removeCallbacks(stepRunnable);
        activeDotIndex = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = getWidth() / (float) DOTS;
        float radius = Math.min(step, getHeight()) / 4;
        for (int dot = 0; dot < DOTS; dot++) {
            paint.setColor(dot == activeDotIndex ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(step * (dot + 0.5f), getHeight() / 2f, radius, paint);
        }
    }
}
