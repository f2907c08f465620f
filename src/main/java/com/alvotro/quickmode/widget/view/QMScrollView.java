/*
 * A paging container that lays its children side by side (or stacked, in vertical mode), lets the
 * user drag between them, then snaps to a page. onInterceptTouchEvent claims a gesture once the
 * finger passes the touch slop. onTouchEvent then moves the content with scrollBy and, on release,
 * passes the fling velocity to computeVelocity, which picks the page index mCurrentView. The
 * smoothScrollBy methods clamp that index and start the Scroller, and computeScroll applies its
 * offsets frame by frame. The page sizes used for snapping (measureChildWidth, measureChildHeight)
 * are written in onLayout, so snapping relies on a layout pass having run.
 */
package com.alvotro.quickmode.widget.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Scroller;

import com.alvotro.quickmode.R;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.utils.common.LogUtils;

public class QMScrollView extends ViewGroup {
    /**
     * These are public mutable ints compared against orientation; setOrientation and the
     * scrollOrientation attribute take them, and any value other than HORIZONTAL behaves as
     * vertical.
     */
    public static int HORIZONTAL = 0;
    public static int VERTICAL = 1;
    
    private static final int SCROLL_STATE_REST = 0;
    private static final int SCROLL_STATE_SCROLLING = 1;
    
    /**
     * Units passed to VelocityTracker.computeCurrentVelocity, so velocities come out in pixels per
     * second.
     */
    private static final int COMPUTE_VELOCITY = 1000;
    /**
     * A release must exceed 1000 px/s along the scroll axis to change page; slower releases snap
     * back to the current page.
     */
    private static final int MIN_VELOCITY = 1000;
    private static final int DEFAULT_DISPLAY_COUNT = 1;
    
    private AbsListView focusedChild;
    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private ViewConfiguration mViewConfiguration;
    private int sizeWidth = 0;
    private int sizeHeight = 0;
    private int widthMode = 0;
    private int heightMode = 0;
    
    private int measureWidth = 0;
    private int measureHeight = 0;
    
    /**
     * Page step for snapping, written by onLayout: in horizontal mode a computed slice of the
     * width, in vertical mode the height of the last child laid out.
     */
    private int measureChildWidth = 0;
    private int measureChildHeight = 0;
    
    /**
     * Last pointer position; onTouchEvent overwrites it on every move, so each scroll step is
     * relative to the previous event.
     */
    private float mMotionX = 0;
    private float mMotionY = 0;
    
    /**
     * How many children share the view at once; it divides the width in onLayout, caps the last
     * reachable index in checkedSlidingSide and multiplies the snap animation duration.
     */
    private int mDisplayViewCount = DEFAULT_DISPLAY_COUNT;
    /**
     * Index of the child the view snaps to; the scroll target is this index times the page step.
     */
    private int mCurrentView = 0;
    private int mScaledTouchSlop = 0;
    /**
     * Set to SCROLLING while a gesture is claimed; onInterceptTouchEvent returns true whenever it
     * is not REST.
     */
    private int mTouchState = SCROLL_STATE_REST;
    private int orientation = HORIZONTAL;
    
    private boolean mIsBeingDragged = false;
    private boolean mIsOverBounds = false;

    public QMScrollView(Context context) {
        super(context);
        initView(context, null);
    }

