/*
 * Holds one notice entry with an ID, title, TID, status, a display time string and an LX string.
 * getShowTime returns PojoUtils.replaceTime of ShowTime rather than the stored text, while the
 * other getters return their fields unchanged.
 */
package com.galvitra.yuehan.app.pojo.response;

import com.galvitra.yuehan.app.pojo.basic.Data;
import com.galvitra.yuehan.utils.PojoUtils;

public class ActivitiesNotice extends Data{

    public int ID; //ID
    public String Title; //标题
    public int TID; //所属ID
    public int Status; //状态
    public String ShowTime; //显示时间
    public String LX;

    public ActivitiesNotice(){}

    public ActivitiesNotice(int ID, String title, int TID, int status, String showTime, String LX) {
        this.ID = ID;
        Title = title;
        this.TID = TID;
        Status = status;
        ShowTime = showTime;
        this.LX = LX;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public int getTID() {
        return TID;
    }

    public void setTID(int TID) {
        this.TID = TID;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    /**
     * Only this getter applies replaceTime. The public field and toString both expose the string
     * exactly as it was set.
     */
    public String getShowTime() {
        return PojoUtils.replaceTime(ShowTime);
    }

    public void setShowTime(String showTime) {
        ShowTime = showTime;
    }

    public String getLX() {
        return LX;
    }

    public void setLX(String LX) {
        this.LX = LX;
    }

    @Override
    public String toString() {
        // Lists the fields in reverse declaration order, LX first and ID last, and prints ShowTime
        // raw rather than through getShowTime.
        return "ActivitiesNotice{" +
                "LX='" + LX + '\'' +
                ", ShowTime='" + ShowTime + '\'' +
                ", Status=" + Status +
                ", TID=" + TID +
                ", Title='" + Title + '\'' +
                ", ID=" + ID +
                '}';
    }
}
