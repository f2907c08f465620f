package com.galvitra.yuehan.app.pojo.request;

import com.galvitra.yuehan.app.pojo.basic.Data;

/**
 * 发布活动请求数据, 字段与 PublishingActivitiesData 相同. Type 0 球队活动, 1 个人活动.
 */
public class PublishActivityRequest extends Data {

    public String Title;
    public String Content;
    public int TID;
    public int STID;
    public String RegDeadline;
    public String StartTime;
    public String EndTime;
    public int Area;
    public String Addr;
    public int SVID;
    public String SVName;
    public int Userlimit;
    public double Price;
    public double TotalPrice;
    public int Type;

    public PublishActivityRequest() {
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
        return "PublishActivityRequest{" +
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
