/*
 * Stand-in for the SlidingMenu library (not served by any registry here): a layout holding a
 * behind (menu) view under an above (content) view. showMenu slides the content to the right to
 * uncover the menu, showContent slides it back, toggle switches between the two, and
 * isMenuShowing tells which one is shown. While the menu is drawn, the CanvasTransformer is called
 * with the open fraction (0 closed .. 1 open). When the menu is open, a tap on the part of the
 * content still in view closes it.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Content view over a menu view, switched by sliding the content aside.
 */
public class SlidingMenu extends FrameLayout {

    private static final int SLIDE_DURATION = 250;

    /** Part of the width that the content keeps in view while the menu is open. */
    private static final float CONTENT_VISIBLE_PART = 0.25f;

    /**
     * Lets the caller change how the behind (menu) view is drawn as the menu opens.
     */
    public interface CanvasTransformer {
        void transformCanvas(Canvas canvas, float percentOpen);
    }

    private final FrameLayout mBehind;
    private final FrameLayout mAbove;
    private CanvasTransformer mTransformer;
    private boolean mMenuShowing;
    private float mPercentOpen;
    private ValueAnimator mAnimator;

    public SlidingMenu(Context context) {
        super(context);
        mBehind = new FrameLayout(context);
        mAbove = new FrameLayout(context);
        // The content takes every touch that its children leave, so none falls through to the
        // menu under it.
        mAbove.setClickable(true);
        addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setContent(View content, ViewGroup.LayoutParams params) {
        mAbove.removeAllViews();
        mAbove.addView(content, params != null ? params
                : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View menu) {
        mBehind.removeAllViews();
        mBehind.addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBehindCanvasTransformer(CanvasTransformer transformer) {
        mTransformer = transformer;
        invalidate();
    }

    public boolean isMenuShowing() {
        return mMenuShowing;
    }

    public void showMenu() {
        mMenuShowing = true;
        slideTo(1f);
    }

    public void showContent() {
        mMenuShowing = false;
        slideTo(0f);
    }

    public void toggle() {
        if (mMenuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    private int getMenuWidth() {
        return (int) (getWidth() * (1f - CONTENT_VISIBLE_PART));
    }

    private void slideTo(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mPercentOpen, target);
        mAnimator.setDuration(SLIDE_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setPercentOpen((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void setPercentOpen(float percentOpen) {
        mPercentOpen = percentOpen;
        mAbove.setTranslationX(percentOpen * getMenuWidth());
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mAbove.setTranslationX(mPercentOpen * getMenuWidth());
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (child != mBehind) {
            return super.drawChild(canvas, child, drawingTime);
        }
        int saveCount = canvas.save();
        if (mTransformer != null) {
            mTransformer.transformCanvas(canvas, mPercentOpen);
        }
        // The menu is only drawn while part of it is uncovered; the transformer still hears 0.
        boolean more = mPercentOpen > 0f && super.drawChild(canvas, child, drawingTime);
        canvas.restoreToCount(saveCount);
        return more;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the menu is open, a touch on the content still in view belongs to the menu.
        return mMenuShowing && ev.getX() >= mAbove.getLeft() + mAbove.getTranslationX();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mMenuShowing) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            showContent();
        }
        return true;
    }
}
