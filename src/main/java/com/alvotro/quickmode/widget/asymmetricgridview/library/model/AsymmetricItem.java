package com.alvotro.quickmode.widget.asymmetricgridview.library.model;

import android.os.Parcelable;

/**
 * An item of an asymmetric grid: how many columns and rows its cell spans.
 */
public interface AsymmetricItem extends Parcelable {

    int getColumnSpan();

    int getRowSpan();
}
