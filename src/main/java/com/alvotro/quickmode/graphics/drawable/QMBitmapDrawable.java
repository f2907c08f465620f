package com.alvotro.quickmode.graphics.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

/**
 * BitmapDrawable that draws nothing once its bitmap has been recycled, instead of failing.
 */
public class QMBitmapDrawable extends BitmapDrawable {

    public QMBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    /**
     * True while the bitmap exists and has not been recycled.
     */
    public boolean hasValidBitmap() {
        Bitmap bitmap = getBitmap();
        return bitmap != null && !bitmap.isRecycled();
    }

    @Override
    public void draw(Canvas canvas) {
        if (hasValidBitmap()) {
            super.draw(canvas);
        }
    }
}
