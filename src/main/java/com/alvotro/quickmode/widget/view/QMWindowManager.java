/*
 * Hands out a new WindowManagerBuilder for the given context on every call, keeping the latest in
 * mBuilder.
 */
package com.alvotro.quickmode.widget.view;

import android.content.Context;

import com.alvotro.quickmode.widget.utils.WindowManagerBuilder;

public class QMWindowManager {
    private WindowManagerBuilder mBuilder = null;

    public WindowManagerBuilder getBuilder(Context context) {
        mBuilder = new WindowManagerBuilder(context);

        return mBuilder;
    }
}
