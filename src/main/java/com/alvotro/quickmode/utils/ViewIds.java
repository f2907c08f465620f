package com.alvotro.quickmode.utils;

/**
 * Fixed ids for views made in code (menu items of the action bar), outside the ranges of aapt
 * and View.generateViewId.
 */
public final class ViewIds {

    public static final int MENU_NEXT_STEP = 0x0EFF0001;
    public static final int MENU_COMPLETE = 0x0EFF0002;

    private ViewIds() {
    }
}
