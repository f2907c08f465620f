/*
 * Stand-in for the Baidu Map SDK map controller (the Baidu Map SDK is not served by any registry
 * here): a renderer without tiles. It keeps the status (centre, zoom), the markers and the "my
 * location" the code sets, has its MapView draw them, and reports loading, status changes and
 * marker taps to the listeners on the main thread. It opens centred where the phone is, as the
 * location stand-in reads it (system properties yuehan.location.lat and .lng, else Beijing).
 */
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 21f;

    private final MapView mMapView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> mMarkers = new ArrayList<Marker>();

    private MapStatus mStatus = new MapStatus(new LatLng(Double.parseDouble(System.getProperty("yuehan.location.lat", "39.9042")),
            Double.parseDouble(System.getProperty("yuehan.location.lng", "116.4074"))), 12f);
    private boolean mLoaded;

    private OnMapLoadedCallback mOnMapLoadedCallback;
    private OnMarkerClickListener mOnMarkerClickListener;
    private OnMapStatusChangeListener mOnMapStatusChangeListener;

    private boolean mMyLocationEnabled;
    private MyLocationData mMyLocationData;
    private MyLocationConfiguration mMyLocationConfiguration;

    BaiduMap(MapView mapView) {
        mMapView = mapView;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mOnMapLoadedCallback = callback;
        if (mLoaded && callback != null) {
            postMapLoaded();
        }
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mOnMapStatusChangeListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
        mMapView.invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        mMyLocationData = data;
        followMyLocation();
        mMapView.invalidate();
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        mMyLocationConfiguration = configuration;
        followMyLocation();
        mMapView.invalidate();
    }

    /**
     * Applies the update; a changed status on a loaded map is reported to the status listener
     * (start, change, finish).
     */
    public void setMapStatus(MapStatusUpdate update) {
        if (update == null || update.status == null) {
            return;
        }
        LatLng target = update.status.target != null ? update.status.target : mStatus.target;
        float zoom = Float.isNaN(update.status.zoom) ? mStatus.zoom : update.status.zoom;
        MapStatus status = new MapStatus(target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)));
        if (status.target.equals(mStatus.target) && status.zoom == mStatus.zoom) {
            return;
        }
        mStatus = status;
        mMapView.invalidate();
        if (mLoaded) {
            final MapStatus changed = status;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    OnMapStatusChangeListener listener = mOnMapStatusChangeListener;
                    if (listener != null) {
                        listener.onMapStatusChangeStart(changed);
                        listener.onMapStatusChange(changed);
                        listener.onMapStatusChangeFinish(changed);
                    }
                }
            });
        }
    }

    public MapStatus getMapStatus() {
        return mStatus;
    }

    public Marker addOverlay(OverlayOptions options) {
        Marker marker = options.createMarker();
        mMarkers.add(marker);
        mMapView.invalidate();
        return marker;
    }

    /**
     * Removes every marker; "my location" stays.
     */
    public void clear() {
        mMarkers.clear();
        mMapView.invalidate();
    }

    /**
     * Null until the map view has been laid out.
     */
    public Projection getProjection() {
        if (mMapView.getWidth() <= 0 || mMapView.getHeight() <= 0) {
            return null;
        }
        return new Projection(mStatus, mMapView.getWidth(), mMapView.getHeight());
    }

    List<Marker> getMarkers() {
        return mMarkers;
    }

    boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    MyLocationData getMyLocationData() {
        return mMyLocationData;
    }

    MyLocationConfiguration getMyLocationConfiguration() {
        return mMyLocationConfiguration;
    }

    /**
     * Called by the view once it has a size: the map is then loaded.
     */
    void onViewReady() {
        if (!mLoaded) {
            mLoaded = true;
            if (mOnMapLoadedCallback != null) {
                postMapLoaded();
            }
        }
    }

    /**
     * Moves the centre by a drag; start and change are reported while dragging, finish when the
     * finger is lifted (see {@link #dragFinished()}).
     */
    void dragTo(LatLng target, boolean first) {
        mStatus = new MapStatus(target, mStatus.zoom);
        mMapView.invalidate();
        OnMapStatusChangeListener listener = mOnMapStatusChangeListener;
        if (listener != null) {
            if (first) {
                listener.onMapStatusChangeStart(mStatus);
            }
            listener.onMapStatusChange(mStatus);
        }
    }

    void dragFinished() {
        if (mOnMapStatusChangeListener != null) {
            mOnMapStatusChangeListener.onMapStatusChangeFinish(mStatus);
        }
    }

    boolean dispatchMarkerClick(Marker marker) {
        return mOnMarkerClickListener != null && mOnMarkerClickListener.onMarkerClick(marker);
    }

    private void followMyLocation() {
        if (mMyLocationEnabled && mMyLocationData != null && mMyLocationConfiguration != null
                && mMyLocationConfiguration.locationMode == MyLocationConfiguration.LocationMode.FOLLOWING) {
            LatLng here = new LatLng(mMyLocationData.latitude, mMyLocationData.longitude);
            setMapStatus(new MapStatusUpdate(new MapStatus(here, Float.NaN)));
        }
    }

    private void postMapLoaded() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnMapLoadedCallback != null) {
                    mOnMapLoadedCallback.onMapLoaded();
                }
            }
        });
    }
}
