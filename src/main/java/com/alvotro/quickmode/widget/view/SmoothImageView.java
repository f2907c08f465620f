/*
 * Animates a picture between a thumbnail's screen rectangle and a centred rectangle that fits the
 * view. transformIn and transformOut only set mState and request a draw. The first onDraw with a
 * sized picture computes both rectangles and starts a 300 ms ValueAnimator, whose updates store
 * mFraction and redraw. The animator's end calls onTransformEnd, which returns a zoom-in to plain
 * ImageView drawing and, after a zoom-out, finishes the hosting activity. setOriginalInfo must
 * come before a transform's first frame, because the start rectangle is read only then.
 */
package com.alvotro.quickmode.widget.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.alvotro.quickmode.utils.common.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * ImageView that zooms its picture in from a thumbnail's place on screen (transformIn) and back
 * out to it (transformOut) over a fading black background. When the zoom-out ends the hosting
 * activity is finished.
 */
public class SmoothImageView extends ImageView {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_TRANSFORM_IN = 1;
    public static final int STATE_TRANSFORM_OUT = 2;

    private static final long DURATION = 300;

    private int mOriginalWidth;
    private int mOriginalHeight;
    private int mOriginalLocationX;
    private int mOriginalLocationY;
    private int mState = STATE_NORMAL;
    /**
     * Set on a transform's first frame, so the rectangles are computed and the animator started
     * once per transform.
     */
    private boolean mTransformStarted;
    private boolean mIsUseOriginal;
    private float mFraction;
    private final RectF mStartRect = new RectF();
    private final RectF mEndRect = new RectF();
    private final RectF mDrawRect = new RectF();
    private final Paint mBackgroundPaint = new Paint();
    private TransformListener mTransformListener;
    private ValueAnimator mAnimator;

    public SmoothImageView(Context context) {
        super(context);
    }

    public SmoothImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmoothImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Size and on-screen position of the thumbnail the picture zooms from and back to.
     */
    public void setOriginalInfo(int width, int height, int locationX, int locationY) {
        mOriginalWidth = width;
        mOriginalHeight = height;
        mOriginalLocationX = locationX;
        mOriginalLocationY = locationY;
    }

    /**
     * Whether loadImage decodes the picture at full size instead of down-sampling it to the
     * screen.
     */
    public void setIsUseOriginal(boolean isUseOriginal) {
        mIsUseOriginal = isUseOriginal;
    }

    public void setOnTransformListener(TransformListener listener) {
        mTransformListener = listener;
    }

    /**
     * Zooms in as soon as there is a picture to show.
     */
    public void transformIn() {
        mState = STATE_TRANSFORM_IN;
        // If no picture is set yet, onDraw keeps deferring the zoom until one arrives, for example
        // from loadImage.
        mTransformStarted = false;
        invalidate();
    }

    /**
     * Zooms back out to the thumbnail; without a picture it completes at once.
     */
    public void transformOut() {
        // Listeners are removed before cancel, so a running zoom-in's end callback cannot reset
        // mState to normal after the zoom-out was requested.
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
        mState = STATE_TRANSFORM_OUT;
        mTransformStarted = false;
        // Nothing can be drawn with no picture or before layout, so the end is reported at once,
        // which also closes the activity.
        if (getDrawable() == null || getWidth() == 0) {
            onTransformEnd(STATE_TRANSFORM_OUT);
        } else {
            invalidate();
        }
    }

