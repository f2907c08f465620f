package com.alvotro.quickmode.app.activity.impl;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.alvotro.quickmode.app.activity.BasicActivity;

/**
 * Activity that goes back on a quick left-to-right swipe across the screen (when it has no behind
 * view, whose drawer takes that swipe instead).
 */
public abstract class GesturesActivity extends BasicActivity {

    /**
     * The swipe must cover at least this share of the screen width.
     */
    private static final float MIN_SWIPE_RATIO = 0.3F;

    /**
     * Minimum horizontal speed of the swipe, in pixels per second.
     */
    private static final float MIN_SWIPE_VELOCITY = 1000F;

    private GestureDetector mGestureDetector;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || e2 == null || getBehindView() != null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                int width = getResources().getDisplayMetrics().widthPixels;
                if (dx > width * MIN_SWIPE_RATIO && Math.abs(dx) > 2 * Math.abs(dy)
                        && velocityX > MIN_SWIPE_VELOCITY) {
                    onBackPressed();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mGestureDetector != null && mGestureDetector.onTouchEvent(ev)) {
            // The touch sequence is cancelled for the views, which already saw its start.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
