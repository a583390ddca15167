/*
 * Makes the view follow the finger: touch-down records the gap between the view's position and the
 * screen-wide touch point, and each move puts the view back at that gap.
 */
package com.myandroid.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drags the view it is set on along with the finger.
 */
public class OverlayTouchListener implements View.OnTouchListener {

    private float offsetX, offsetY;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            offsetX = view.getX() - event.getRawX();
            offsetY = view.getY() - event.getRawY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            view.setX(event.getRawX() + offsetX);
            view.setY(event.getRawY() + offsetY);
        }
        // Consuming every event keeps the later moves coming to this listener.
        return true;
    }
}
