/*
 * Singleton that reads device identity and platform details. IMEI, IMSI and network operator data
 * come from the telephony service, which is looked up once from the application context when the
 * class loads. Model and OS version come from Build constants. IMEI and IMSI are turned into an
 * empty string when missing.
 */
package com.galvitra.quickmodel.device;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.alvotro.quickmode.app.QModel;
import com.alvotro.quickmode.app.Releasable;
import com.alvotro.quickmode.utils.common.CommonUtils;

/**
 * 获取手机信息的对象
 */
public class Device implements Releasable {

    /**
     * Fetched once in the constructor and shared by every telephony getter.
     */
    private TelephonyManager telephonyManager;

    /**
     * Created eagerly at class load, so QModel's application context must already be available by
     * then.
     */
    private static Device mDevice = new Device();

    private Device() {
        telephonyManager = (TelephonyManager) QModel.getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static Device getInstance() {
        return mDevice;
    }

    /**
     * @return IMEI, or an empty string if unavailable
     */
    public String getIMEI() {
        String imei = telephonyManager.getDeviceId();
        if (!CommonUtils.isEmpty(imei)) {
            imei = telephonyManager.getDeviceId();
        } else {
            // Whenever CommonUtils.isEmpty reports the id empty, an empty string is returned
            // instead of the raw value.
            imei = "";
        }
        return imei;
    }

    /**
     * @return IMSI, or an empty string if unavailable
     */
    public String getIMSI() {
        String imsi = telephonyManager.getSubscriberId();
        // Same rule as the IMEI: an empty result from CommonUtils.isEmpty yields an empty string.
        if (CommonUtils.isEmpty(imsi)) {
            imsi = "";
        }
        return imsi;
    }

    /**
     * @return Model
     */
    public String getModel() {
        return Build.MODEL;
    }

    /**
     * @return operation system version
     */
    public int getOperationVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * @return operation system release version
     */
    public String getReleaseVersionCode() {
        return Build.VERSION.RELEASE;
    }

    /**
     * @return Network Operator
     */
    public String getNetworkOperator() {
        return telephonyManager.getNetworkOperator();
    }

    /**
     * @return Network Operator country iso
     */
    public String getNetworkOperatorIso() {
        return telephonyManager.getNetworkCountryIso();
    }

    @Override
    public void release() {
        // Clears nothing; release only asks the VM for a garbage collection.
        System.gc();
    }
}
