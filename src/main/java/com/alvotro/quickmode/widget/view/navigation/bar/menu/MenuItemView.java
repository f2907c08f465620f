package com.alvotro.quickmode.widget.view.navigation.bar.menu;

import android.content.Context;

/**
 * Text menu item of the action bar.
 */
public class MenuItemView extends ActionMenuItem {

    public MenuItemView(Context context) {
        super(context);
    }

    /**
     * Sets the text of the resource, its size in pixels.
     */
    public void setMenuText(int textResId, float textSize) {
        setText(textResId, textSize);
    }
}
