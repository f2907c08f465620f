/*
 * Stand-in for the Baidu Map SDK map view (the Baidu Map SDK is not served by any registry here):
 * a plain view with no tiles. It draws the markers and "my location" of its BaiduMap at their
 * projected places, pans when dragged, zooms with its +/- controls and reports a tap on a marker
 * to the map's marker listener.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * Renders a BaiduMap as a flat background colour with its markers, its "my location" fix and two
 * zoom buttons, each placed through the map's Projection; unlike the Baidu SDK's MapView, this
 * stub loads and draws no map tiles. A drag pans the map: the screen centre, moved against the
 * finger, is turned back into a coordinate through the projection taken at touch-down. A tap is
 * tested against the zoom buttons first when they are shown, then against the markers from last
 * added to first, and otherwise falls through to performClick. onPause only stops drawing, and
 * onDestroy calls the map's clear, after which the view draws nothing and ignores touches.
 */
public class MapView extends View {

    private final BaiduMap mMap;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTouchSlop;
    private final float mDensity;

    private boolean mZoomControlsShown = true;
    private boolean mPaused;
    private boolean mDestroyed;

    private float mDownX;
    private float mDownY;
    private boolean mDragging;
    private Projection mDragProjection;
    private Point mDragCenter;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMap = new BaiduMap(this);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDensity = context.getResources().getDisplayMetrics().density;
        setClickable(true);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    public void showZoomControls(boolean show) {
        mZoomControlsShown = show;
        invalidate();
    }

    public void onResume() {
        mPaused = false;
        invalidate();
    }

    public void onPause() {
        mPaused = true;
    }

    /**
     * After this the view draws nothing and ignores touches.
     */
    public void onDestroy() {
        mDestroyed = true;
        mMap.clear();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0 && !mDestroyed) {
            mMap.onViewReady();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
        Projection projection = mMap.getProjection();
        if (mDestroyed || mPaused || projection == null) {
            return;
        }
        drawMyLocation(canvas, projection);
        List<Marker> markers = mMap.getMarkers();
        for (Marker marker : markers) {
            Rect bounds = markerBounds(marker, projection);
            Bitmap icon = marker.getIcon() != null ? marker.getIcon().getBitmap(getContext()) : null;
            if (icon != null) {
                canvas.drawBitmap(icon, null, bounds, null);
            } else {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(Color.rgb(0xE5, 0x39, 0x35));
                canvas.drawCircle(bounds.centerX(), bounds.top + bounds.width() / 2f, bounds.width() / 2f, mPaint);
            }
        }
        if (mZoomControlsShown) {
            drawZoomControls(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDestroyed) {
            return false;
        }
        Projection projection = mMap.getProjection();
        if (projection == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mDragging = false;
                mDragProjection = projection;
                mDragCenter = new Point(getWidth() / 2, getHeight() / 2);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mDownX;
                float dy = event.getY() - mDownY;
                boolean first = !mDragging;
                if (mDragging || Math.hypot(dx, dy) > mTouchSlop) {
                    mDragging = true;
                    Point center = new Point(mDragCenter.x - (int) dx, mDragCenter.y - (int) dy);
                    mMap.dragTo(mDragProjection.fromScreenLocation(center), first);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mDragging = false;
                    mMap.dragFinished();
                } else {
                    onTap(event.getX(), event.getY(), projection);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    mMap.dragFinished();
                }
                return true;
            default:
                return true;
        }
    }

    private void onTap(float x, float y, Projection projection) {
        if (mZoomControlsShown) {
            if (zoomInBounds().contains(x, y)) {
                zoomBy(1f);
                return;
            }
            if (zoomOutBounds().contains(x, y)) {
                zoomBy(-1f);
                return;
            }
        }
        List<Marker> markers = mMap.getMarkers();
        // The last marker added is drawn on top, so it is hit first.
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (markerBounds(marker, projection).contains((int) x, (int) y)) {
                mMap.dispatchMarkerClick(marker);
                return;
            }
        }
        performClick();
    }

    private void zoomBy(float delta) {
        MapStatus status = mMap.getMapStatus();
        mMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus(status.target, status.zoom + delta)));
    }

    /**
     * The icon is anchored at its bottom centre on the marker's point.
     */
    private Rect markerBounds(Marker marker, Projection projection) {
        Point p = projection.toScreenLocation(marker.getPosition());
        Bitmap icon = marker.getIcon() != null ? marker.getIcon().getBitmap(getContext()) : null;
        int w = icon != null ? icon.getWidth() : (int) (24 * mDensity);
        int h = icon != null ? icon.getHeight() : (int) (24 * mDensity);
        return new Rect(p.x - w / 2, p.y - h, p.x - w / 2 + w, p.y);
    }

    private void drawMyLocation(Canvas canvas, Projection projection) {
        MyLocationData data = mMap.getMyLocationData();
        if (!mMap.isMyLocationEnabled() || data == null) {
            return;
        }
        Point p = projection.toScreenLocation(new LatLng(data.latitude, data.longitude));
        float accuracy = (float) (data.accuracy / projection.metersPerPixel(data.latitude));
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.argb(0x40, 0x1E, 0x88, 0xE5));
        canvas.drawCircle(p.x, p.y, accuracy, mPaint);
        MyLocationConfiguration config = mMap.getMyLocationConfiguration();
        Bitmap icon = config != null && config.customMarker != null ? config.customMarker.getBitmap(getContext()) : null;
        if (icon != null) {
            canvas.save();
            if (config.enableDirection) {
                canvas.rotate(data.direction, p.x, p.y);
            }
            canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight() / 2f, null);
            canvas.restore();
        } else {
            mPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
            canvas.drawCircle(p.x, p.y, 6 * mDensity, mPaint);
        }
    }

    private RectF zoomInBounds() {
        float size = 36 * mDensity;
        float margin = 12 * mDensity;
        return new RectF(getWidth() - margin - size, getHeight() - margin - 2 * size, getWidth() - margin,
                getHeight() - margin - size);
    }

    private RectF zoomOutBounds() {
        float size = 36 * mDensity;
        float margin = 12 * mDensity;
        return new RectF(getWidth() - margin - size, getHeight() - margin - size, getWidth() - margin,
                getHeight() - margin);
    }

    private void drawZoomControls(Canvas canvas) {
        RectF in = zoomInBounds();
        RectF out = zoomOutBounds();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        canvas.drawRect(in, mPaint);
        canvas.drawRect(out, mPaint);
        mPaint.setColor(Color.DKGRAY);
        mPaint.setStrokeWidth(2 * mDensity);
        float arm = in.width() / 4;
        canvas.drawLine(in.centerX() - arm, in.centerY(), in.centerX() + arm, in.centerY(), mPaint);
        canvas.drawLine(in.centerX(), in.centerY() - arm, in.centerX(), in.centerY() + arm, mPaint);
        canvas.drawLine(out.centerX() - arm, out.centerY(), out.centerX() + arm, out.centerY(), mPaint);
    }
}
