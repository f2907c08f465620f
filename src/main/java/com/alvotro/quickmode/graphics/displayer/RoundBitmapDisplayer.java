/*
 * Displays each loaded bitmap through a RoundedDrawable, which center-crops it into a rounded
 * rectangle inset by a margin on every side. The drawable extends RecyclingBitmapDrawable, so it
 * keeps that class's display and cache counting and recycles the bitmap under the same rules. Each
 * bounds change recomputes the shader matrix that places the bitmap. draw fills the rounded
 * rectangle with that shader, and alpha and color filter go to the same paint.
 */
package com.alvotro.quickmode.graphics.displayer;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * Displays the loaded bitmap with rounded corners inside an ImageView.
 */
public class RoundBitmapDisplayer implements BitmapDisplayer {

    protected Resources resources;
    protected int cornerRadius;
    protected int margin;

    public RoundBitmapDisplayer(Resources res, int cornerRadiusPixels, int marginPixels) {
        this.resources = res;
        this.cornerRadius = cornerRadiusPixels;
        this.margin = marginPixels;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // Only ImageViewAware targets are accepted; any other ImageAware ends the display with
        // IllegalArgumentException.
        if (!(imageAware instanceof ImageViewAware)) {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }
        RoundedDrawable drawable = new RoundedDrawable(resources, bitmap, cornerRadius, margin);
        // A bitmap that did not come straight from the network starts with one cache reference.
        // Nothing can be recycled yet, because the drawable has not been displayed.
        drawable.setIsCached(loadedFrom != LoadedFrom.NETWORK);
        imageAware.setImageDrawable(drawable);
    }

    /**
     * Draws the bitmap, center-cropped, into a rounded rectangle inset by margin.
     */
    public static class RoundedDrawable extends RecyclingBitmapDisplayer.RecyclingBitmapDrawable {

        protected final float cornerRadius;
        protected final int margin;
        protected final RectF mRect = new RectF();
        protected final BitmapShader bitmapShader;
        protected final Paint paint;
        protected final Bitmap oBitmap;

        public RoundedDrawable(Resources res, Bitmap bitmap, int cornerRadius, int margin) {
            super(res, bitmap);
            this.cornerRadius = cornerRadius;
            this.margin = margin;
            this.oBitmap = bitmap;
            bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(bitmapShader);
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            // The margin is taken off every side: with bounds 0..100 and a margin of 10, the
            // rectangle is 10..90, 80 by 80.
            mRect.set(bounds.left + margin, bounds.top + margin, bounds.right - margin, bounds.bottom - margin);
            // Zero sizes, including a margin of half the bounds or more, skip the update, so the
            // shader keeps its previous matrix.
            if (oBitmap.getWidth() > 0 && oBitmap.getHeight() > 0 && mRect.width() > 0 && mRect.height() > 0) {
                // The larger of the two ratios makes the bitmap cover the rectangle. A 100x50
                // bitmap in an 80x80 rectangle scales by max(0.8, 1.6) = 1.6 to 160x80, then
                // shifts to x = 10 + (80 - 160) / 2 = -30 and y = 10, and the rounded rectangle
                // clips the overflow.
                float scale = Math.max(mRect.width() / oBitmap.getWidth(), mRect.height() / oBitmap.getHeight());
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                matrix.postTranslate(mRect.left + (mRect.width() - oBitmap.getWidth() * scale) / 2f,
                        mRect.top + (mRect.height() - oBitmap.getHeight() * scale) / 2f);
                bitmapShader.setLocalMatrix(matrix);
            }
        }

        @Override
        public void draw(Canvas canvas) {
            // A recycled bitmap is skipped rather than drawn through the shader.
            if (hasValidBitmap()) {
                canvas.drawRoundRect(mRect, cornerRadius, cornerRadius, paint);
            }
        }

        @Override
        public int getOpacity() {
            // Rounded corners leave transparent pixels, so the drawable never reports itself
            // opaque.
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void setAlpha(int alpha) {
            // Drawing uses this paint, not the parent's, so alpha and color filter must be set
            // here to take effect.
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }
    }
}
