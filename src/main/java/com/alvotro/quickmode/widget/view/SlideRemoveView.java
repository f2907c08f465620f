/*
 * A FrameLayout whose content the user drags horizontally and which, after a fast leftward fling,
 * animates that content off screen and then reports removal. onInterceptTouchEvent records where
 * the touch starts and claims the gesture once it passes the touch slop. onTouchEvent then moves
 * the content with scrollBy and, on release, reads the VelocityTracker to choose between the exit
 * animation and snapping back. computeScroll drives the exit animation; when it ends, it resets
 * the offset to 0 and calls the OnRemoveItemListener if one is set. mMaxDistance bounds how far
 * the content may already be dragged for a fling to still count.
 */
package com.alvotro.quickmode.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.alvotro.quickmode.device.Dimens;
import com.alvotro.quickmode.utils.common.LogUtils;

public class SlideRemoveView extends FrameLayout {
    private static final int SCROLL_STATE_REST = 0;
    private static final int SCROLL_STATE_SCROLLING = 1;
    /**
     * Minimum leftward speed, in px/s, for a release to start the exit animation.
     */
    private static final int SNAP_VELOCITY = 600;

    private VelocityTracker mVelocityTracker;
    private int mTouchState;
    private int mTouchSlop;

    private float mMotionX;
    private float mMotionY;

    private Scroller mScroller;

    /**
     * Largest scroll offset at which a left fling still triggers the exit; a release beyond it
     * snaps back. It stays 0 until setMaxDistance is called.
     */
    private int mMaxDistance;

    private boolean mIsBeingDragged = false;

    private OnRemoveItemListener mRemoveItemListener;

    public SlideRemoveView(Context context) {
        super(context);
        initView(context, null);
    }

    public SlideRemoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public SlideRemoveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public SlideRemoveView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // The accelerate-decelerate interpolator makes the exit animation start and end slowly.
        mScroller = new Scroller(context, new AccelerateDecelerateInterpolator(context, attrs));

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
    }
    
    /**
     * Creates the tracker lazily and feeds it each event; removeVelocityTracker releases it when a
     * gesture ends, so the velocity covers only that gesture.
     */
    protected void addVelocityTracker(MotionEvent event){
    	if(mVelocityTracker == null){
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }
    
    public void removeVelocityTracker(){
    	if(mVelocityTracker != null){
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
    
    /**
     * Pixels per second along x, negative when the finger moved left; it needs a live tracker,
     * which onTouchEvent guarantees by adding the event first.
     */
    private int getScrollVelocity() {
        mVelocityTracker.computeCurrentVelocity(1000);
        return (int) mVelocityTracker.getXVelocity();
    }

    @Override
    public void computeScroll() {
        // Within this class only smoothScrollByX starts the Scroller, so this branch runs only for
        // the exit animation.
        if (mScroller.computeScrollOffset()) {
            int currentX = mScroller.getCurrX();
            int currentY = mScroller.getCurrY();
            scrollTo(currentX, currentY);
            postInvalidate();

            // On the final frame the offset is reset to 0 so the content is back in place before
            // the listener is notified.
            if (mScroller.isFinished()) {
                scrollTo(0, 0);
                if (mRemoveItemListener != null) {
                    mRemoveItemListener.onRemove();
                }
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        if ((action == MotionEvent.ACTION_MOVE) && mIsBeingDragged) {
            return true;
        }

        final float x = ev.getX();
        final float y = ev.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                saveMotionXY(x, y);
                // A still-running exit animation makes the new touch intercepted immediately.
                mIsBeingDragged = !mScroller.isFinished();
                mTouchState = mIsBeingDragged ? SCROLL_STATE_SCROLLING : SCROLL_STATE_REST;
                break;
            case MotionEvent.ACTION_MOVE:
                final float xDiff = Math.abs(mMotionX - x);
                final float yDiff = Math.abs(mMotionY - y);
                // Either axis past the slop claims the gesture, so vertical movement is taken as
                // well.
                if (xDiff > mTouchSlop || yDiff > mTouchSlop) {
                    mIsBeingDragged = true;
                    if (mIsBeingDragged)
                        mTouchState = SCROLL_STATE_SCROLLING;

                    return mIsBeingDragged;
                }
                break;
        }

        return mTouchState != SCROLL_STATE_REST;
    }

    private void saveMotionXY(float x, float y) {
        mMotionX = x;
        mMotionY = y;
    }

    /**
     * 设置最大滑动距离
     */
    public void setMaxDistance(int maxDistance) {
        this.mMaxDistance = maxDistance;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// There is no ACTION_DOWN branch here; the starting x comes from the ACTION_DOWN handled
    	// in onInterceptTouchEvent.
    	addVelocityTracker(event);

        final int action = event.getAction();
        final int x = (int) event.getX();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // A finger moving left makes deltaX positive and raises the scroll offset,
                // shifting the content left; updating mMotionX keeps each move incremental.
                float deltaX = mMotionX - x;
                mMotionX = x;
                LogUtils.d("deltaX:" + deltaX);
                scrollBy((int) deltaX, 0);
                break;
            case MotionEvent.ACTION_UP:
                int velocityX = getScrollVelocity();
                LogUtils.d("velocityX:" + velocityX);
                // Example: with mMaxDistance 200, velocity -900 at scrollX 120 starts the exit,
                // while velocity -900 at scrollX 250, or any velocity above -600, snaps straight
                // back to 0.
                if (velocityX < -SNAP_VELOCITY) {
                    if (getScrollX() <= mMaxDistance) {
                        smoothScrollByX();
                    } else {
                        scrollTo(0, 0);
                    }
                } else {
                    scrollTo(0, 0);
                }

                removeVelocityTracker();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture always snaps back and drops its velocity data.
                scrollTo(0, 0);
                removeVelocityTracker();
                mIsBeingDragged = false;
                break;
        }

        return true;
    }

    private void smoothScrollByX() {
        // Animates over 300 ms by the screen width plus the current offset. From scrollX 100 on a
        // 1080 px screen that is 1180 px, ending at offset 1280, fully past the visible width.
        int delta = Dimens.getInstance().getScreenWidth() + getScrollX();
        mScroller.startScroll(getScrollX(), 0, delta, 0, 300);
        invalidate();
    }

    /**
     * Callback that computeScroll fires once the exit animation finishes.
     */
    public interface OnRemoveItemListener {
        void onRemove();
    }
}