    /**
     * Loads the picture at url with the shared ImageLoader and reports it once shown.
     */
    public void loadImage(String url, final OnImageLoadListener listener) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Without an initialised loader nothing is loaded and the listener is never called.
        if (!imageLoader.isInited()) {
            LogUtils.w("SmoothImageView: ImageLoader is not initialised, cannot load " + url);
            return;
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(mIsUseOriginal ? ImageScaleType.NONE : ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .build();
        imageLoader.loadImage(url, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                setImageBitmap(loadedImage);
                if (listener != null) {
                    listener.onLoadFinish(SmoothImageView.this, loadedImage);
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Plain drawing is also used for drawables with no intrinsic size, since the scale below
        // divides by that size.
        if (mState == STATE_NORMAL || drawable == null || getWidth() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            super.onDraw(canvas);
            return;
        }
        if (!mTransformStarted) {
            mTransformStarted = true;
            computeRects(drawable);
            startTransform(mState);
        }
        // Progress runs 0 to 1 on zoom-in and 1 to 0 on zoom-out, so both share one interpolation.
        // At fraction 0.25, a zoom-out is at progress 0.75.
        float progress = mState == STATE_TRANSFORM_IN ? mFraction : 1f - mFraction;
        mBackgroundPaint.setColor(Color.BLACK);
        // The black backdrop is opaque at full size and clear at the thumbnail.
        mBackgroundPaint.setAlpha((int) (255 * progress));
        canvas.drawRect(0, 0, getWidth(), getHeight(), mBackgroundPaint);

        mDrawRect.set(lerp(mStartRect.left, mEndRect.left, progress), lerp(mStartRect.top, mEndRect.top, progress),
                lerp(mStartRect.right, mEndRect.right, progress), lerp(mStartRect.bottom, mEndRect.bottom, progress));
        // the picture fills the moving frame, cropped like centerCrop
        float scale = Math.max(mDrawRect.width() / drawable.getIntrinsicWidth(),
                mDrawRect.height() / drawable.getIntrinsicHeight());
        float drawWidth = drawable.getIntrinsicWidth() * scale;
        float drawHeight = drawable.getIntrinsicHeight() * scale;
        // For example, a 400x200 picture in a 100x100 frame gets scale max(0.25, 0.5) = 0.5. It is
        // drawn 200x100, starting 50 px left of the frame, and the clip cuts off the overflow.
        int saveCount = canvas.save();
        canvas.clipRect(mDrawRect);
        canvas.translate(mDrawRect.centerX() - drawWidth / 2f, mDrawRect.centerY() - drawHeight / 2f);
        canvas.scale(scale, scale);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    private void computeRects(Drawable drawable) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        // Thumbnail coordinates are on-screen, so subtracting this view's screen position makes
        // them view-local.
        float startLeft = mOriginalLocationX - location[0];
        float startTop = mOriginalLocationY - location[1];
        // With no thumbnail size, the zoom starts from a quarter-size box at the given location.
        int startWidth = mOriginalWidth > 0 ? mOriginalWidth : getWidth() / 4;
        int startHeight = mOriginalHeight > 0 ? mOriginalHeight : getHeight() / 4;
        mStartRect.set(startLeft, startTop, startLeft + startWidth, startTop + startHeight);

        // Fits the whole picture inside the view. A 400x200 picture in a 1080x1920 view gets fit
        // min(2.7, 9.6) = 2.7 and ends as 1080x540 with top 690.
        float fit = Math.min((float) getWidth() / drawable.getIntrinsicWidth(),
                (float) getHeight() / drawable.getIntrinsicHeight());
        float endWidth = drawable.getIntrinsicWidth() * fit;
        float endHeight = drawable.getIntrinsicHeight() * fit;
        float endLeft = (getWidth() - endWidth) / 2f;
        float endTop = (getHeight() - endHeight) / 2f;
        mEndRect.set(endLeft, endTop, endLeft + endWidth, endTop + endHeight);
    }

    private void startTransform(final int state) {
        mFraction = 0f;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator = animator;
        animator.setDuration(DURATION);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // state is captured, so the end is reported for the transform this animator ran.
                onTransformEnd(state);
            }
        });
        animator.start();
    }

    private void onTransformEnd(int state) {
        if (state == STATE_TRANSFORM_IN) {
            // Only a zoom-in returns to normal. After a zoom-out the picture stays drawn at the
            // thumbnail while the activity closes.
            mState = STATE_NORMAL;
            invalidate();
        }
        if (mTransformListener != null) {
            mTransformListener.onTransformComplete(state);
        }
        if (state == STATE_TRANSFORM_OUT && getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            activity.finish();
            // 0, 0 suppresses the window exit animation after the zoom-out.
            activity.overridePendingTransition(0, 0);
        }
    }

    private static float lerp(float from, float to, float fraction) {
        return from + (to - from) * fraction;
    }

    public interface TransformListener {
        /**
         * @param mode STATE_TRANSFORM_IN or STATE_TRANSFORM_OUT
         */
        void onTransformComplete(int mode);
    }

    public interface OnImageLoadListener {
        void onLoadFinish(View view, Bitmap bitmap);
    }
}
