package com.alvotro.quickmode.display;

import com.alvotro.quickmode.device.Dimens;

/**
 * Scales dp values to pixels of the application's display.
 */
public class DisplayScaler {

    private static final DisplayScaler INSTANCE = new DisplayScaler();

    private DisplayScaler() {
    }

    public static DisplayScaler getInstance() {
        return INSTANCE;
    }

    /**
     * dp to whole pixels.
     */
    public int scale(float dp) {
        return Dimens.getInstance().toPixel(dp);
    }
}
