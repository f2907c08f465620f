/*
 * Holds one venue entry (activity type, name, venue type, city id, address, reference price,
 * phone, logo URL and distance) and makes it Parcelable, so it can travel inside an Android
 * Parcel, for example in an Intent. writeToParcel emits the ten fields in a fixed order. The
 * private Parcel constructor reads them back in that same order through the public ten-argument
 * constructor. CREATOR is the entry point Android uses to rebuild instances, and apart from that
 * the fields and accessors are plain pass-throughs.
 */
package com.galvitra.yuehan.app.pojo.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.galvitra.yuehan.app.pojo.basic.Data;

public class MainVenue extends Data implements Parcelable {
    public int Id;
    public int ActiType;           //项目类型id
    public String Name;            //名称
    public int Type;               //场地类型
    public int CID;                //所属城市
    public String Addr;            //地址
    public double Price;           //活动参考价格
    public String Telephone;       //联系方式
    public String LogoURL;         //logo
    /**
     * Distance travels in the parcel like every other field; nothing here computes it.
     */
    public double Distance;        //距离

    public MainVenue(){
    }

    /**
     * Java evaluates these arguments left to right, so the reads run in the listed order: int,
     * int, String, int, int, String, double, String, String, double. This must match writeToParcel
     * one for one. Adding, removing or reordering a field on one side only shifts every later read
     * and yields wrong values.
     */
    private MainVenue(Parcel source) {
        this(
            source.readInt(),
            source.readInt(),
            source.readString(),
            source.readInt(),
            source.readInt(),
            source.readString(),
            source.readDouble(),
            source.readString(),
            source.readString(),
            source.readDouble()
        );
    }

    /**
     * The ten parameters follow field order, which is also the parcel order that the Parcel
     * constructor relies on.
     */
    public MainVenue(int id, int ActiType, String name, int type, int CID, String addr, double price, String telephone,
                     String LogoURL, double distance) {
        Id = id;
        this.ActiType = ActiType;
        Name = name;
        Type = type;
        this.CID = CID;
        Addr = addr;
        Price = price;
        Telephone = telephone;
        this.LogoURL = LogoURL;
        Distance = distance;
    }

    public double getDistance() {
        return Distance;
    }

    public void setDistance(double distance) {
        Distance = distance;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getActiType() {
        return ActiType;
    }

    public void setActiType(int actiType) {
        ActiType = actiType;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getCID() {
        return CID;
    }

    public void setCID(int CID) {
        this.CID = CID;
    }

    public String getAddr() {
        return Addr;
    }

    public void setAddr(String addr) {
        Addr = addr;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public String getTelephone() {
        return Telephone;
    }

    public void setTelephone(String telephone) {
        Telephone = telephone;
    }

    public String getLogoURL() {
        return LogoURL;
    }

    public void setLogoURL(String LogoURL) {
        this.LogoURL = LogoURL;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeInt(ActiType);
        dest.writeString(Name);
        dest.writeInt(Type);
        dest.writeInt(CID);
        dest.writeString(Addr);
        dest.writeDouble(Price);
        dest.writeString(Telephone);
        dest.writeString(LogoURL);
        dest.writeDouble(Distance);
    }

    /**
     * Android requires a public static CREATOR field on Parcelable classes. createFromParcel
     * delegates to the private constructor, and newArray allocates an array of nulls of the given
     * size.
     */
    public static final Parcelable.Creator<MainVenue> CREATOR = new Parcelable.Creator<MainVenue>() {
        @Override
        public MainVenue createFromParcel(Parcel source) {
            return new MainVenue(source);
        }

        @Override
        public MainVenue[] newArray(int size) {
            return new MainVenue[size];
        }
    };
}
