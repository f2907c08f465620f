package com.alvotro.quickmode.common;

import com.alvotro.quickmode.device.Dimens;

/**
 * dp to pixel conversion for the application's display.
 */
public class DimensionHelper {

    private static final DimensionHelper INSTANCE = new DimensionHelper();

    private DimensionHelper() {
    }

    public static DimensionHelper getInstance() {
        return INSTANCE;
    }

    /**
     * dp to whole pixels.
     */
    public int toPixels(float dp) {
        return Dimens.getInstance().toPixel(dp);
    }
}
