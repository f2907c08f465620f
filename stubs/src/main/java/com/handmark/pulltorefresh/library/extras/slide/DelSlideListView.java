/*
 * Stand-in for the slide-to-delete list of a customised PullToRefresh library (not served by any
 * registry). A ListView whose rows slide sideways: a leftward drag on a row that the
 * OnDeleteListener allows (isCanDelete) moves the row's front layer left and uncovers the delete
 * action lying under it. A tap on the uncovered action reaches the row's own button (whose
 * adapter then calls onDelete); a touch anywhere else slides the open row back and calls onBack.
 * Each single tap is also reported to the OnSingleTapUpListenner.
 * Row layout it expects: a ViewGroup (e.g. a FrameLayout) whose FIRST child is the delete action,
 * placed at the right edge, and whose LAST child is the opaque front layer that slides.
 */
package com.handmark.pulltorefresh.library.extras.slide;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView with rows that slide left to show their delete action.
 */
public class DelSlideListView extends ListView {

    private static final int SLIDE_DURATION = 200;

    private OnDeleteListener mOnDeleteListener;
    private OnSingleTapUpListenner mOnSingleTapUpListenner;

    private final GestureDetector mGestureDetector;
    private final int mTouchSlop;

    /** The row under the finger of the current gesture, when it can slide. */
    private View mDownRow;
    private View mDownFront;
    private int mDownActionWidth;
    private int mDownPosition = INVALID_POSITION;
    private float mDownX;
    private float mDownY;
    private boolean mSliding;
    private boolean mSwallowGesture;

    /** The row that stays open, showing its delete action. */
    private View mOpenRow;
    private View mOpenFront;
    private int mOpenPosition = INVALID_POSITION;

    private ListAdapter mObservedAdapter;
    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            resetOpenRow();
        }

        @Override
        public void onInvalidated() {
            resetOpenRow();
        }
    };

    public DelSlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mOnSingleTapUpListenner != null) {
                    mOnSingleTapUpListenner.onSingleTapUp();
                }
                return false;
            }
        });
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        mOnDeleteListener = listener;
    }

    public void setOnSingleTapUpListenner(OnSingleTapUpListenner listener) {
        mOnSingleTapUpListenner = listener;
    }

    /**
     * The open row's item has been deleted: the row closes at once, without onBack.
     */
    public void deleteItem() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            resetOpenRow();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    resetOpenRow();
                }
            });
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mObservedAdapter != null) {
            mObservedAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        resetOpenRow();
        super.setAdapter(adapter);
        mObservedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mDataSetObserver);
        }
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // A focusable delete button would keep the list from reporting clicks on its row.
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() >= 2) {
                ((ViewGroup) row).getChildAt(0).setFocusable(false);
            }
        }
        // A recycled or moved row must not keep showing its delete action for another item.
        if (mOpenRow != null && (mOpenRow.getParent() != this
                || getPositionForView(mOpenRow) - getHeaderViewsCount() != mOpenPosition)) {
            resetOpenRow();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mGestureDetector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mSliding = false;
                mSwallowGesture = false;
                if (mOpenFront != null && !isOnOpenAction(ev)) {
                    // A touch outside the uncovered action only closes the open row.
                    closeOpenRow();
                    mSwallowGesture = true;
                    return true;
                }
                prepareSlide(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mSwallowGesture) {
                    return true;
                }
                if (mSliding) {
                    slideTo(ev.getX() - mDownX);
                    return true;
                }
                if (startSlide(ev)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwallowGesture) {
                    mSwallowGesture = false;
                    return true;
                }
                if (mSliding) {
                    mSliding = false;
                    finishSlide();
                    return true;
                }
                break;
            default:
                if (mSwallowGesture || mSliding) {
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isOnOpenAction(MotionEvent ev) {
        if (mOpenRow.getParent() != this) {
            return false;
        }
        float y = ev.getY();
        float uncoveredLeft = mOpenRow.getLeft() + mOpenFront.getRight() + mOpenFront.getTranslationX();
        return y >= mOpenRow.getTop() && y < mOpenRow.getBottom() && ev.getX() >= uncoveredLeft;
    }

    private void prepareSlide(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mDownRow = null;
        mDownFront = null;
        mDownPosition = INVALID_POSITION;
        if (mOnDeleteListener == null || mOpenFront != null) {
            return;
        }
        int position = pointToPosition((int) mDownX, (int) mDownY);
        if (position == INVALID_POSITION) {
            return;
        }
        int adapterPosition = position - getHeaderViewsCount();
        int itemCount = getCount() - getHeaderViewsCount() - getFooterViewsCount();
        if (adapterPosition < 0 || adapterPosition >= itemCount) {
            return;
        }
        View row = getChildAt(position - getFirstVisiblePosition());
        if (!(row instanceof ViewGroup) || ((ViewGroup) row).getChildCount() < 2) {
            return;
        }
        ViewGroup group = (ViewGroup) row;
        View action = group.getChildAt(0);
        if (action.getVisibility() != VISIBLE || action.getWidth() == 0) {
            return;
        }
        mDownRow = row;
        mDownFront = group.getChildAt(group.getChildCount() - 1);
        mDownActionWidth = action.getWidth();
        mDownPosition = adapterPosition;
    }

    private boolean startSlide(MotionEvent ev) {
        if (mDownFront == null) {
            return false;
        }
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (Math.abs(dy) > mTouchSlop && Math.abs(dy) >= Math.abs(dx)) {
            // The list scrolls vertically; this gesture no longer slides a row.
            mDownFront = null;
            return false;
        }
        if (Math.abs(dx) <= mTouchSlop || dx > 0) {
            return false;
        }
        if (!mOnDeleteListener.isCanDelete(mDownPosition)) {
            mDownFront = null;
            return false;
        }
        mSliding = true;
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        // The list stops its own press, click and scroll handling for this gesture.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
        slideTo(dx);
        return true;
    }

    private void slideTo(float dx) {
        mDownFront.setTranslationX(Math.max(-mDownActionWidth, Math.min(0f, dx)));
    }

    private void finishSlide() {
        if (-mDownFront.getTranslationX() > mDownActionWidth / 2f) {
            mDownFront.animate().translationX(-mDownActionWidth).setDuration(SLIDE_DURATION);
            mOpenRow = mDownRow;
            mOpenFront = mDownFront;
            mOpenPosition = mDownPosition;
        } else {
            mDownFront.animate().translationX(0f).setDuration(SLIDE_DURATION);
        }
        mDownRow = null;
        mDownFront = null;
    }

    private void closeOpenRow() {
        if (mOpenFront == null) {
            return;
        }
        mOpenFront.animate().translationX(0f).setDuration(SLIDE_DURATION);
        mOpenRow = null;
        mOpenFront = null;
        mOpenPosition = INVALID_POSITION;
        if (mOnDeleteListener != null) {
            mOnDeleteListener.onBack();
        }
    }

    private void resetOpenRow() {
        if (mOpenFront == null) {
            return;
        }
        mOpenFront.animate().cancel();
        mOpenFront.setTranslationX(0f);
        mOpenRow = null;
        mOpenFront = null;
        mOpenPosition = INVALID_POSITION;
    }
}
