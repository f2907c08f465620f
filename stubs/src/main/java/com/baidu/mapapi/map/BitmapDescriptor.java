/*
 * Stand-in for the Baidu Map SDK marker image (the Baidu Map SDK is not served by any registry
 * here): a bitmap, or a drawable resource decoded the first time the map draws it.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptor {

    private Bitmap mBitmap;
    private final int mResourceId;

    BitmapDescriptor(Bitmap bitmap) {
        mBitmap = bitmap;
        mResourceId = 0;
    }

    BitmapDescriptor(int resourceId) {
        mResourceId = resourceId;
    }

    /**
     * The image, or null when the resource cannot be decoded.
     */
    Bitmap getBitmap(Context context) {
        if (mBitmap == null && mResourceId != 0 && context != null) {
            mBitmap = BitmapFactory.decodeResource(context.getResources(), mResourceId);
        }
        return mBitmap;
    }
}
