/*
 * Carries three public values, ApplyTeamID, Reply and ApplyType, readable and writable either
 * directly or through the matching accessors, and adds nothing else to Data.
 */
package com.galvitra.yuehan.app.pojo.request;

import com.galvitra.yuehan.app.pojo.basic.Data;

public class ApplyGroupCall extends Data {

    public int ApplyTeamID;
    public String Reply;
    public int ApplyType;

    /**
     * With this constructor ApplyTeamID and ApplyType stay 0 and Reply stays null until set.
     */
    public ApplyGroupCall() {
    }

    public ApplyGroupCall(int applyTeamID, String reply, int applyType) {
        ApplyTeamID = applyTeamID;
        Reply = reply;
        ApplyType = applyType;
    }

    public int getApplyTeamID() {
        return ApplyTeamID;
    }

    public void setApplyTeamID(int applyTeamID) {
        ApplyTeamID = applyTeamID;
    }

    public String getReply() {
        return Reply;
    }

    public void setReply(String reply) {
        Reply = reply;
    }

    public int getApplyType() {
        return ApplyType;
    }

    public void setApplyType(int applyType) {
        ApplyType = applyType;
    }
}
