/*
 * Holds one user marker's data for the map as public fields with plain accessors and a toString
 * that prints every field.
 */
package com.galvitra.yuehan.app.pojo.response;

import com.galvitra.yuehan.app.pojo.basic.Data;

/**
 * 地图上显示的用户: 头像, 性别与经纬度.
 */
public class MapUser extends Data {

    public int Id;
    public String Name;
    public String Portrait;
    public String Tags;
    /**
     * An int code that is passed through unchanged. This class gives it no mapping.
     */
    public int Sex;
    /**
     * Latitude and Longitude are kept as strings exactly as received, so any numeric use needs
     * parsing first. Nothing here checks their format or whether they are null.
     */
    public String Latitude;
    public String Longitude;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPortrait() {
        return Portrait;
    }

    public void setPortrait(String portrait) {
        Portrait = portrait;
    }

    public String getTags() {
        return Tags;
    }

    public void setTags(String tags) {
        Tags = tags;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    @Override
    public String toString() {
        return "MapUser{" +
                "Id=" + Id +
                ", Name='" + Name + '\'' +
                ", Portrait='" + Portrait + '\'' +
                ", Tags='" + Tags + '\'' +
                ", Sex=" + Sex +
                ", Latitude='" + Latitude + '\'' +
                ", Longitude='" + Longitude + '\'' +
                '}';
    }
}
