/*
 * Holds the values for publishing one activity as a mutable object: text fields, several integer
 * IDs, three time strings, a capacity and two prices. Every field is public and also has a getter
 * and setter that read or write it unchanged, so both routes see the same state. Nothing here
 * validates, converts or links the values. Callers fill it either with the no-argument constructor
 * plus setters or with the all-fields constructor.
 */
package com.galvitra.yuehan.app.pojo.request;

import com.galvitra.yuehan.app.pojo.basic.Data;

public class PublishingActivitiesData extends Data{

    public String Title; //活动主题
    public String Content; //活动内容
    public int TID; //活动类型ID
    public int STID; //运动方式ID
    /**
     * RegDeadline, StartTime and EndTime are plain strings and nothing here parses them. Their
     * format is not checked, and neither is the order of deadline, start and end.
     */
    public String RegDeadline; //报名截止时间
    public String StartTime; //开始时间
    public String EndTime; //结束时间
    public int Area; //活动地区
    public String Addr; //活动地址
    public int SVID; //运动场馆ID
    public String SVName; //场馆名称
    public int Userlimit; //活动人数上限
    /**
     * Price and TotalPrice are set independently. No code here derives one from the other, for
     * example from Price times Userlimit, so callers keep them consistent themselves.
     */
    public double Price; //活动费用
    public double TotalPrice; //活动总费用
    /**
     * Type is a separate value from TID. The constructor takes TID as its third argument and type
     * as its last.
     */
    public int Type; //活动类型

    public PublishingActivitiesData(){}

    /**
     * Arguments are assigned one-to-one in field order. Swapping two int or two String arguments
     * still compiles, e.g. passing SVID where STID belongs, so match the parameter order
     * carefully.
     */
    public PublishingActivitiesData(String title, String content, int TID, int STID, String regDeadline, String startTime, String endTime, int area, String addr, int SVID, String SVName, int userlimit, double price, double totalPrice, int type) {
        Title = title;
        Content = content;
        this.TID = TID;
        this.STID = STID;
        RegDeadline = regDeadline;
        StartTime = startTime;
        EndTime = endTime;
        Area = area;
        Addr = addr;
        this.SVID = SVID;
        this.SVName = SVName;
        Userlimit = userlimit;
        Price = price;
        TotalPrice = totalPrice;
        Type = type;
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

    public int getTID() {
        return TID;
    }

    public void setTID(int TID) {
        this.TID = TID;
    }

    public int getSTID() {
        return STID;
    }

    public void setSTID(int STID) {
        this.STID = STID;
    }

    public String getRegDeadline() {
        return RegDeadline;
    }

    public void setRegDeadline(String regDeadline) {
        RegDeadline = regDeadline;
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

    public int getUserlimit() {
        return Userlimit;
    }

    public void setUserlimit(int userlimit) {
        Userlimit = userlimit;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public double getTotalPrice() {
        return TotalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        TotalPrice = totalPrice;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    @Override
    public String toString() {
        // Quotes each String field and prints the numbers bare. A null string shows as 'null'
        // inside the quotes, and the doubles use Java's default formatting, so a Price of 10
        // prints as 10.0.
        return "PublishingActivitiesData{" +
                "Title='" + Title + '\'' +
                ", Content='" + Content + '\'' +
                ", TID=" + TID +
                ", STID=" + STID +
                ", RegDeadline='" + RegDeadline + '\'' +
                ", StartTime='" + StartTime + '\'' +
                ", EndTime='" + EndTime + '\'' +
                ", Area=" + Area +
                ", Addr='" + Addr + '\'' +
                ", SVID=" + SVID +
                ", SVName='" + SVName + '\'' +
                ", Userlimit=" + Userlimit +
                ", Price=" + Price +
                ", TotalPrice=" + TotalPrice +
                ", Type=" + Type +
                '}';
    }
}
