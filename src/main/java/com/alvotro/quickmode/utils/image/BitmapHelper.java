package com.alvotro.quickmode.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decoding image files without loading more pixels than needed.
 */
public class BitmapHelper {

    private BitmapHelper() {
    }

    /**
     * Reads only the header of the file: size and MIME type (outWidth, outHeight, outMimeType).
     */
    public static BitmapFactory.Options decodeOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /**
     * Decodes the file down-sampled by the largest power of two that keeps it at least
     * reqWidth x reqHeight; null when the file is not an image.
     */
    public static Bitmap decodeSampled(String path, int reqWidth, int reqHeight, Bitmap.Config config) {
        BitmapFactory.Options options = decodeOptions(path);
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = config;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The power-of-two sample size that keeps width x height at least reqWidth x reqHeight.
     */
    public static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        while (width / (inSampleSize * 2) >= reqWidth && height / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
