package com.alvotro.quickmode.widget.view.navigation.bar.menu;

import android.content.Context;

/**
 * Menu of the action bar that shows a label.
 */
public class TextMenu extends ActionMenuItem {

    public TextMenu(Context context) {
        super(context);
    }

    /**
     * Sets the label of the resource, its size in pixels.
     */
    public void setLabel(int labelResId, float textSize) {
        setText(labelResId, textSize);
    }
}
