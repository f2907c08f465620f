/*
 * Draws a thin horizontal bar whose filled width is a percentage of the view width, painted with a
 * repeating three-color gradient.
 */
package com.galvitra.yuehan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class ProgressBar extends View {
    private Paint paint;
    private int progress = 1;
    private LinearGradient shader;
    private static final int HEIGHT = 5;
    private static final int[] colors = {0xFF1E90FF, 0xFF4682B4, 0xFF4169E1};

    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ProgressBar(Context context) {
        super(context);
        initPaint();
    }

    //渐变画笔
    private void initPaint() {
        // The gradient spans 100 px along x and mirrors, so the colors run forward and back every
        // 100 px whatever the bar's width.
        shader = new LinearGradient(0, 0, 100, HEIGHT, colors, null, Shader.TileMode.MIRROR);
        paint = new Paint(Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(HEIGHT);
        paint.setAntiAlias(true);
        paint.setShader(shader);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // Schedules onDraw so the new width appears.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Multiplying before dividing keeps integer precision: a width of 400 at progress 25 gives
        // 400*25/100 = 100 px, and progress 1 still gives 4 px.
        canvas.drawRect(0, 0, getWidth() * progress / 100, HEIGHT, paint);
    }
}
