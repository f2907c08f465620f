package com.alvotro.quickmode.utils.common;

import android.graphics.PointF;
import android.util.Base64;

/**
 * Small geometry and encoding helpers.
 */
public class AlgorithmUtils {

    private AlgorithmUtils() {
    }

    /**
     * Distance between two points.
     */
    public static float measureSpacing(PointF a, PointF b) {
        float x = a.x - b.x;
        float y = a.y - b.y;
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Midpoint of two points.
     */
    public static PointF measureCenter(PointF a, PointF b) {
        return new PointF((a.x + b.x) / 2f, (a.y + b.y) / 2f);
    }

    /**
     * Base64 text of the bytes; flags are those of {@link Base64}.
     */
    public static String encodeBase64(byte[] data, int flags) {
        return data == null ? "" : Base64.encodeToString(data, flags);
    }
}
