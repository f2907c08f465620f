/*
 * Holds a location report with latitude and longitude kept as text, plus a city ID. It is built
 * empty and filled by setters; CityID has a setter but no getter and stays 0 until set.
 */
package com.galvitra.yuehan.app.pojo.request;

import com.galvitra.yuehan.app.pojo.basic.BaseData;

/**
 * 用户位置上报数据封装类.
 */
public class UpdateLocation extends BaseData {

    public String Latitude;
    public String Longitude;
    public int CityID;

    public UpdateLocation() {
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

    public void setCityID(int cityID) {
        CityID = cityID;
    }
}
