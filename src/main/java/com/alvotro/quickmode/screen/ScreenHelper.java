/*
 * Gives the screen width and dp-to-pixel conversion through one shared instance that forwards each
 * call to Dimens.
 */
package com.alvotro.quickmode.screen;

import com.alvotro.quickmode.device.Dimens;

/**
 * Screen size and dp conversion.
 */
public class ScreenHelper {

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final ScreenHelper INSTANCE = new ScreenHelper();

    private ScreenHelper() {
    }

    public static ScreenHelper getInstance() {
        return INSTANCE;
    }

    public int dpToPx(float dp) {
        return Dimens.getInstance().toPixel(dp);
    }

    public int getScreenWidth() {
        return Dimens.getInstance().getScreenWidth();
    }
}
