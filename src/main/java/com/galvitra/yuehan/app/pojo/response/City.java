/*
 * Carries one city entry for a response: a pinyin abbreviation, depth in a hierarchy, name, id, a
 * hot flag, and coordinates kept as text. It is a plain Data subclass whose public fields and
 * get/set pairs share storage, with no checks or conversions on any value.
 */
package com.galvitra.yuehan.app.pojo.response;

import com.galvitra.yuehan.app.pojo.basic.Data;

public class City extends Data{
    public String Pinyin;  //拼音简写
    public int Depth;      //层次
    public String Name;    //名称
    public int Id;         //id
    public boolean IsHot;  //是否热点
    /**
     * Longitude and latitude are strings, so any numeric use needs parsing by the caller; a null
     * or malformed value is stored and returned unchanged.
     */
    public String Long;    //经度
    public String Lat;     //纬度

    public City() {
    }

    /**
     * The longitude parameter is aLong rather than Long, which keeps it from sharing the
     * java.lang.Long name; it is stored into the field Long.
     */
    public City(String pinyin, int depth, String name, int id, boolean isHot, String aLong, String lat) {
        Pinyin = pinyin;
        Depth = depth;
        Name = name;
        Id = id;
        IsHot = isHot;
        Long = aLong;
        Lat = lat;
    }

    public String getPinyin() {
        return Pinyin;
    }

    public void setPinyin(String pinyin) {
        Pinyin = pinyin;
    }

    public int getDepth() {
        return Depth;
    }

    public void setDepth(int depth) {
        Depth = depth;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    /**
     * This boolean getter uses the get prefix rather than is, and pairs with setIsHot.
     */
    public boolean getIsHot() {
        return IsHot;
    }

    public void setIsHot(boolean isHot) {
        IsHot = isHot;
    }

    public String getLong() {
        return Long;
    }

    public void setLong(String aLong) {
        Long = aLong;
    }

    public String getLat() {
        return Lat;
    }

    public void setLat(String lat) {
        Lat = lat;
    }

    /**
     * The text covers five of the seven fields; Long and Lat are not printed.
     */
    @Override
    public String toString() {
        return "City{" +
                "Pinyin='" + Pinyin + '\'' +
                ", Depth=" + Depth +
                ", Name='" + Name + '\'' +
                ", Id=" + Id +
                ", IsHot=" + IsHot +
                '}';
    }
}
