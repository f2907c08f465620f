/*
 * Locates the device once, matches the reported city name against a city list, saves the city and
 * coordinates to preferences and reports them to the backend. onStartCommand calls obtainCity,
 * which takes the list from cached JSON in preferences or, when none is cached, fetches and caches
 * it. Only then does it start a Baidu location request with this service as listener.
 * onReceiveLocation stops the client and, when the city is found in mCitys, sends the
 * device-collection and location-update requests, whose callbacks stop the service. getCity looks
 * cities up by id or by name.
 */
package com.galvitra.yuehan.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.galvitra.quickmodel.utils.ListUtils;
import com.alvotro.quickmode.utils.common.LogUtils;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.galvitra.quickmodel.volley.JsonVolleyHelper;
import com.galvitra.quickmodel.volley.UIDataListener;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.entity.ResultEntity;
import com.galvitra.yuehan.app.pojo.request.EquipmentCollection;
import com.galvitra.yuehan.app.pojo.request.UpdateLocation;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.CityResult;
import com.galvitra.yuehan.utils.BDLocationUtils;
import com.galvitra.yuehan.utils.GsonParser;
import com.galvitra.yuehan.utils.PojoUtils;
import com.galvitra.yuehan.utils.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LoactionService extends Service implements BDLocationListener {

    private SharedPreferences mSharedPreferences;
    /**
     * Last location received; stored here and not read elsewhere in this class.
     */
    private BDLocation mUserLocationInfo;
    /**
     * Request body for the device-collection call; each matched location fills in its city id and
     * name before sending.
     */
    private EquipmentCollection mEquipmentCollection;
    public BDLocationUtils mBDLocationUtils;


    /**
     * Replaced, not merged, by the cached list or by a non-empty server list; it starts empty, so
     * lookups return null until a list is loaded.
     */
    public List<CityResult.Data> mCitys = null;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mCitys = new ArrayList<>();
        mSharedPreferences = SharedPreferences.getInstance();
        mEquipmentCollection = new EquipmentCollection();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        obtainCity();

        // Not sticky: if the process is killed, the service is not recreated until it is
        // explicitly started again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the location client if one was created, so no further fixes arrive after the
        // service ends.
        clearLocation();

    }

    /**
     * 返回城市列表数据
     */
    private void obtainCity() {
        String allCity = SharedPreferences.getInstance().obtainAllCity();
        if (!TextUtils.isEmpty(allCity)) {
            // The cached string is the full server response saved below, which is why it parses as
            // CityResult just like a live reply.
            mCitys = GsonParser.getInstance().parse(allCity, CityResult.class).getData();
            startLocation(this,0);
        }else{


            JsonVolleyHelper helperCity = new JsonVolleyHelper(LoactionService.this);
            helperCity.setUIDataListener(new UIDataListener() {
                @Override
                public void onDataChanged(JSONObject response) {

                    CityResult result = GsonParser.getInstance().parse(response, CityResult.class);
                    Basis basis = result.getBasis();

                    // Status 0 goes to the error path, which stops the service; status 1 caches
                    // the raw response even when its data list is empty; any other status does
                    // nothing and leaves the service running.
                    switch (basis.getStatus()) {
                        case 0:
                            onErrorHappened(basis.getStatus(), basis.getMsg());
                            break;
                        case 1:
                            SharedPreferences.getInstance().saveAllCity(response.toString());
                            // An empty server list keeps the current mCitys, so location still
                            // starts, but city matching then finds nothing.
                            if (!ListUtils.isEmpty(result.getData())) {
                                mCitys.clear();
                                mCitys = result.getData();
                            }
                            startLocation(LoactionService.this,0);
                            break;
                    }
                }

                @Override
                public void onErrorHappened(int errorCode, String errorMessage) {
                    LogUtils.d("[City-Failed]" + errorMessage);
                    LoactionService.this.stopSelf();
                }
            });
            // The body is an empty RequestEntity serialized as a JSON object.
            helperCity.sendPostRequest("http://api.app-backend.example/512", PojoUtils.toJSONString(new RequestEntity(), JSONReflector.JSONType.OBJECT));
        }
    }


    /**
     * 开启百度地图定位
     *
     * @param locationListener location Listener
     * @param scanSpan         定位间隔
     */
    public void startLocation(BDLocationListener locationListener, int scanSpan) {
        // A new BDLocationUtils and client are built on every call. obtainCity passes scanSpan 0,
        // and requestLocation right after start asks for a fix that arrives in the listener's
        // onReceiveLocation.
        mBDLocationUtils = new BDLocationUtils(this);
        mBDLocationUtils.buildLocationClientOptions("bd09ll", scanSpan);
        LocationClient locationClient = mBDLocationUtils.getLocationClient();
        mBDLocationUtils.setBDLocationListener(locationListener);
        locationClient.start();
        locationClient.requestLocation();
    }

    /**
     * 结束百度地图定位
     */
    public void clearLocation() {
        // Does nothing before startLocation has run; the client is stopped, but the helper
        // reference is kept.
        if (mBDLocationUtils != null) {
            LocationClient locationClient = mBDLocationUtils.getLocationClient();
            locationClient.stop();
        }
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {

        if (null != bdLocation) {
            setUserLocationInfo(bdLocation);
            String mCityName = bdLocation.getCity();
            String mLatitude = String.valueOf(bdLocation.getLatitude());
            String mLongitude = String.valueOf(bdLocation.getLongitude());
            // Matches by exact name; an empty name makes getCity use the fixed id 1607, and no
            // match skips saving and both uploads.
            CityResult.Data cityDetailNearBy = getCity(mCityName);
            if (!CommonUtils.isEmpty(cityDetailNearBy)) {
                int mCityId = cityDetailNearBy.getId();
                // Name and id are saved only for a non-empty name, while the coordinates are saved
                // for any matched city.
                if(!CommonUtils.isEmpty(mCityName)){
                    mSharedPreferences.saveCityName(mCityName);
                    mSharedPreferences.saveCityId(mCityId);
                }
                mSharedPreferences.saveLatitude(mLatitude);
                mSharedPreferences.saveLongitude(mLongitude);
                mEquipmentCollection.setCityId(mCityId);
                mEquipmentCollection.setCityName(mCityName);
                // Two requests go out at once; each callback calls stopSelf, so the service stops
                // when the first one completes.
                equipmentCollection();
                updateLocation(LoactionService.this, mLatitude, mLongitude, mCityId);
            }
        }
        // Runs for null locations too, so the client is stopped after one fix whether or not a
        // city matched.
        clearLocation();
    }

    /**
     * 将地理位置信息提交服务器端
     *
     * @param context   上下文对象
     * @param latitude  纬度
     * @param longitude 经度
     * @param cityId    城市Id
     */
    public void updateLocation(Context context, String latitude, String longitude, int cityId) {

        UpdateLocation entity = new UpdateLocation();
        RequestEntity request = new RequestEntity(entity);
        entity.setLatitude(latitude);
        entity.setLongitude(longitude);
        entity.setCityID(cityId);

        JsonVolleyHelper helper = new JsonVolleyHelper(LoactionService.this);
        helper.setUIDataListener(new UIDataListener() {
            @Override
            public void onDataChanged(JSONObject response) {
                ResultEntity result = GsonParser.getInstance().parse(response, ResultEntity.class);
                Basis basis = result.getBasis();
                int status = basis.getStatus();
                // Status 1 and 0 only log; every reply or error ends with the service stopping.
                switch (status) {
                    case 1:
                        LogUtils.d("[Update-Success]");
                        break;
                    case 0:
                        LogUtils.d("[Update-Failed]");
                        break;
                }

                LoactionService.this.stopSelf();
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMessage) {
                LogUtils.d("[Update-Failed]" + errorMessage);
                LoactionService.this.stopSelf();
            }
        });
        helper.sendPostRequest("http://api.app-backend.example/140", PojoUtils.toJSONString(request, JSONReflector.JSONType.OBJECT));
    }


    /**
     * 采集设备信息
     */
    public void equipmentCollection() {
        // Sends the shared mEquipmentCollection, which by now carries the matched city id and
        // name.
        RequestEntity request = new RequestEntity(this.mEquipmentCollection);
        JsonVolleyHelper helper = new JsonVolleyHelper(this);
        helper.setUIDataListener(new UIDataListener() {
            @Override
            public void onDataChanged(JSONObject response) {
                ResultEntity resultEntity = GsonParser.getInstance().parse(response, ResultEntity.class);
                Basis basis = resultEntity.getBasis();
                switch (basis.getStatus()) {
                    case 1:
                        break;
                }
                LoactionService.this.stopSelf();
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMessage) {
                LogUtils.d("[Collection-Failed]" + errorMessage);
                LoactionService.this.stopSelf();
            }
        });
        helper.sendPostRequest("http://api.app-backend.example/119", PojoUtils.toJSONString(request, JSONReflector.JSONType.OBJECT));
    }


    public CityResult.Data getCity(int cityId) {

        // Returns null while the list is unloaded or empty; otherwise a linear scan returns the
        // first entry with that id.
        if (null == mCitys || mCitys.isEmpty()) {
            return null;
        }

        for (CityResult.Data cityModel : mCitys) {
            if (cityId == cityModel.getId()) {
                return cityModel;
            }
        }

        return null;
    }

    public CityResult.Data getCurrentCity() {

        // Reads the city id saved by the last matched location; it returns null while mCitys is
        // not loaded or lacks that id.
        int curCityId = SharedPreferences.getInstance().obtainCityId();
        return getCity(curCityId);
    }

    public CityResult.Data getCity(String cityName) {


        if (null == mCitys || mCitys.isEmpty()) {
            return null;
        }

        // 城市名为空时返回默认城市
        if (CommonUtils.isEmpty(cityName)) {
            // Uses the fixed id 1607 instead of a name match; the result is still null if no entry
            // has that id.
            return getCity(1607);
        }

        for (CityResult.Data cityModel : mCitys) {
            // Case-sensitive exact comparison against each entry's name; the first match wins.
            if (cityName.equals(cityModel.getName())) {
                return cityModel;
            }
        }
        return null;
    }

    public void setUserLocationInfo(BDLocation userLocationInfo) {
        mUserLocationInfo = userLocationInfo;
    }
}
