/*
 * Builds a rounded count label and places it over another view: the constructor styles the text
 * and background, then attachToTarget swaps the target out of its parent for a FrameLayout that
 * holds the target and the badge, and applyPosition turns the chosen position code into
 * FrameLayout gravity. The target must already sit in a ViewGroup when the badge is built, because
 * attaching is tried only from the constructor. Until the badge holds FrameLayout params, a
 * position change is only stored.
 */
package com.galvitra.yuehan.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small red count badge laid over a target view. The target is wrapped in a FrameLayout in its
 * parent so the badge can sit on one of its corners or its centre; the badge starts hidden.
 */
public class BadgeView extends TextView {

    /**
     * Any value other than these five falls to the top-right default in applyPosition.
     */
    private static final int POSITION_TOP_LEFT = 1;
    private static final int POSITION_TOP_RIGHT = 2;
    private static final int POSITION_BOTTOM_LEFT = 3;
    private static final int POSITION_BOTTOM_RIGHT = 4;
    private static final int POSITION_CENTER = 5;

    private static final int BADGE_COLOR = Color.parseColor("#FF3B30");

    private final View mTarget;
    /**
     * Matches the default branch of applyPosition, so an unknown code and no code place the badge
     * alike.
     */
    private int mBadgePosition = POSITION_TOP_RIGHT;

    public BadgeView(Context context, View target) {
        super(context);
        mTarget = target;
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        // Horizontal padding only. With a 16dp minimum size and an 8dp corner radius (half of 16),
        // one digit gives a circle and longer text stretches into a pill.
        int padding = dip(4);
        setPadding(padding, 0, padding, 0);
        setMinWidth(dip(16));
        setMinHeight(dip(16));
        GradientDrawable background = new GradientDrawable();
        background.setColor(BADGE_COLOR);
        background.setCornerRadius(dip(8));
        setBackgroundDrawable(background);
        setVisibility(View.GONE);
        // Runs last so the badge is fully styled before it enters the target's parent.
        attachToTarget();
    }

    /**
     * 1 top left, 2 top right, 3 bottom left, 4 bottom right, 5 centre of the target.
     */
    public void setBadgePosition(int position) {
        mBadgePosition = position;
        // Before attachment applyPosition returns early; the stored code is used when
        // attachToTarget calls it.
        applyPosition();
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    private void attachToTarget() {
        if (mTarget == null) {
            return;
        }
        ViewParent parent = mTarget.getParent();
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) parent;
        // Index and params are read before removeView, because indexOfChild returns -1 once the
        // target is gone.
        int index = group.indexOfChild(mTarget);
        ViewGroup.LayoutParams targetParams = mTarget.getLayoutParams();
        group.removeView(mTarget);

        // The container takes the target's place and its layout params; the target fills it.
        FrameLayout container = new FrameLayout(getContext());
        group.addView(container, index, targetParams);
        container.addView(mTarget, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Added after the target so the badge is drawn above it.
        container.addView(this, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        applyPosition();
    }

    private void applyPosition() {
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        switch (mBadgePosition) {
            case POSITION_TOP_LEFT:
                params.gravity = Gravity.LEFT | Gravity.TOP;
                break;
            case POSITION_BOTTOM_LEFT:
                params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case POSITION_BOTTOM_RIGHT:
                params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            case POSITION_CENTER:
                params.gravity = Gravity.CENTER;
                break;
            case POSITION_TOP_RIGHT:
            default:
                params.gravity = Gravity.RIGHT | Gravity.TOP;
                break;
        }
        // Setting the params again requests a new layout; changing the gravity field alone would
        // not move the badge.
        setLayoutParams(params);
    }

    private int dip(float value) {
        // The float result is truncated, e.g. 4dp at density 1.5 gives 6.0 and so 6 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
