/*
 * Collects the fields of a new activity one setter at a time, starting from the empty constructor,
 * so a half-filled instance is normal until the last step. Strings start null and ints start 0, so
 * a skipped step leaves that default in place. TimeType and CostType have setters but no getters,
 * and are read only through their public fields.
 */
package com.galvitra.yuehan.app.pojo.request;

import com.galvitra.yuehan.app.pojo.basic.BaseData;

/**
 * 发布活动数据封装类, 由发布页面逐项设置.
 */
public class PublishAcData extends BaseData {

    public String Title;
    public String Content;
    /**
     * STID and STName, like SVID and SVName below, are set by separate setters, and nothing here
     * keeps an ID and its name in step.
     */
    public int STID;
    public String STName;
    public int TimeType;
    public String StartTime;
    public String EndTime;
    public int Area;
    public String Addr;
    public int SVID;
    public String SVName;
    public int CostType;
    /**
     * Price is a String here, while AcInfoResult.Data holds it as a double, so the two models use
     * different types for this value.
     */
    public String Price;
    public String Images;
    public int Type;

    public PublishAcData() {
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public int getSTID() {
        return STID;
    }

    public void setSTID(int STID) {
        this.STID = STID;
    }

    public String getSTName() {
        return STName;
    }

    public void setSTName(String STName) {
        this.STName = STName;
    }

    public void setTimeType(int timeType) {
        TimeType = timeType;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public int getArea() {
        return Area;
    }

    public void setArea(int area) {
        Area = area;
    }

    public String getAddr() {
        return Addr;
    }

    public void setAddr(String addr) {
        Addr = addr;
    }

    public int getSVID() {
        return SVID;
    }

    public void setSVID(int SVID) {
        this.SVID = SVID;
    }

    public String getSVName() {
        return SVName;
    }

    public void setSVName(String SVName) {
        this.SVName = SVName;
    }

    public void setCostType(int costType) {
        CostType = costType;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getImages() {
        return Images;
    }

    public void setImages(String images) {
        Images = images;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }
}
