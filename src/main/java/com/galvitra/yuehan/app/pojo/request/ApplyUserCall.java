/*
 * Bundles six public values: a string UserID, ints ApplyID, ApplyType and FirendsGroup, and
 * strings FirendsRemarks and Reply. Every field has a plain getter and setter with no checks.
 */
package com.galvitra.yuehan.app.pojo.request;

import com.galvitra.yuehan.app.pojo.basic.Data;

public class ApplyUserCall extends Data {
    /**
     * Typed as String, unlike the int ApplyID, so it is set from text rather than a number.
     */
    public String UserID;

    public int ApplyID;

    public int ApplyType;

    public String FirendsRemarks;

    public String Reply;

    public int FirendsGroup;

    /**
     * All fields start at 0 or null here.
     */
    public ApplyUserCall() {
    }

    /**
     * Parameter order is userID, applyID, applyType, firendsRemarks, reply, firendsGroup; the two
     * strings sit side by side between ints, so swapping firendsRemarks and reply still compiles.
     */
    public ApplyUserCall(String userID, int applyID, int applyType, String firendsRemarks, String reply, int firendsGroup) {
        UserID = userID;
        ApplyID = applyID;
        ApplyType = applyType;
        FirendsRemarks = firendsRemarks;
        Reply = reply;
        FirendsGroup = firendsGroup;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public int getApplyID() {
        return ApplyID;
    }

    public void setApplyID(int applyID) {
        ApplyID = applyID;
    }

    public int getApplyType() {
        return ApplyType;
    }

    public void setApplyType(int applyType) {
        ApplyType = applyType;
    }

    public String getFirendsRemarks() {
        return FirendsRemarks;
    }

    public void setFirendsRemarks(String firendsRemarks) {
        FirendsRemarks = firendsRemarks;
    }

    public String getReply() {
        return Reply;
    }

    public void setReply(String reply) {
        Reply = reply;
    }

    public int getFirendsGroup() {
        return FirendsGroup;
    }

    public void setFirendsGroup(int firendsGroup) {
        FirendsGroup = firendsGroup;
    }
}
