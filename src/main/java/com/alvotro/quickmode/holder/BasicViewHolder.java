package com.alvotro.quickmode.holder;

import android.view.View;

/**
 *
 * @description :ListView common ViewHolder.
 */
public abstract class BasicViewHolder {

    /**
     * Subclasses look up and keep their child views from the given row view.
     */
    public abstract void findViewById(View view);

}
