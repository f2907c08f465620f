package com.alvotro.quickmode.holder;

import android.view.View;

/**
 * Holds the child views of one adapter row.
 */
public abstract class ViewHolder {

    /**
     * Looks up and keeps the child views of the given row view.
     */
    public abstract void findViewById(View view);
}
