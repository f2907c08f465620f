/*
 * Represents one activity the user has signed up for: title, image, start time, address,
 * participant limit and count, unit price, the organiser's id, name and sex, and two status codes.
 * It does not extend Data. Only getStartTime does any work, passing the stored time through
 * PojoUtils.replaceTime on each read. Every other accessor returns or stores its field as is.
 */
package com.galvitra.yuehan.app.pojo.response;

import com.galvitra.yuehan.utils.PojoUtils;

public class MyRegistration {
    public int Id;         //活动id
    public String Title;   //活动标题
    public String STIcon;  //活动图片
    /**
     * Kept as received; it is converted only when read through getStartTime.
     */
    public String StartTime;  //活动开始时间
    public String Addr;    //活动地址
    public int Userlimit;  //限定人数
    public int ApplyNum;   //已报名数量
    public double Price;   //单价
    public int UserID;     //组队创建人id
    public String UserName; //组队创建人姓名
    /**
     * Sex is an int code in this class, whereas GroupMember keeps it as a String.
     */
    public int Sex;        //性别
    /**
     * Per the field comments, SportsStatus and ApplyStatus are separate int codes: one describes
     * the activity, the other whether this user takes part.
     */
    public int SportsStatus;   //活动状态
    public int ApplyStatus;    //是否参加活动

    public MyRegistration() {
    }

    /**
     * Thirteen positional parameters in field order. userlimit and applyNum form one run of ints,
     * and sex, sportsStatus and applyStatus form another, so swapping neighbours compiles
     * silently.
     */
    public MyRegistration(int id, String title, String STIcon, String startTime, String addr, int userlimit,
                          int applyNum, double price, int userID, String userName, int sex, int sportsStatus,
                          int applyStatus) {
        Id = id;
        Title = title;
        this.STIcon = STIcon;
        StartTime = startTime;
        Addr = addr;
        Userlimit = userlimit;
        ApplyNum = applyNum;
        Price = price;
        UserID = userID;
        UserName = userName;
        Sex = sex;
        SportsStatus = sportsStatus;
        ApplyStatus = applyStatus;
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

    /**
     * Each call re-runs the conversion on the raw field, so the stored value itself never changes.
     */
    public String getStartTime() {
        return PojoUtils.replaceTime(StartTime);
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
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

    public int getApplyNum() {
        return ApplyNum;
    }

    public void setApplyNum(int applyNum) {
        ApplyNum = applyNum;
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

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public int getSportsStatus() {
        return SportsStatus;
    }

    public void setSportsStatus(int sportsStatus) {
        SportsStatus = sportsStatus;
    }

    public int getApplyStatus() {
        return ApplyStatus;
    }

    public void setApplyStatus(int applyStatus) {
        ApplyStatus = applyStatus;
    }
}