    public QMScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public QMScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }
    
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public QMScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }
    
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void initView(Context context, AttributeSet attrs) {
        initTypeArray(context, attrs);
        
        mScroller = new Scroller(context);
        mViewConfiguration = ViewConfiguration.get(context);
        
        mScaledTouchSlop = mViewConfiguration.getScaledTouchSlop();
        LogUtils.d("mScaledTouchSlop:"+mScaledTouchSlop);
    }
    
    /**
     * Reads scrollOrientation and displayCount from XML, keeping the defaults for negative values;
     * skipped entirely when no attributes are given, as with the one-argument constructor.
     */
    private void initTypeArray(Context context, AttributeSet attrs) {
        if(!CommonUtils.isEmpty(attrs)){
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.QMScrollView);
            
            int index = typedArray.getInt(R.styleable.QMScrollView_scrollOrientation, HORIZONTAL);
            if(index >= 0){
                setOrientation(index);
            }
            
            int count = typedArray.getInt(R.styleable.QMScrollView_displayCount, DEFAULT_DISPLAY_COUNT);
            if(count >= 0){
                setDisplayViewCount(count);
            }
            
            typedArray.recycle();
        }
    }

    private void saveMotionXY(float x, float y){
        mMotionX = x;
        mMotionY = y;
    }
    
    /**
     * Positive velocity means the finger moved right or down, so it steps back one page, and a
     * fast negative one steps forward; the final call then snaps to mCurrentView. Example: at
     * index 1 with velocity -1500 and 4 children, mCurrentView becomes 2.
     */
    private void computeVelocity(int velocity){
        if(orientation == HORIZONTAL){
            if(velocity > MIN_VELOCITY && mCurrentView > 0){
                --mCurrentView;
                smoothScrollByHorizontal();
            }else if (velocity < -MIN_VELOCITY && mCurrentView < getChildCount() - 1) {
                ++mCurrentView;
                smoothScrollByHorizontal();
            }
            smoothScrollByHorizontal();
        }else{
            if(velocity > MIN_VELOCITY && mCurrentView > 0){
                --mCurrentView;
                smoothScrollByVertical();
            }else if (velocity < -MIN_VELOCITY && mCurrentView < getChildCount() - 1) {
                ++mCurrentView;
                smoothScrollByVertical();
            }
            smoothScrollByVertical();
        }
    }
    
    protected void smoothScrollByHorizontal(){
        checkedSlidingSide();
        
        // Distance from the current offset to the target page. Example: index 2, page width 360
        // and scrollX 500 give 720 - 500 = 220 px, and with a display count of 2 the animation
        // lasts 440 ms.
        int mDistanceX = mCurrentView * measureChildWidth - getScrollX();
        mScroller.startScroll(getScrollX(), 0, mDistanceX, 0, Math.abs(mDistanceX) * mDisplayViewCount);
        invalidate();
    }
    
    protected void smoothScrollByVertical(){
        checkedSlidingSide();
        
        int mDistanceY = mCurrentView * measureChildHeight - getScrollY();
        mScroller.startScroll(0, getScrollY(), 0, mDistanceY, Math.abs(mDistanceY) * mDisplayViewCount);
        invalidate();
    }
    
    /**
     * Clamps mCurrentView to 0 through childCount - displayCount so the last page still fills the
     * view; 5 children shown 2 at a time allow indexes 0 to 3. With fewer children than the
     * display count the upper bound is negative, and the second check resets the index to 0.
     */
    protected void checkedSlidingSide(){
        int displaySide = getChildCount() - mDisplayViewCount;
        if(mCurrentView > displaySide){
            mCurrentView = displaySide;
        }
        if(mCurrentView <= 0){
            mCurrentView = 0;
        }
    }

    public int getCurrentView() {
        return mCurrentView;
    }

    /**
     * Only stores the index, without clamping; no scrolling happens until a smoothScrollBy method
     * runs.
     */
    public void setCurrentView(int mCurrentView) {
        this.mCurrentView = mCurrentView;
    }

    public int getDisplayViewCount() {
        return mDisplayViewCount;
    }

    public void setDisplayViewCount(int mDisplayViewCount) {
        this.mDisplayViewCount = mDisplayViewCount;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once a drag is under way, every move is claimed at once without rechecking the slop.
        final int action = ev.getAction();
        if ((action == MotionEvent.ACTION_MOVE) && (mIsBeingDragged)) {
            return true;
        }

        final float x = ev.getX();
        final float y = ev.getY();
        
        switch (action) {
	        case MotionEvent.ACTION_DOWN: {
	                LogUtils.d("FocusedChild:"+focusedChild);
	
	                saveMotionXY(x, y);
	                // If a snap animation is still running, the new touch is claimed immediately
	                // so onTouchEvent can stop it.
	                mIsBeingDragged = !mScroller.isFinished();
	                mTouchState = mIsBeingDragged ? SCROLL_STATE_SCROLLING : SCROLL_STATE_REST;
	                break;
	            }
	            case MotionEvent.ACTION_MOVE: {
	                final float xDiff = Math.abs(mMotionX - x);
	                final float yDiff = Math.abs(mMotionY - y);
	                
	                LogUtils.d("xDiff:"+xDiff+",yDiff:"+yDiff);
	
	                final View child = getFocusedChild();
	                if (child != null && child instanceof AbsListView) {
	                    focusedChild = (AbsListView) child;
	                    focusedChild.requestDisallowInterceptTouchEvent(true);
	                }
	
	                // Movement past the slop on either axis starts a drag, including movement
	                // across the scroll axis.
	                if (xDiff > mScaledTouchSlop || yDiff > mScaledTouchSlop) {
	                    mIsBeingDragged = true;
	                    if (mIsBeingDragged)
	                        mTouchState = SCROLL_STATE_SCROLLING;
	                    return mIsBeingDragged;
	                }
	                break;
	            }
        }
        
        // In every other case, intercept only while the gesture is marked as scrolling.
        return mTouchState != SCROLL_STATE_REST;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// The tracker is created lazily and released on ACTION_UP, so the release velocity
    	// reflects the gesture being finished.
    	if(mVelocityTracker == null){
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        
        final float x = event.getX();
        final float y = event.getY();
        
        switch (event.getAction()) {
	        case MotionEvent.ACTION_DOWN: {
	                // Stopping the running animation lets the finger catch the page where it
	                // currently is.
	                if (mScroller != null && !mScroller.isFinished()) {
	                    mScroller.abortAnimation();
	                }
	                
	                saveMotionXY(x, y);
	                break;
	            }
	            case MotionEvent.ACTION_MOVE: {
	                // A finger moving left gives a positive delta, which raises the scroll offset
	                // by the same number of pixels; saving the point afterwards keeps each step
	                // incremental.
	                int deltaX = (int) (mMotionX - x);
	                int deltaY = (int) (mMotionY - y);
	                
	                if(orientation == HORIZONTAL){
	                    scrollBy(deltaX, 0);
	                }else{
	                    scrollBy(0, deltaY);
	                }
	                saveMotionXY(x, y);
	                break;
	            }
	            case MotionEvent.ACTION_UP: {
	                VelocityTracker velocityTracker = mVelocityTracker;
	                // Velocity is in pixels per second because of COMPUTE_VELOCITY; only the
	                // component along the current orientation is used.
	                velocityTracker.computeCurrentVelocity(COMPUTE_VELOCITY);
	                
	                int velocityX = (int) velocityTracker.getXVelocity();
	                int velocityY = (int) velocityTracker.getYVelocity();
	                
	                if(orientation == HORIZONTAL){
	                    computeVelocity(velocityX);
	                }else{
	                    computeVelocity(velocityY);
	                }
	                
	                if(mVelocityTracker != null){
	                    mVelocityTracker.recycle();
	                    mVelocityTracker = null;
	                }
	                mTouchState = SCROLL_STATE_REST;
	                break;
	            }
	            case MotionEvent.ACTION_CANCEL:
	                mTouchState = SCROLL_STATE_REST;
        }
        
        // Every event is consumed, so the rest of the gesture keeps arriving here.
        return true;
    }

    @Override
    public void computeScroll() {
        // Scroller only computes positions; each frame copies the current one into scrollTo and
        // schedules another frame until computeScrollOffset returns false.
        if(mScroller.computeScrollOffset()){
            int currentX = mScroller.getCurrX();
            int currentY = mScroller.getCurrY();
            scrollTo(currentX, currentY);
            postInvalidate();
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        widthMode = MeasureSpec.getMode(widthMeasureSpec);
        heightMode = MeasureSpec.getMode(heightMeasureSpec);
        
        int childWidth = 0, childHeight = 0;
        this.measureChildren(widthMeasureSpec, heightMeasureSpec);
        
        int childCount = this.getChildCount();
        // The loop overwrites childWidth and childHeight on each pass, so afterwards they hold the
        // last child's measured size, or 0 when there are no children.
        for(int childIndex = 0; childIndex < childCount; childIndex++){
            View childView = this.getChildAt(childIndex);
            childWidth = childView.getMeasuredWidth();
            childHeight = childView.getMeasuredHeight();
        }
        
        // An EXACTLY spec uses its own size; AT_MOST and UNSPECIFIED fall back to that last
        // child's size.
        measureWidth = widthMode == MeasureSpec.EXACTLY ? sizeWidth : childWidth;
        measureHeight = heightMode == MeasureSpec.EXACTLY ? sizeHeight : childHeight;
        
        setMeasuredDimension(measureWidth, measureHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        if(orientation == HORIZONTAL){
            int mWidth = 0;
            for(int i = 0; i < childCount; i++){
                View childView = getChildAt(i);
                // Each child gets an equal slice of the measured width, divided by the smaller of
                // child count and display count. Example: width 1080 with 3 shown gives 360 px per
                // child at x = 0, 360, 720 and onward, so later children sit beyond the right edge
                // until scrolled to.
                measureChildWidth = measureWidth / (childCount < mDisplayViewCount ? childCount : mDisplayViewCount);
                childView.layout(mWidth, 0, measureChildWidth + mWidth, childView.getMeasuredHeight());
                mWidth += measureChildWidth;
            }
        }else{
            int mHeight = 0;
            for(int i = 0; i < childCount; i++){
                View childView = getChildAt(i);
                // Children are stacked at their own measured heights across the full width; after
                // the loop measureChildHeight holds the last child's height, which the vertical
                // snap uses as its page step.
                measureChildHeight = childView.getMeasuredHeight();
                childView.layout(0, mHeight, r - l, measureChildHeight + mHeight);
                mHeight += measureChildHeight;
            }
        }
    }
}
