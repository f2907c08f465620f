package com.galvitra.quickmodel.widget.progressbar;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * A drawable that supports tinting.
 * 可添加色彩
 */
public interface TintableDrawable {

    /**
     * Specifies tint color for this drawable as a color integer.
     *
     * @param tintColor Color integer
     * @see #setTintMode
     */
    void setTint(@ColorInt int tintColor);

    /**
     * Specifies tint color for this drawable as a color state list.
     *
     * @param tint Color state list, or {@code null} to clear tinting
     * @see #setTintMode
     */
    void setTintList(@Nullable ColorStateList tint);

    /**
     * Specifies a tint mode for this drawable.
     *
     * @param tintMode A Porter-Duff blending mode
     * @see #setTintList
     * @see #setTint
     */
    void setTintMode(@NonNull PorterDuff.Mode tintMode);
}
