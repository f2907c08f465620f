/*
 * ImageView that skips the normal drawable drawing and paints the current image itself. onDraw
 * takes a bitmap from currentBitmap and maps it through a shader matrix so it center-crops into a
 * circle inside the padding. It then strokes an optional ring over the outer edge. Non-bitmap
 * drawables are rasterized once and cached until the drawable changes.
 */
package com.galvitra.quickmodel.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its image center-cropped into a circle, with an optional ring.
 */
public class CircleImageView extends ImageView {

    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Matrix mShaderMatrix = new Matrix();

    private int mBorderColor = Color.BLACK;

    private int mBorderWidth;

    private Bitmap mBitmap;

    /**
     * Drawable that mBitmap was rasterized from; compared by identity to detect a new drawable.
     */
    private Drawable mBitmapSource;

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorderColor(int borderColor) {
        if (mBorderColor != borderColor) {
            mBorderColor = borderColor;
            invalidate();
        }
    }

    public void setBorderWidth(int borderWidth) {
        if (mBorderWidth != borderWidth) {
            mBorderWidth = borderWidth;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = currentBitmap();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap == null || width <= 0 || height <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        float outerRadius = Math.min(width, height) / 2f;
        // The image shrinks by the border width so the ring lies outside it: a 100x80 view with
        // border 4 gives outerRadius 40 and imageRadius 36.
        float imageRadius = outerRadius - mBorderWidth;

        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float diameter = imageRadius * 2;
        // The larger scale makes the bitmap cover the whole circle: a 200x100 bitmap into diameter
        // 72 scales by max(0.36, 0.72) = 0.72 to 144x72, then is shifted so its center meets (50,
        // 40).
        float scale = Math.max(diameter / bitmap.getWidth(), diameter / bitmap.getHeight());
        mShaderMatrix.setScale(scale, scale);
        mShaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        shader.setLocalMatrix(mShaderMatrix);
        mBitmapPaint.setShader(shader);
        // A border as wide as the radius leaves no room for the image.
        if (imageRadius > 0) {
            canvas.drawCircle(cx, cy, imageRadius, mBitmapPaint);
        }
        if (mBorderWidth > 0) {
            mBorderPaint.setColor(mBorderColor);
            mBorderPaint.setStrokeWidth(mBorderWidth);
            // A stroke is centered on its path, so a radius of outerRadius minus half the width
            // keeps the ring between imageRadius and outerRadius, 36 to 40 in the example.
            canvas.drawCircle(cx, cy, outerRadius - mBorderWidth / 2f, mBorderPaint);
        }
    }

    /**
     * The bitmap of the current drawable, redrawn into a bitmap only when the drawable changed.
     */
    private Bitmap currentBitmap() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            mBitmap = null;
            mBitmapSource = null;
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            // Bitmap drawables are used as they are.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        if (drawable == mBitmapSource && mBitmap != null) {
            return mBitmap;
        }
        // A ColorDrawable fills any size with one color, so 2x2 suffices; other drawables without
        // an intrinsic size are drawn at the view's size, at least 1x1.
        int width = drawable instanceof ColorDrawable ? 2 : drawable.getIntrinsicWidth();
        int height = drawable instanceof ColorDrawable ? 2 : drawable.getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            width = Math.max(getWidth(), 1);
            height = Math.max(getHeight(), 1);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        mBitmap = bitmap;
        mBitmapSource = drawable;
        return bitmap;
    }
}
