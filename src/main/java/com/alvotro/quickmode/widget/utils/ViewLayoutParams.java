package com.alvotro.quickmode.widget.utils;

import android.view.ViewGroup;

import java.lang.reflect.Constructor;

/**
 * Common width/height pairs, built as whichever LayoutParams class the parent needs.
 */
public enum ViewLayoutParams {
    FULL_MATCH(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT),
    MATCH_AND_WRAP(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    private final int width;
    private final int height;

    ViewLayoutParams(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * A new params object of the given class (it needs a (width, height) constructor).
     */
    public <T extends ViewGroup.LayoutParams> T obtain(Class<T> paramsClass) {
        try {
            Constructor<T> constructor = paramsClass.getConstructor(int.class, int.class);
            return constructor.newInstance(width, height);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(paramsClass.getName() + " has no (int, int) constructor", e);
        }
    }
}
