package com.galvitra.yuehan.app.pojo.response;

import com.galvitra.yuehan.app.pojo.basic.Data;

/**
 * 活动参与者: 会员ID与头像.
 */
public class Participant extends Data {

    public int MID;
    public String MIcon;

    public int getMID() {
        return MID;
    }

    public void setMID(int MID) {
        this.MID = MID;
    }

    public String getMIcon() {
        return MIcon;
    }

    public void setMIcon(String MIcon) {
        this.MIcon = MIcon;
    }

    @Override
    public String toString() {
        return "Participant{" +
                "MID=" + MID +
                ", MIcon='" + MIcon + '\'' +
                '}';
    }
}
