/*
 * Builds a horizontal radio group with one radio button per page and passes check changes to a
 * single listener. Buttons exist only after builderIndicator runs. It discards the old buttons,
 * inflates new ones and keeps them in a list in the same order as the group's children, so a
 * caller can map a checked id back to a page index.
 */
package com.alvotro.quickmode.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of radio buttons, one per page, telling which page is shown.
 */
public class AutoPagerIndicator extends RadioGroup implements RadioGroup.OnCheckedChangeListener {

    private final List<RadioButton> mIndicatorButtons = new ArrayList<RadioButton>();
    private OnIndicatorChangedListener mOnIndicatorChangedListener;

    public AutoPagerIndicator(Context context) {
        super(context);
        init();
    }

    public AutoPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        // The group registers itself as its own check listener, so onCheckedChanged below sees
        // every check change.
        super.setOnCheckedChangeListener(this);
    }

    /**
     * Replaces the buttons with count new ones inflated from indicatorLayoutResID (a RadioButton
     * layout) and drawn with drawableResID.
     */
    public void builderIndicator(int count, int indicatorLayoutResID, int drawableResID) {
        removeAllViews();
        mIndicatorButtons.clear();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < count; i++) {
            RadioButton button = (RadioButton) inflater.inflate(indicatorLayoutResID, this, false);
            // Each button gets a fresh unique id, since RadioGroup tracks the checked button by
            // id. Buttons inflated from one layout could otherwise share an id.
            button.setId(View.generateViewId());
            // A drawable id of 0 keeps the button drawable defined by the layout.
            if (drawableResID != 0) {
                button.setButtonDrawable(drawableResID);
            }
            addView(button);
            mIndicatorButtons.add(button);
        }
    }

    public List<RadioButton> getIndicatorButtons() {
        return mIndicatorButtons;
    }

    public void setOnIndicatorChangedListener(OnIndicatorChangedListener listener) {
        this.mOnIndicatorChangedListener = listener;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // NO_ID arrives when the check is cleared, so listeners only hear about a real checked
        // button.
        if (mOnIndicatorChangedListener != null && checkedId != View.NO_ID) {
            mOnIndicatorChangedListener.onIndicatorChanged(this, checkedId);
        }
    }

    public interface OnIndicatorChangedListener {
        void onIndicatorChanged(AutoPagerIndicator autoPagerIndicator, int checkId);
    }
}
