package com.alvotro.quickmode.widget.view.navigation.bar.menu;

import android.graphics.drawable.Drawable;

/**
 * A menu of the action bar: a text and/or an icon beside it.
 */
public interface BaseMenu {

    /**
     * Side of the text where the icon goes.
     */
    enum DrawablePosition {
        DRAWABLE_LEFT,
        DRAWABLE_TOP,
        DRAWABLE_RIGHT,
        DRAWABLE_BOTTOM
    }

    /**
     * Sets the text with its size in pixels and its color.
     */
    void setText(String text, float textSize, int textColor);

    /**
     * Sets the icon on the given side; icons already set on other sides stay.
     */
    void setDrawable(Drawable drawable, DrawablePosition position);
}
