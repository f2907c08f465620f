/*
 * Holds one recommended activity for the home list, with public fields named after the response
 * keys and plain accessors. Only the start time is transformed on read: its getter strips a date
 * wrapper so callers get the millisecond digits as a string.
 */
package com.galvitra.yuehan.app.pojo.response;

import com.galvitra.yuehan.app.pojo.basic.Data;

/**
 * 首页推荐活动条目. StartTime 为毫秒值字符串, Distance 单位为米.
 */
public class MainActivities extends Data {

    /**
     * The fields are public and also wrapped by getters and setters, so code may use either. Only
     * StartTime's getter changes the value it returns.
     */
    public int Id;
    public String Title;
    public String STIcon;
    /**
     * Stored as received, wrapper included. Only getStartTime strips it, and toString prints this
     * raw form.
     */
    public String StartTime;
    public String Addr;
    public int Userlimit;
    public int ApplyCount;
    public double Price;
    public int UserID;
    public String UName;
    public int Status;
    public double Distance;

    public String getStartTime() {
        // "/Date(1500000000000)/" becomes "1500000000000", as in Activities.
        return StartTime.replace("/Date(", "").replace(")/", "");
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getSTIcon() {
        return STIcon;
    }

    public void setSTIcon(String STIcon) {
        this.STIcon = STIcon;
    }

    public String getAddr() {
        return Addr;
    }

    public void setAddr(String addr) {
        Addr = addr;
    }

    public int getUserlimit() {
        return Userlimit;
    }

    public void setUserlimit(int userlimit) {
        Userlimit = userlimit;
    }

    public int getApplyCount() {
        return ApplyCount;
    }

    public void setApplyCount(int applyCount) {
        ApplyCount = applyCount;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    public String getUName() {
        return UName;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public double getDistance() {
        return Distance;
    }

    public void setDistance(double distance) {
        Distance = distance;
    }

    @Override
    public String toString() {
        return "MainActivities{" +
                "Id=" + Id +
                ", Title='" + Title + '\'' +
                ", STIcon='" + STIcon + '\'' +
                ", StartTime='" + StartTime + '\'' +
                ", Addr='" + Addr + '\'' +
                ", Userlimit=" + Userlimit +
                ", ApplyCount=" + ApplyCount +
                ", Price=" + Price +
                ", UserID=" + UserID +
                ", UName='" + UName + '\'' +
                ", Status=" + Status +
                ", Distance=" + Distance +
                '}';
    }
}
