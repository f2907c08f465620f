package com.galvitra.yuehan.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * ViewPager for browsing photos: a tap (a touch that neither drags nor pages) counts as a click on
 * the pager, and the pointer errors that pinch-zooming pages can cause are ignored.
 */
public class BrowserViewPager extends ViewPager {

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mTap;

    public BrowserViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mTap = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop || Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                    mTap = false;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_CANCEL:
                mTap = false;
                break;
            default:
                break;
        }
        boolean handled;
        try {
            handled = super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // pointer index out of range while a page handles a multi-touch zoom
            handled = false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && mTap) {
            mTap = false;
            performClick();
            return true;
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
