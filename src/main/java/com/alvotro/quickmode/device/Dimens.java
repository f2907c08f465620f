package com.alvotro.quickmode.device;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.alvotro.quickmode.app.QModel;

/**
 * Screen size and dp to pixel conversion for the application's display.
 */
public class Dimens {

    private static final int DEFAULT_TOOLBAR_HEIGHT_DP = 56;
    private static final int DEFAULT_STATUS_BAR_HEIGHT_DP = 24;

    private static final Dimens INSTANCE = new Dimens();

    private Dimens() {
    }

    public static Dimens getInstance() {
        return INSTANCE;
    }

    private DisplayMetrics obtainDisplayMetrics() {
        Context context = QModel.getApplicationContext();
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    /**
     * dp to whole pixels, rounded.
     */
    public int toPixel(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, obtainDisplayMetrics()));
    }

    public int getScreenWidth() {
        return obtainDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return obtainDisplayMetrics().heightPixels;
    }

    /**
     * Height of the status bar the system declares, or its usual 24dp when it declares none.
     */
    public int getRealStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            int height = resources.getDimensionPixelSize(id);
            if (height > 0) {
                return height;
            }
        }
        return toPixel(DEFAULT_STATUS_BAR_HEIGHT_DP);
    }

    /**
     * The theme's action bar size, or 56dp when the theme has none.
     */
    public int getToolbarHeight(Context context) {
        TypedArray array = context.obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        try {
            int height = array.getDimensionPixelSize(0, 0);
            return height > 0 ? height : toPixel(DEFAULT_TOOLBAR_HEIGHT_DP);
        } finally {
            array.recycle();
        }
    }
}
