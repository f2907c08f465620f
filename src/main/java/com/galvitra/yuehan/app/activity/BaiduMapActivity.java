/*
 * Reads a latitude and longitude, passed as text extras, places a venue marker there on a Baidu
 * map, and centres the map on it at a fixed zoom. If either value is missing or is not a number,
 * the screen shows a toast and leaves the map unmarked. The map view's resume, pause and destroy
 * calls are forwarded from the activity's lifecycle.
 */
package com.galvitra.yuehan.app.activity;

import android.os.Bundle;
import android.view.View;

import com.alvotro.quickmode.app.QModelHelper;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.device.Dimens;
import com.alvotro.quickmode.widget.view.navigation.bar.ActionBar;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.galvitra.yuehan.R;

/**
 * Shows the place of an activity or a venue (extras extra_ac_lat / extra_ac_lng, text) on the map
 * with a marker, centred there.
 */
public class BaiduMapActivity extends BaseActivity {

    /**
     * The coordinates are read with getStringExtra, so callers must put them as strings, for
     * example "31.23", not as doubles.
     */
    public static final String EXTRA_LAT = "extra_ac_lat";
    public static final String EXTRA_LNG = "extra_ac_lng";

    /**
     * A fixed street-level zoom is used, since no zoom comes with the intent.
     */
    private static final float MAP_ZOOM = 16.0F;

    private MapView mMapView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_baidu_map_layout);
        initActivity();
    }

    @Override
    protected void initActivity() {
        ActionBar mActionBar = getNavigationLayout().getActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        // The title text size goes through Dimens, which converts the value 20 to pixels for this
        // device.
        mActionBar.setDisplayHomeAsTitle("位置", Dimens.getInstance().toPixel(20.0F));
        mActionBar.getBackMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back leaves through the scene manager with a right-to-left slide instead of a
                // plain finish.
                QModelHelper.getActivityScenes(BaiduMapActivity.this)
                        .sceneToFinish(SwitchLayoutAnimation.SlideDirection.RIGHT_TO_LEFT);
            }
        });

        // mMapView is assigned before the early return below, so the lifecycle forwards still have
        // a view when the extras are bad.
        mMapView = (MapView) findViewById(R.id.map_view_location);
        mMapView.showZoomControls(false);
        LatLng point = obtainPoint();
        if (point == null) {
            ToastAsist.showShortHandleToast(this, "位置信息有误");
            return;
        }
        BaiduMap mBaiduMap = mMapView.getMap();
        // The marker is added before the camera moves, so it is already in place when the view
        // centres on it.
        mBaiduMap.addOverlay(new MarkerOptions()
                .position(point)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.yh_location_venue)));
        MapStatus mMapStatus = new MapStatus.Builder().target(point).zoom(MAP_ZOOM).build();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mMapStatus));
    }

    /**
     * The place from the extras, or null when either coordinate is missing or not a number.
     */
    private LatLng obtainPoint() {
        try {
            // A missing extra gives null, and calling trim on it raises a NullPointerException;
            // text such as "31.23 " is trimmed, then parsed. Both failures end in the catch below.
            double lat = Double.parseDouble(getIntent().getStringExtra(EXTRA_LAT).trim());
            double lng = Double.parseDouble(getIntent().getStringExtra(EXTRA_LNG).trim());
            return new LatLng(lat, lng);
        } catch (NullPointerException | NumberFormatException e) {
            return null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view needs the activity's lifecycle; its resume comes after super.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        // Pause and destroy reach the map view before super, the reverse of the order in resume.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }
}
