/*
 * Holds Tags, Lat, Long, CityId and TopNum, each public with accessors, with Lat and Long kept as
 * strings.
 */
package com.galvitra.yuehan.app.pojo.request;

import com.galvitra.yuehan.app.pojo.basic.Data;

public class MainRecommendData extends Data {

    public String Tags;

    public String Lat;

    public String Long;

    public int CityId;

    public int TopNum;

    /**
     * The only constructor needs all five values and takes aLong before lat, the reverse of the
     * field order. A call with the two swapped compiles but stores each coordinate string in the
     * other field.
     */
    public MainRecommendData(String tags, int cityId, int topNum, String aLong, String lat) {
        Tags = tags;
        CityId = cityId;
        TopNum = topNum;
        Long = aLong;
        Lat = lat;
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

    public String getTags() {
        return Tags;
    }

    public void setTags(String tags) {
        Tags = tags;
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
}
