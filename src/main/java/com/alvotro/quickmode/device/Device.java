/*
 * Gives device and telephony details as strings and numbers from one instance, which is created
 * when the class loads. The constructor fetches the TelephonyManager once from QModel's
 * application context, so that context must be available before the class is first loaded. The
 * build details come directly from android.os.Build.
 */
package com.alvotro.quickmode.device;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.alvotro.quickmode.app.QModel;
import com.alvotro.quickmode.app.Releasable;
import com.alvotro.quickmode.utils.common.CommonUtils;

public class Device implements Releasable
{

	private TelephonyManager telephonyManager;
	private static Device mDevice = new Device();

	private Device()
	{
		telephonyManager = ((TelephonyManager) QModel.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE));
	}

	public static Device getInstance()
	{
		return mDevice;
	}

	public String getIMEI()
	{
		String imei = telephonyManager.getDeviceId();
		// A null or empty device id is returned as an empty string.
		return !CommonUtils.isEmpty(imei) ? telephonyManager.getDeviceId() : "";
	}

	public String getIMSI()
	{
		String imsi = telephonyManager.getSubscriberId();
		return CommonUtils.isEmpty(imsi) ? "" : imsi;
	}

	public String getModel()
	{
		return Build.MODEL;
	}

	public int getOperationVersion()
	{
		return Build.VERSION.SDK_INT;
	}
	public String getReleaseVersionCode()
	{
		return Build.VERSION.RELEASE;
	}

	public String getNetworkOperator()
	{
		return telephonyManager.getNetworkOperator();
	}

	public String getNetworkOperatorIso()
	{
		return telephonyManager.getNetworkCountryIso();
	}

	@Override
	public void release()
	{
		System.gc();
	}
}
