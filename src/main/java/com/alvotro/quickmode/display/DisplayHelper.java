package com.alvotro.quickmode.display;

import com.alvotro.quickmode.device.Dimens;

/**
 * Scales dp values to pixels of the application's display.
 */
public class DisplayHelper {

    private static final DisplayHelper INSTANCE = new DisplayHelper();

    private DisplayHelper() {
    }

    public static DisplayHelper getInstance() {
        return INSTANCE;
    }

    /**
     * dp to whole pixels.
     */
    public int scale(float dp) {
        return Dimens.getInstance().toPixel(dp);
    }
}
