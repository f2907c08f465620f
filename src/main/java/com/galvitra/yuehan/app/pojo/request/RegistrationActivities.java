/*
 * Holds SIP, MID and an applicant count as public fields with matching accessors.
 */
package com.galvitra.yuehan.app.pojo.request;

import com.galvitra.yuehan.app.pojo.basic.Data;

public class RegistrationActivities extends Data{

    /**
     * Starts at 1, so an object built with the no-argument constructor counts a single applicant.
     * The three-argument constructor overwrites it with whatever is passed, including 0 or
     * negative values.
     */
    public int ApplyNum = 1; //活动报名人数
    public int SIP; //活动ID
    public int MID; //会员ID

    public RegistrationActivities(){}

    public RegistrationActivities(int SIP, int MID, int applyNum) {
        this.SIP = SIP;
        this.MID = MID;
        ApplyNum = applyNum;
    }

    public int getSIP() {
        return SIP;
    }

    public void setSIP(int SIP) {
        this.SIP = SIP;
    }

    public int getMID() {
        return MID;
    }

    public void setMID(int MID) {
        this.MID = MID;
    }

    public int getApplyNum() {
        return ApplyNum;
    }

    public void setApplyNum(int applyNum) {
        ApplyNum = applyNum;
    }

    @Override
    public String toString() {
        return "RegistrationActivities{" +
                "SIP=" + SIP +
                ", MID=" + MID +
                ", ApplyNum=" + ApplyNum +
                '}';
    }
}
