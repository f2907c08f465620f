package com.alvotro.quickmode.graphics;

import android.graphics.drawable.Drawable;

/**
 * The four compound drawables of a text view (left, top, right, bottom); null leaves a side empty.
 */
public class Drawables {

    public Drawable drawableLeft;
    public Drawable drawableTop;
    public Drawable drawableRight;
    public Drawable drawableBottom;

    public Drawables() {
    }
}
