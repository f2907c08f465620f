/*
 * Drives an ImageView's image matrix from touch input. Two matrices combine: a base matrix that
 * fits the drawable to the padded view and is rebuilt by update, and a supplementary matrix that
 * holds the user's zoom and pan. The supplementary matrix is changed by the scale detector, the
 * gesture detector and the double-tap animator. Each of those changes goes through
 * checkAndDisplayMatrix, which corrects the pan so the picture stays centred or fills the view,
 * then applies base followed by supplementary. getScale reads only the supplementary matrix, so a
 * scale of 1 means fitted size.
 */
package com.galvitra.yuehan.photozoom;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Adds zooming to an ImageView: the picture is fitted to the view, a pinch scales it between 1x
 * and 3x around the fingers, a drag moves a zoomed picture (and leaves the gesture to the parent,
 * e.g. a pager, at the picture's edge), a double tap zooms in to 2x or back out, and a single tap
 * is reported to the OnViewTapListener.
 */
public class PhotoViewAttacher {

    /**
     * These scale factors are relative to the fitted picture, because they are compared with the
     * supplementary matrix's scale alone.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 3f;
    /**
     * Length of the double-tap zoom animation, in milliseconds.
     */
    private static final int ZOOM_DURATION = 200;

    /**
     * Told when the view is tapped once, with the tap's position in the view.
     */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private final ImageView mImageView;
    /**
     * Fits the drawable into the view; rebuilt by update.
     */
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * Holds the user's zoom and pan, applied after the base matrix; its x scale is the value
     * getScale returns.
     */
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Reused on every getDrawMatrix call, so its contents change at the next call and must not be
     * held onto.
     */
    private final Matrix mDrawMatrix = new Matrix();
    /**
     * Overwritten by each getDisplayRect call, in the same way as mDrawMatrix.
     */
    private final RectF mDisplayRect = new RectF();
    private final float[] mMatrixValues = new float[9];
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private OnViewTapListener mViewTapListener;
    /**
     * The running double-tap animation. It is cancelled by a new double tap or by any new
     * touch-down.
     */
    private ValueAnimator mZoomAnimator;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float scale = getScale();
                        // Clamps the resulting scale rather than the step. At scale 2.8, a pinch
                        // factor of 1.2 would give 3.36, so the target becomes 3 and the applied
                        // factor is 3 / 2.8, about 1.07.
                        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                        float factor = target / scale;
                        // Scaling around the focus point keeps the spot between the fingers fixed
                        // on screen.
                        mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                        checkAndDisplayMatrix();
                        return true;
                    }
                });
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // During a pinch, finger movement means scaling, not panning, so it is ignored
                // here.
                if (mScaleDetector.isInProgress()) {
                    return true;
                }
                // distanceX is the previous position minus the current one, so negating it moves
                // the picture with the finger. A 30 px drag to the right gives distanceX of -30
                // and a translation of +30.
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                checkAndDisplayMatrix();
                // At the picture's left or right edge the parent may take the drag over.
                RectF rect = getDisplayRect();
                // This check runs after the correction. A left edge at or beyond 0 means the
                // picture's left edge is showing, and a negative distanceX is a rightward drag,
                // which cannot move the picture any further.
                boolean atLeftEdge = rect != null && rect.left >= 0 && distanceX < 0;
                boolean atRightEdge = rect != null && rect.right <= getViewWidth() && distanceX > 0;
                if (atLeftEdge || atRightEdge) {
                    // Lets the parent intercept the rest of this drag, undoing the block set at
                    // touch-down for a zoomed picture.
                    requestParentDisallowIntercept(false);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mViewTapListener != null) {
                    mViewTapListener.onViewTap(mImageView, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Below 2x the picture zooms to 2x; otherwise it returns to fitted size. At 1.5 it
                // goes to 2; at 2 or 3 it goes to 1.
                zoomTo(getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE, e.getX(), e.getY());
                return true;
            }
        });
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With no drawable, returning false leaves the touch to the view's normal
                // handling.
                if (mImageView.getDrawable() == null) {
                    return false;
                }
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    // A zoomed picture keeps the drag until it reaches an edge.
                    requestParentDisallowIntercept(getScale() > MIN_SCALE);
                    // A new touch stops a running zoom, so the finger takes over from whatever
                    // scale was reached.
                    if (mZoomAnimator != null) {
                        mZoomAnimator.cancel();
                    }
                }
                // Both detectors see every event. The scale detector goes first so that
                // isInProgress is current when onScroll checks it for the same event.
                boolean handled = mScaleDetector.onTouchEvent(event);
                handled |= mGestureDetector.onTouchEvent(event);
                return handled;
            }
        });
        imageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only a size change refits the picture. A move to a new position at the same size
                // keeps the current zoom.
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    update();
                }
            }
        });
        // Fits at once in case the view is already laid out. Otherwise update returns early, and
        // the layout listener does the fit later.
        update();
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mViewTapListener = listener;
    }

    /**
     * Fits the current picture to the view again and drops any zoom; call it after the picture
     * changes.
     */
    public void update() {
        Drawable drawable = mImageView.getDrawable();
        int viewWidth = getViewWidth();
        int viewHeight = getViewHeight();
        // The zoom is dropped even when fitting is skipped, so the next successful fit starts at
        // 1x.
        mSuppMatrix.reset();
        // Nothing can be fitted without a laid-out view and a drawable of known size. For example,
        // a ColorDrawable reports an intrinsic size of -1.
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        // The MATRIX scale type is needed for the image matrix to be used when the view draws.
        mImageView.setScaleType(ImageView.ScaleType.MATRIX);
        RectF source = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF target = new RectF(0, 0, viewWidth, viewHeight);
        // CENTER keeps the aspect ratio and centres the picture. A 2000x1000 picture in a
        // 1000x1000 view is scaled by 0.5 and shifted 250 px down.
        mBaseMatrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);
        checkAndDisplayMatrix();
    }

    private void zoomTo(final float targetScale, final float focusX, final float focusY) {
        if (mZoomAnimator != null) {
            mZoomAnimator.cancel();
        }
        // Animates the absolute scale from its current value; each frame applies only the ratio to
        // the scale reached so far.
        mZoomAnimator = ValueAnimator.ofFloat(getScale(), targetScale);
        mZoomAnimator.setDuration(ZOOM_DURATION);
        mZoomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Dividing by the current scale turns the absolute animated value into a step.
                // When animating from 1 to 2, a frame value of 1.5 arriving after 1.2 applies a
                // factor of 1.25.
                float factor = (Float) animation.getAnimatedValue() / getScale();
                mSuppMatrix.postScale(factor, factor, focusX, focusY);
                checkAndDisplayMatrix();
            }
        });
        mZoomAnimator.start();
    }

    private float getScale() {
        mSuppMatrix.getValues(mMatrixValues);
        // Uses the x scale of the supplementary matrix only. That is valid because this matrix
        // only ever receives equal x and y scales plus translations.
        return mMatrixValues[Matrix.MSCALE_X];
    }

    private void checkAndDisplayMatrix() {
        RectF rect = getDisplayRect();
        // With no drawable, the matrix is neither corrected nor applied.
        if (rect == null) {
            return;
        }
        // A picture smaller than the view is centred; a larger one may not leave a gap at an edge.
        float deltaX = boundsDelta(rect.left, rect.right, getViewWidth());
        float deltaY = boundsDelta(rect.top, rect.bottom, getViewHeight());
        mSuppMatrix.postTranslate(deltaX, deltaY);
        mImageView.setImageMatrix(getDrawMatrix());
    }

    /**
     * Returns the shift that fixes one axis, using viewSize 1000 in these examples. A span of
     * 100..700 (600 wide) is centred by 200 - 100 = +100. A span of 50..1550 gets -50 to close the
     * gap at the start. A span of -800..700 gets +300 to fill the end. A span of -200..1300 needs
     * 0.
     */
    private static float boundsDelta(float start, float end, int viewSize) {
        float size = end - start;
        if (size <= viewSize) {
            return (viewSize - size) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }

    private Matrix getDrawMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        // postConcat applies the supplementary matrix after the base one, so pinch focus points
        // and pan distances act in view coordinates.
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    private RectF getDisplayRect() {
        Drawable drawable = mImageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        // Maps the drawable's own bounds through the draw matrix to find where the picture lands
        // in the view.
        mDisplayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getDrawMatrix().mapRect(mDisplayRect);
        return mDisplayRect;
    }

    private void requestParentDisallowIntercept(boolean disallow) {
        ViewParent parent = mImageView.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    private int getViewWidth() {
        // The width inside the padding; fitting and every edge check use this value, not the raw
        // view width.
        return mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
    }

    private int getViewHeight() {
        return mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
    }
}
