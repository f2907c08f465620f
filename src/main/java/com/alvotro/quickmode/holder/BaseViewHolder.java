package com.alvotro.quickmode.holder;

/**
 * Base holder of adapter rows; its subclasses keep the row's child views.
 */
public abstract class BaseViewHolder extends ViewHolder {
}
