package com.alvotro.quickmode.widget.view.navigation.bar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

/**
 * Bar under the action bar that stacks views (tab groups, search boxes, buttons) vertically.
 */
public class TabBar extends LinearLayout {

    /**
     * Maximum number of views kept in the bar; 0 keeps them all.
     */
    private int mDisplayViewCount = 0;

    public TabBar(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public TabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Limits the bar to the given number of views: adding one more removes the oldest. 0 (the
     * default) keeps them all.
     */
    public void setDisplayViewCount(int count) {
        this.mDisplayViewCount = Math.max(0, count);
        trimViews(0);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        trimViews(1);
        super.addView(child, index > getChildCount() ? -1 : index, params);
    }

    private void trimViews(int room) {
        if (mDisplayViewCount <= 0) {
            return;
        }
        while (getChildCount() > 0 && getChildCount() + room > mDisplayViewCount) {
            removeViewAt(0);
        }
    }

    private static RadioButton createRadio(Context context, int id, CharSequence text, float textSize,
                                           int backgroundResId, int textColorResId, boolean checked) {
        RadioButton radio = new RadioButton(context);
        radio.setId(id);
        radio.setButtonDrawable(null);
        radio.setGravity(Gravity.CENTER);
        radio.setText(text);
        if (textSize > 0) {
            radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        if (backgroundResId != 0) {
            radio.setBackgroundResource(backgroundResId);
        }
        if (textColorResId != 0) {
            radio.setTextColor(obtainColors(context.getResources(), textColorResId));
        }
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8F,
                context.getResources().getDisplayMetrics());
        radio.setPadding(0, padding, 0, padding);
        radio.setChecked(checked);
        return radio;
    }

    private static ColorStateList obtainColors(Resources resources, int resId) {
        try {
            return resources.getColorStateList(resId);
        } catch (Resources.NotFoundException e) {
            return ColorStateList.valueOf(resources.getColor(resId));
        }
    }

    /**
     * A row of radio buttons: the button at index i has the id i.
     */
    public static class TabBarSelectGroup extends RadioGroup {

        public TabBarSelectGroup(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
        }

        /**
         * Adds one radio button per builder, in order, with equal widths; the checked one is
         * checked after all are added (the change listener hears it once: RadioGroup.check would
         * tell it twice, and a tab switched twice at once is added twice).
         */
        public void build(List<GroupBuilder> builders) {
            int checkedId = -1;
            for (int i = 0; i < builders.size(); i++) {
                GroupBuilder builder = builders.get(i);
                RadioButton radio = createRadio(getContext(), i, builder.text, builder.textSize,
                        builder.background, builder.textColor, false);
                addView(radio, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1F));
                if (builder.checked) {
                    checkedId = i;
                }
            }
            if (checkedId >= 0) {
                ((RadioButton) getChildAt(checkedId)).setChecked(true);
            }
        }

        /**
         * Look of one radio button of the group.
         */
        public static class GroupBuilder {
            private boolean checked;
            private int background;
            private int textColor;
            private String text;
            private float textSize;

            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            /**
             * Background drawable resource (usually a checked-state selector).
             */
            public void setBackground(int background) {
                this.background = background;
            }

            /**
             * Text color (or color selector) resource.
             */
            public void setTextColor(int textColor) {
                this.textColor = textColor;
            }

            public void setText(String text) {
                this.text = text;
            }

            /**
             * Text size in pixels.
             */
            public void setTextSize(float textSize) {
                this.textSize = textSize;
            }
        }
    }

    /**
     * The tabs of a pager: one radio button per page, the button at index i has the id i.
     */
    public static class TabItem extends RadioGroup {

        public TabItem(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
        }

        /**
         * Adds one tab per builder, in order, with equal widths, and checks the checked one.
         */
        public void build(List<Builder> builders) {
            int checkedId = -1;
            for (int i = 0; i < builders.size(); i++) {
                Builder builder = builders.get(i);
                RadioButton radio = createRadio(getContext(), i, builder.text, 0,
                        builder.backgroundResource, builder.textColorResource, false);
                addView(radio, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1F));
                if (builder.checked) {
                    checkedId = i;
                }
            }
            if (checkedId >= 0) {
                ((RadioButton) getChildAt(checkedId)).setChecked(true);
            }
        }

        /**
         * Look of one tab.
         */
        public static class Builder {
            private boolean checked;
            private int backgroundResource;
            private int textColorResource;
            private String text;

            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            public void setBackgroundResource(int backgroundResource) {
                this.backgroundResource = backgroundResource;
            }

            public void setTextColorResource(int textColorResource) {
                this.textColorResource = textColorResource;
            }

            public void setText(String text) {
                this.text = text;
            }
        }
    }
}
