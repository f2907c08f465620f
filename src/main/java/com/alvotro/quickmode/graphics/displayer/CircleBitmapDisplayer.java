/*
 * Draws images loaded by Universal Image Loader as circles. display scales the bitmap to the
 * target view's size and wraps it in a CircleDrawable, marking it as cached or not from where it
 * was loaded. The drawable paints through a clamped BitmapShader. Whenever its bounds change, it
 * rescales the shader so the bitmap covers those bounds and recomputes the radius. width and
 * height are instance fields overwritten on every display call, so one displayer shares them
 * across all images.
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
import android.graphics.Shader;

import com.alvotro.quickmode.utils.common.LogUtils;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * Displays the loaded bitmap as a circle inside an ImageView.
 */
public class CircleBitmapDisplayer implements BitmapDisplayer {
    protected float radiusPixels;
    protected int margin = 0;
    protected Resources resources;
    protected int width;
    protected int height;

    public CircleBitmapDisplayer(Resources res, float radiusPixels, int margin) {
        this.resources = res;
        this.radiusPixels = radiusPixels;
        this.margin = margin;

    }

    public CircleBitmapDisplayer(Resources res, float radiusPixels) {
        this(res, radiusPixels, 0);

    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // Only ImageView-backed targets are accepted; anything else throws before any bitmap work.
        if (!(imageAware instanceof ImageViewAware)) {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }
        // A view size of zero or less, such as before layout, falls back to the bitmap's own size.
        // For example, a width of 0 with a 200-pixel bitmap gives 200.
        width = imageAware.getWidth() > 0 ? imageAware.getWidth() : bitmap.getWidth();
        height = imageAware.getHeight() > 0 ? imageAware.getHeight() : bitmap.getHeight();
        Bitmap scaleBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        LogUtils.d("scaleBitmap:" + scaleBitmap.isRecycled());
        CircleDrawable circleDrawable = new CircleDrawable(resources, scaleBitmap, margin);
        // Load sources other than these three leave the drawable's cached flag at its inherited
        // default.
        switch (loadedFrom) {
            case MEMORY_CACHE:
            case DISC_CACHE:
                circleDrawable.setIsCached(true);
                break;
            case NETWORK:
                circleDrawable.setIsCached(false);
                break;
        }
        imageAware.setImageDrawable(circleDrawable);
    }



    public static class CircleDrawable extends RecyclingBitmapDisplayer.RecyclingBitmapDrawable {
        //--------------------------------------------------------------------------------------------------------------------------
        // 	Fields
        //--------------------------------------------------------------------------------------------------------------------------

        public static final String TAG = "CircleDrawable";

        protected float radiusPixels;
        protected Resources mResources;
        protected Bitmap oBitmap;
        protected int margin;
        protected Paint paint;
        protected BitmapShader bitmapShader;


        public CircleDrawable(Resources res, Bitmap bitmap) {
            this(res, bitmap, 0);
        }

        public CircleDrawable(Resources res, Bitmap bitmap, int margin) {
            super(res, bitmap);
            mResources = res;
            this.margin = margin;
            this.oBitmap = bitmap;
            // CLAMP repeats edge pixels wherever the scaled bitmap does not reach the bounds.
            bitmapShader =new BitmapShader
                    (oBitmap,Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(bitmapShader);
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            // The shader matrix and the radius both depend on bounds, so both are redone together
            // here.
            computeBitmapShaderSize();
            computeRadius();
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            // The centre comes from the bounds' width and height only, not from their left and top
            // offsets.
            canvas.drawCircle((float)bounds.width() / 2,  (float)bounds.height() / 2, radiusPixels, paint);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }


        public void computeBitmapShaderSize() {
            Rect bounds = getBounds();
            if (null != bounds) {
                Matrix matrix = new Matrix();

                // 计算缩放比例
                float scaleWidth = ((float) bounds.width()) / oBitmap.getWidth(  );
                float scaleHeight = ((float) bounds.height()) / oBitmap.getHeight(  );
                float scale = 0;
                // 居中裁剪的算法
                if (scaleWidth > scaleHeight) {
                    scale = scaleWidth;
                } else {
                    scale = scaleHeight;
                }
                matrix.postScale(scale, scale);

                // 设置变换矩阵
                bitmapShader.setLocalMatrix(matrix);
            }
        }

        public void computeRadius() {
            Rect bounds = getBounds();
            // The radius is half the shorter side minus the margin. For example, 120x80 bounds
            // with a margin of 4 give 40 - 4 = 36. A margin larger than half the shorter side
            // makes it negative.
            radiusPixels = bounds.width() < bounds.height() ? (float)bounds.width() / 2  - margin : (float)bounds.height() / 2 - margin;
        }
    }

}
