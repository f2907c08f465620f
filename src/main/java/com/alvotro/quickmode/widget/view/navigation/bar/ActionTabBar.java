package com.alvotro.quickmode.widget.view.navigation.bar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alvotro.quickmode.R;

/**
 * Tabs placed in the action bar, with an indicator line under the current tab that follows the
 * pager while it scrolls.
 */
public class ActionTabBar extends RadioGroup implements RadioGroup.OnCheckedChangeListener {

    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mIndicatorHeight;

    private OnTabSelectedListener mOnTabSelectedListener;
    private int mIndicatorPosition;
    private float mIndicatorOffset;

    public ActionTabBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        mIndicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2F,
                getResources().getDisplayMetrics());
        mIndicatorPaint.setColor(getResources().getColor(R.color.project_red));
        setOnCheckedChangeListener(this);
    }

    /**
     * Replaces the tabs with the buttons, in order and with equal widths; the first one is
     * current.
     */
    public void setTab(RadioButton... tabs) {
        removeAllViews();
        for (RadioButton tab : tabs) {
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1F));
        }
        if (tabs.length > 0) {
            setCurrentPosition(0);
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.mOnTabSelectedListener = listener;
    }

    /**
     * Places the indicator between the tab at the position and the next one (offset 0 to 1).
     */
    public void setIndicatorOffset(int position, float offset) {
        this.mIndicatorPosition = position;
        this.mIndicatorOffset = offset;
        invalidate();
    }

    /**
     * Checks the tab at the position and moves the indicator under it.
     */
    public void setCurrentPosition(int position) {
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        View tab = getChildAt(position);
        if (tab.getId() != getCheckedRadioButtonId()) {
            check(tab.getId());
        }
        setIndicatorOffset(position, 0F);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getId() == checkedId) {
                mIndicatorPosition = i;
                mIndicatorOffset = 0F;
                invalidate();
                if (mOnTabSelectedListener != null) {
                    mOnTabSelectedListener.onTabSelected(i);
                }
                return;
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mIndicatorPosition < 0 || mIndicatorPosition >= getChildCount()) {
            return;
        }
        View tab = getChildAt(mIndicatorPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        if (mIndicatorOffset > 0 && mIndicatorPosition + 1 < getChildCount()) {
            View next = getChildAt(mIndicatorPosition + 1);
            left += (next.getLeft() - left) * mIndicatorOffset;
            right += (next.getRight() - right) * mIndicatorOffset;
        }
        canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mIndicatorPaint);
    }

    /**
     * Told when the user (or setCurrentPosition) selects a tab.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }
}
