/*
 * Fetches an image over HTTP into memory and decodes it downsampled. A bounds-only pass reads the
 * image size, calculateInSampleSize picks a power-of-two factor from it, and a second pass decodes
 * the same bytes at that factor.
 */
package com.galvitra.quickmodel.graphic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Decodes bitmaps sampled down toward a requested size.
 */
public class BitmapDecoder {

    /**
     * Applied separately to connecting and to each read, in milliseconds.
     */
    private static final int TIMEOUT_MILLIS = 15000;

    private BitmapDecoder() {
    }

    /**
     * Downloads the image at url (call it off the main thread) and decodes it with the largest
     * power-of-two sample size that keeps it at least reqWidth x reqHeight.
     *
     * @return the bitmap, or null when the bytes are no image
     */
    public static Bitmap decodeSampledBitmapFromUrlStream(String url, int reqWidth, int reqHeight)
            throws IOException {
        byte[] data = download(url);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated; the bytes are held in memory so they can be decoded twice.
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // Doubles while halving once more would still leave both sides at least the request: a
            // 4000x3000 image asked for 1000x750 goes 1, 2, 4 and stops, decoding to 1000x750.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    private static byte[] download(String url) throws IOException {
        if (url == null || url.length() == 0) {
            throw new IOException("empty image url");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        connection.setInstanceFollowRedirects(true);
        try {
            // Any status outside 2xx becomes an IOException naming the code and url.
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                // Reads in 8 KB chunks until end of stream; the finally blocks close the stream
                // and then the connection even when reading fails.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
