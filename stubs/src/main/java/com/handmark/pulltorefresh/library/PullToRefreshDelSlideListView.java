/*
 * Stand-in for the slide-to-delete list of a customised PullToRefresh library (not served by any
 * registry), built on the real PullToRefresh 2.1.1: a pull-to-refresh wrapper, modelled on
 * PullToRefreshListView, whose refreshable view is a DelSlideListView (rows slide left to show a
 * delete action). Pulling from the list's top or bottom edge refreshes as in PullToRefreshListView;
 * the loading layouts stay in the wrapper (no list-view header/footer extras).
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.handmark.pulltorefresh.library.extras.slide.DelSlideListView;
import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;

/**
 * Pull-to-refresh list whose rows can be slid open to delete them.
 */
public class PullToRefreshDelSlideListView extends PullToRefreshAdapterViewBase<DelSlideListView> {

    public PullToRefreshDelSlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected DelSlideListView createRefreshableView(Context context, AttributeSet attrs) {
        DelSlideListView lv = new InternalDelSlideListView(context, attrs);
        // Set it to this so it can be used in ListActivity/ListFragment
        lv.setId(android.R.id.list);
        return lv;
    }

    final class InternalDelSlideListView extends DelSlideListView implements EmptyViewMethodAccessor {

        public InternalDelSlideListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                    scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
            OverscrollHelper.overScrollBy(PullToRefreshDelSlideListView.this, deltaX, scrollX, deltaY, scrollY,
                    isTouchEvent);
            return returnValue;
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            // ListView may throw here with header/footer views and an empty list (as in
            // PullToRefreshListView).
            try {
                super.dispatchDraw(canvas);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            try {
                return super.dispatchTouchEvent(ev);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public void setEmptyView(View emptyView) {
            PullToRefreshDelSlideListView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }
    }
}
