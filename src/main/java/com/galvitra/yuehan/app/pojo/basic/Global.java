/*
 * Holds the common global block attached to request bodies: a channel id, an OS code, an IP, a
 * signature, the user token, the device IMEI and IMSI, and a nested Identity id and key pair, with
 * JSON conversion inherited from JSONConvertEntity. A no-argument instance fills Token from the
 * stored user token and IMEI and IMSI from the device helper at construction time, so each new
 * Global captures the state of that moment. Cid starts at 0 and OS at 2. RequestEntity and
 * RequestUpEntity each create one of these by default.
 */
package com.galvitra.yuehan.app.pojo.basic;

import com.galvitra.quickmodel.device.Device;
import com.galvitra.quickmodel.entity.JSONConvertEntity;
import com.galvitra.yuehan.utils.SharedPreferences;

/**
 * 通用实体类(Global).
 */
public class Global extends JSONConvertEntity {

	public int Cid = 0;
	public int OS = 2;
	public String IP;
	public String Sign;
	/**
	 * Read once, when the object is built; a token stored later is not picked up by an existing
	 * instance.
	 */
	public String Token = SharedPreferences.getInstance().obtainUserToken();
	public String IMEI = Device.getInstance().getIMEI();
	public String IMSI = Device.getInstance().getIMSI();
	public Identity Identity = new Identity();

	public Global() {
	}

	public Global(int cid, int OS, String IP, String sign, String token,
				  String IMEI, String IMSI, com.galvitra.yuehan.app.pojo.basic.Global.Identity identity) {

		// this() still runs the field initializers, so the preference and device lookups happen
		// first, and the arguments below then overwrite every field.
		this();
		Cid = cid;
		this.OS = OS;
		this.IP = IP;
		Sign = sign;
		Token = token;
		this.IMEI = IMEI;
		this.IMSI = IMSI;
		Identity = identity;
	}

	public int getCid() {
		return Cid;
	}

	public void setCid(int cid) {
		Cid = cid;
	}

	public String getIP() {
		return IP;
	}

	public void setIP(String IP) {
		this.IP = IP;
	}

	public String getSign() {
		return Sign;
	}

	public void setSign(String sign) {
		Sign = sign;
	}

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		Token = token;
	}

	public int getOS() {
		return OS;
	}

	public void setOS(int OS) {
		this.OS = OS;
	}

	public String getIMEI() {
		return IMEI;
	}

	public void setIMEI(String IMEI) {
		this.IMEI = IMEI;
	}

	public String getIMSI() {
		return IMSI;
	}

	public void setIMSI(String IMSI) {
		this.IMSI = IMSI;
	}

	public com.galvitra.yuehan.app.pojo.basic.Global.Identity getIdentity() {
		return Identity;
	}

	public void setIdentity(com.galvitra.yuehan.app.pojo.basic.Global.Identity identity) {
		Identity = identity;
	}

	@Override
	public String toString() {
		return "Global{" +
				"Cid=" + Cid +
				", OS=" + OS +
				", IP='" + IP + '\'' +
				", Sign='" + Sign + '\'' +
				", Token='" + Token + '\'' +
				", IMEI='" + IMEI + '\'' +
				", IMSI='" + IMSI + '\'' +
				", Identity=" + Identity +
				'}';
	}

	/**
	 * 标识实体类.
	 */
	public static class Identity extends JSONConvertEntity {

		/**
		 * A default Identity has Id 0 and Key set to an empty string rather than null.
		 */
		public long Id = 0;
		public String Key = "";

		public Identity() {
		}

		public Identity(long id, String key) {
			Id = id;
			Key = key;
		}

		public long getId() {
			return Id;
		}

		public void setId(long id) {
			Id = id;
		}

		public String getKey() {
			return Key;
		}

		public void setKey(String key) {
			Key = key;
		}

		@Override
		public String toString() {
			return "Identity{" +
					"Id=" + Id +
					", Key='" + Key + '\'' +
					'}';
		}
	}

}
