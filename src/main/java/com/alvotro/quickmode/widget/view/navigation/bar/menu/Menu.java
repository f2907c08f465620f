/*
 * Declares the label and icon setters shared by the top and bottom navigation menu views. TopMenu
 * and BottomMenu implement it, and each fills the arguments a shorter overload leaves out with its
 * own defaults before calling its fullest overload.
 */
package com.alvotro.quickmode.widget.view.navigation.bar.menu;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.alvotro.quickmode.graphics.Drawables;

/**
 * 菜单接口类
 */
public interface Menu {
    //菜单图标相对文字可能的位置
    enum DrawablePosition {
        DRAWABLE_LEFT,
        DRAWABLE_TOP,
        DRAWABLE_RIGHT,
        DRAWABLE_BOTTOM
    }

    //menuText
    void menuText(int menuTextResID);
    void menuText(int menuTextResID, float menuTextSize);
    void menuText(int menuTextResID, float menuTextSize, int menuTextColor);
    void menuText(int menuTextResID, float menuTextSize, int menuTextColor, Typeface typeface);
    void menuText(String menuText);
    void menuText(String menuText, float menuTextSize);
    void menuText(String menuText,float menuTextSize, int menuTextColor);
    void menuText(String menuText,float menuTextSize, int menuTextColor, Typeface typeface);


    //menuIcon
    void menuIcon(Drawables drawables);
    /**
     * Implementations turn the resource and Bitmap forms into a Drawable and place it at the one
     * given side.
     */
    void menuIcon(int menuIconResID, DrawablePosition drawablePosition);
    void menuIcon(Drawable menuIcon, DrawablePosition drawablePosition);
    void menuIcon(Bitmap bitmap, DrawablePosition drawablePosition);
}
