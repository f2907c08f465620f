package com.galvitra.yuehan.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.alvotro.quickmode.app.QModel;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.galvitra.yuehan.app.YHanHelper;
import com.galvitra.yuehan.app.pojo.request.EquipmentCollection;
import com.galvitra.yuehan.app.pojo.response.City;
import com.galvitra.yuehan.app.pojo.response.LoginUser;
import com.galvitra.yuehan.app.pojo.response.Sport;
import com.galvitra.yuehan.utils.RongIMUtils;
import com.galvitra.yuehan.utils.SharedPreferences;

import io.rong.imlib.model.Group;

import java.util.List;

/**
 * Background service of the signed-in session (started once the chat service is connected): loads
 * the city and sport lists, reports the user's position once, and gives the screens the session
 * data (user, cities, sports) and the chat group calls.
 */
public class YHanService extends Service {

    /**
     * Id of the notification that announces new chat messages.
     */
    private static final int CHAT_NOTIFICATION_ID = 0x7E01;

    /**
     * One position fix is enough: the service reports it and stops locating.
     */
    private static final int LOCATION_SCAN_SPAN = 0;

    private static YHanService mInstance;

    private BDLocationListener mLocationListener;

    /**
     * The running service, or a detached one whose getters still read the session data.
     */
    public static synchronized YHanService getInstance() {
        if (mInstance == null) {
            mInstance = new YHanService();
        }
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        synchronized (YHanService.class) {
            mInstance = this;
        }
        // The device report the A home sends with the city it chose (YHanHelper.equipmentCollection).
        YHanHelper.mEquipmentCollection = new EquipmentCollection();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        YHanHelper.obtainCity(this);
        YHanHelper.obtainSport(this);
        startLocation();
        return START_NOT_STICKY;
    }

    private void startLocation() {
        if (mLocationListener != null) {
            return;
        }
        mLocationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location == null) {
                    return;
                }
                YHanHelper.setUserLocationInfo(location);
                String latitude = String.valueOf(location.getLatitude());
                String longitude = String.valueOf(location.getLongitude());
                SharedPreferences preferences = SharedPreferences.getInstance();
                preferences.saveLatitude(latitude);
                preferences.saveLongitude(longitude);
                YHanHelper.updateLocation(YHanService.this, latitude, longitude, preferences.obtainCityId());
                stopLocation();
            }
        };
        YHanHelper.startLocation(mLocationListener, LOCATION_SCAN_SPAN);
    }

    private void stopLocation() {
        if (YHanHelper.mBDLocationUtils != null) {
            YHanHelper.mBDLocationUtils.getLocationClient().stop();
        }
    }

    @Override
    public void onDestroy() {
        stopLocation();
        synchronized (YHanService.class) {
            if (mInstance == this) {
                mInstance = null;
            }
        }
        super.onDestroy();
    }

    /**
     * The signed-in user: the one the login put in YHanHelper, else the one saved at login.
     */
    public LoginUser getLoginUser() {
        LoginUser user = YHanHelper.getUser();
        if (user == null) {
            user = new LoginUser();
            user.setData(SharedPreferences.getInstance().obtainLoginUser());
        }
        return user;
    }

    public LoginUser getCurrentUser() {
        return getLoginUser();
    }

    public City getCity(int id) {
        return YHanHelper.getCity(id);
    }

    public List<City> getCitys() {
        return YHanHelper.getCitys();
    }

    public List<Sport> getSports() {
        return YHanHelper.getSports();
    }

    public Sport getSport(String name) {
        return YHanHelper.getSport(name);
    }

    /**
     * Removes the new-chat-message notification (the chat record screen is open).
     */
    public static void clearChatNotification() {
        Context context = QModel.getApplicationContext();
        if (context != null) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.cancel(CHAT_NOTIFICATION_ID);
            }
        }
    }

    public static void syncGroup(List<Group> groups) {
        RongIMUtils.getInstance().syncGroup(groups);
    }

    public static void joinGroup(int groupId, String groupName) {
        RongIMUtils.getInstance().joinGroup(groupId, groupName);
    }

    /**
     * For group ids that come as text (the notices' TeamId); they are numeric.
     */
    public static void joinGroup(String groupId, String groupName) {
        joinGroup(Integer.parseInt(groupId.trim()), groupName);
    }
}
