package com.galvitra.quickmodel.widget.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that turns to the next page every interval once startAutoScroll was called; it
 * can wrap around from the last page to the first and pause while it is touched.
 */
public class AutoScrollViewPager extends ViewPager {

    private static final long DEFAULT_INTERVAL = 1500;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private long mInterval = DEFAULT_INTERVAL;

    private boolean mCycle = true;

    private boolean mStopScrollWhenTouch = true;

    /**
     * startAutoScroll was called.
     */
    private boolean mAutoScroll;

    /**
     * Paused by a touch; resumed when the finger is lifted.
     */
    private boolean mPausedByTouch;

    private final Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            mHandler.postDelayed(this, mInterval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts turning pages every interval.
     */
    public void startAutoScroll() {
        mAutoScroll = true;
        schedule();
    }

    /**
     * @param interval milliseconds between two pages
     */
    public void setInterval(long interval) {
        mInterval = interval > 0 ? interval : DEFAULT_INTERVAL;
        if (mAutoScroll && !mPausedByTouch) {
            schedule();
        }
    }

    /**
     * @param cycle true: after the last page comes the first; false: scrolling stops at the last
     */
    public void setCycle(boolean cycle) {
        mCycle = cycle;
    }

    /**
     * @param stopScrollWhenTouch true: auto scrolling pauses while the pager is touched
     */
    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        mStopScrollWhenTouch = stopScrollWhenTouch;
    }

    private void schedule() {
        mHandler.removeCallbacks(mScrollRunnable);
        mHandler.postDelayed(mScrollRunnable, mInterval);
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        if (count <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        if (next >= count) {
            if (mCycle) {
                setCurrentItem(0, true);
            }
        } else {
            setCurrentItem(next, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mStopScrollWhenTouch && mAutoScroll) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                mPausedByTouch = true;
                mHandler.removeCallbacks(mScrollRunnable);
            } else if (mPausedByTouch && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
                mPausedByTouch = false;
                schedule();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoScroll && !mPausedByTouch) {
            schedule();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mScrollRunnable);
        super.onDetachedFromWindow();
    }
}
