/*
 * Holds UCType, Lat, Long, CityId, TopNum and Distance with plain accessors. Lat and Long are
 * strings while Distance and TopNum are ints, and no unit or range is checked.
 */
package com.galvitra.yuehan.app.pojo.request;

import com.galvitra.yuehan.app.pojo.basic.Data;

public class NearByData extends Data {

    public int UCType;

    public String Lat;

    public String Long;

    public int CityId;

    public int TopNum;

    public int Distance;

    public NearByData() {
    }

    /**
     * Takes aLong before lat, the reverse of the field declarations. The four leading ints
     * (UCType, cityId, topNum, distance) are also adjacent, so a misordered call still compiles.
     */
    public NearByData(int UCType, int cityId, int topNum, int distance, String aLong, String lat) {
        this.UCType = UCType;
        CityId = cityId;
        TopNum = topNum;
        Distance = distance;
        Long = aLong;
        Lat = lat;
    }

    public int getUCType() {
        return UCType;
    }

    public void setUCType(int UCType) {
        this.UCType = UCType;
    }

    public int getCityId() {
        return CityId;
    }

    public void setCityId(int cityId) {
        CityId = cityId;
    }

    public int getTopNum() {
        return TopNum;
    }

    public void setTopNum(int topNum) {
        TopNum = topNum;
    }

    public int getDistance() {
        return Distance;
    }

    public void setDistance(int distance) {
        Distance = distance;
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
}
