/*
 * Text view used as an action-bar menu entry: the constructor sets centered, clickable, 16sp text
 * in the project_red color with a small icon gap, and the BaseMenu methods then replace its text,
 * size, color or one icon.
 */
package com.alvotro.quickmode.widget.view.navigation.bar.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.alvotro.quickmode.R;

/**
 * Clickable text/icon menu of the action bar.
 */
public class ActionMenuItem extends TextView implements BaseMenu {

    /**
     * Default text size in sp.
     */
    private static final float DEFAULT_TEXT_SIZE = 16F;

    public ActionMenuItem(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE);
        setTextColor(getResources().getColor(R.color.project_red));
        // 3dp converted to pixels for the screen density, so 6 pixels at density 2.
        setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3F,
                getResources().getDisplayMetrics()));
    }

    @Override
    public void setText(String text, float textSize, int textColor) {
        setText(text);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        setTextColor(textColor);
    }

    @Override
    public void setDrawable(Drawable drawable, DrawablePosition position) {
        Drawable[] drawables = getCompoundDrawables();
        // DrawablePosition lists left, top, right, bottom, the same order getCompoundDrawables
        // uses, so the ordinal picks the slot and the other icons are passed back unchanged.
        drawables[position.ordinal()] = drawable;
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    /**
     * Sets the text of the resource with its size in pixels, in the default color.
     */
    protected void setText(int textResId, float textSize) {
        setText(getResources().getString(textResId));
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }
}
