/*
 * Describes the device and client as a request payload and can be passed between Android
 * components as a Parcelable. The no-argument constructor samples the OS version, app version
 * code, screen size, IMEI, IMSI and model from device helpers; agent, channel, OS code, IP,
 * identity and city keep their field initial values. writeToParcel writes all fifteen fields in a
 * fixed order. The Parcel constructor reads them back in that same order and passes them into the
 * full constructor, and CREATOR uses it to rebuild instances. Both sides must change together
 * whenever a field is added, removed or reordered.
 */
package com.galvitra.yuehan.app.pojo.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.galvitra.quickmodel.device.Device;
import com.alvotro.quickmode.device.Dimens;
import com.alvotro.quickmode.utils.common.Version;
import com.galvitra.yuehan.app.pojo.basic.BaseData;

/**
 * 设备封装类.
 */
public class EquipmentCollection extends BaseData implements Parcelable {

    /**
     * 代理渠道(用户注册渠道)(参见代理渠道配置属性)
     */
    public int Agent = 0;

    /**
     * 频道ID(参见频道ID配置属性)
     */
    public int Cid = 0;

    /**
     * 操作系统
     */
    public int OS = 2;

    /**
     * 操作系统版本号
     */
    public String OSVer;

    /**
     * 软件版本号
     */
    public String Ver;

    /**
     * IP
     */
    public String IP = "";

    /**
     * 标识ID
     */
    public String IdentityId = "";

    /**
     * 标识Key
     */
    public String IdentityKey = "";

    /**
     * 分辨率（宽）
     */
    public int Width;

    /**
     * 分辨率（高）
     */
    public int Height;

    /**
     * IMEI值
     */
    public String IMEI;

    /**
     * IMSI值
     */
    public String IMSI;

    /**
     * 设备型号（如:NET6360）
     */
    public String Model;

    /**
     * 城市ID
     */
    public int CityId;

    /**
     * 城市名称
     */
    public String CityName;

    /**
     * Field initializers run before this body, so Agent, Cid, OS, IP and the identity strings keep
     * their initial values, CityId stays 0 and CityName stays null.
     */
    public EquipmentCollection() {

        // Converted to text with String.valueOf, so the payload carries the OS version as a string
        // whatever numeric type the helper returns.
        OSVer = String.valueOf(Device.getInstance().getOperationVersion());

        // For example, a version code of 42 is stored as the string "42".
        Ver = String.valueOf(Version.getInstance().obtainVersionCode());

        // Width and height are sampled once here and are not refreshed if the screen later reports
        // different values.
        Width = Dimens.getInstance().getScreenWidth();

        Height = Dimens.getInstance().getScreenHeight();

        IMEI = Device.getInstance().getIMEI();

        IMSI = Device.getInstance().getIMSI();

        Model = Device.getInstance().getModel();
    }

    /**
     * Assigns each field directly, with no checks. Its parameter order also fixes the read order
     * used by the Parcel constructor below.
     */
    public EquipmentCollection(int agent,
                               int cid,
                               int OS,
                               String OSVer,
                               String ver,
                               String IP,
                               String identityId,
                               String identityKey,
                               int width,
                               int height,
                               String IMEI,
                               String IMSI,
                               String model,
                               int cityId,
                               String cityName) {

        Agent = agent;
        Cid = cid;
        this.OS = OS;
        this.OSVer = OSVer;
        Ver = ver;
        this.IP = IP;
        IdentityId = identityId;
        IdentityKey = identityKey;
        Width = width;
        Height = height;
        this.IMEI = IMEI;
        this.IMSI = IMSI;
        Model = model;
        CityId = cityId;
        CityName = cityName;
    }

    public EquipmentCollection(Parcel source) {

        // Java evaluates arguments left to right, so the reads consume the parcel in the order
        // writeToParcel wrote them. For example, the fourth read is the string OSVer, after the
        // three ints Agent, Cid and OS.
        this(source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readInt(),
                source.readInt(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readInt(),
                source.readString());
    }

    public int getAgent() {
        return Agent;
    }

    public void setAgent(int agent) {
        Agent = agent;
    }

    public int getCid() {
        return Cid;
    }

    public void setCid(int cid) {
        Cid = cid;
    }

    public int getOS() {
        return OS;
    }

    public void setOS(int OS) {
        this.OS = OS;
    }

    public String getOSVer() {
        return OSVer;
    }

    public void setOSVer(String OSVer) {
        this.OSVer = OSVer;
    }

    public String getVer() {
        return Ver;
    }

    public void setVer(String ver) {
        Ver = ver;
    }

    public String getIP() {
        return IP;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }

    public String getIdentityId() {
        return IdentityId;
    }

    public void setIdentityId(String identityId) {
        IdentityId = identityId;
    }

    public String getIdentityKey() {
        return IdentityKey;
    }

    public void setIdentityKey(String identityKey) {
        IdentityKey = identityKey;
    }

    public int getWidth() {
        return Width;
    }

    public void setWidth(int width) {
        Width = width;
    }

    public int getHeight() {
        return Height;
    }

    public void setHeight(int height) {
        Height = height;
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

    public String getModel() {
        return Model;
    }

    public void setModel(String model) {
        Model = model;
    }

    public int getCityId() {
        return CityId;
    }

    public void setCityId(int cityId) {
        CityId = cityId;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    /**
     * No file descriptors are written, so the content-description bitmask is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is not used. Null strings are allowed: writeString accepts null and
     * readString returns it as null, so a CityName left null by the no-argument constructor comes
     * back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Agent);
        dest.writeInt(Cid);
        dest.writeInt(OS);
        dest.writeString(OSVer);
        dest.writeString(Ver);
        dest.writeString(IP);
        dest.writeString(IdentityId);
        dest.writeString(IdentityKey);
        dest.writeInt(Width);
        dest.writeInt(Height);
        dest.writeString(IMEI);
        dest.writeString(IMSI);
        dest.writeString(Model);
        dest.writeInt(CityId);
        dest.writeString(CityName);
    }

    /**
     * Required by the Parcelable contract. createFromParcel delegates to the Parcel constructor,
     * and newArray allocates an array of the requested size with every slot null.
     */
    public static final Creator<EquipmentCollection> CREATOR = new Creator<EquipmentCollection>() {

        @Override
        public EquipmentCollection createFromParcel(Parcel source) {
            return new EquipmentCollection(source);
        }

        @Override
        public EquipmentCollection[] newArray(int size) {
            return new EquipmentCollection[size];
        }
    };

}
