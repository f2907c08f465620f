/*
 * Holds one activity summary as public fields plus getters and setters. Every getter returns its
 * field unchanged except getStartTime, which strips wrapper text from StartTime before returning
 * it; setStartTime and toString use the raw stored value. The thirteen-argument constructor fills
 * every field. The no-argument one leaves numbers at 0, Contrasted false and strings null.
 */
package com.galvitra.yuehan.app.pojo.response;

import com.galvitra.yuehan.app.pojo.basic.Data;

public class Activities extends Data{

    public int Id; //活动ID
    public String Title; //活动主题
    public String STIcon; //运动方式图标
    public String StartTime; //开始时间
    public String Addr; //活动地址
    public int Userlimit; //活动人数上限
    /**
     * ApplyNum and Userlimit are independent, and nothing here stops ApplyNum from exceeding
     * Userlimit.
     */
    public int ApplyNum; //已报名人数
    public double Price; //活动费用
    public boolean Contrasted;
    public int UserID; //发布人ID
    public String MName; //发布人名称
    public int Sex; //会员性别
    public int Status;

    public Activities(){}

    /**
     * Parameters follow the field order, with status last. Several neighbouring ints (userlimit
     * and applyNum, then userID, sex and status) can be swapped without a compile error.
     */
    public Activities(int id, String title, String STIcon, String startTime, String addr, int userlimit, int applyNum, double price, boolean contrasted, int userID, String MName, int sex, int status) {
        Id = id;
        Title = title;
        this.STIcon = STIcon;
        StartTime = startTime;
        Addr = addr;
        Userlimit = userlimit;
        ApplyNum = applyNum;
        Price = price;
        Contrasted = contrasted;
        UserID = userID;
        this.MName = MName;
        Sex = sex;
        Status=status;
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

    public String getStartTime() {
        // Removes every occurrence of the literal texts /Date( and )/ using String.replace, which
        // matches plain text rather than a pattern. For example, /Date(123)/ becomes 123, and a
        // value without those markers comes back unchanged. A null StartTime makes this throw
        // NullPointerException.
        return StartTime.replace("/Date(","").replace(")/","");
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

    public boolean isContrasted() {
        return Contrasted;
    }

    public void setContrasted(boolean contrasted) {
        Contrasted = contrasted;
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    public String getMName() {
        return MName;
    }

    public void setMName(String MName) {
        this.MName = MName;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    @Override
    public String toString() {
        // Uses the raw StartTime field, so the printed value still carries the /Date( and )/
        // markers that getStartTime removes.
        return "Activities{" +
                "Id=" + Id +
                ", Title='" + Title + '\'' +
                ", STIcon='" + STIcon + '\'' +
                ", StartTime='" + StartTime + '\'' +
                ", Addr='" + Addr + '\'' +
                ", Userlimit=" + Userlimit +
                ", ApplyNum=" + ApplyNum +
                ", Price=" + Price +
                ", Contrasted=" + Contrasted +
                ", UserID=" + UserID +
                ", MName='" + MName + '\'' +
                ", Sex=" + Sex +
                ", Status=" + Status +
                '}';
    }
}
