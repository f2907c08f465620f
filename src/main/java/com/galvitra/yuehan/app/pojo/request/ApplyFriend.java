/*
 * Holds four public values, FirendId, ApplyRemarks, GroupId and FRemarks, with a getter and setter
 * for each and a toString that prints all four. It extends Data, so it also carries the inherited
 * replace helper.
 */
package com.galvitra.yuehan.app.pojo.request;

import com.galvitra.yuehan.app.pojo.basic.Data;

public class ApplyFriend extends Data {

    public int FirendId;
    public String ApplyRemarks;
    public int GroupId;
    public String FRemarks;

    /**
     * Leaves both ints at 0 and both strings null until they are set.
     */
    public ApplyFriend() {
    }

    /**
     * Arguments map in order to FirendId, ApplyRemarks, GroupId and FRemarks; the last parameter
     * shares its field's name, hence this.
     */
    public ApplyFriend(int firendId, String applyRemarks, int groupId, String FRemarks) {
        FirendId = firendId;
        ApplyRemarks = applyRemarks;
        GroupId = groupId;
        this.FRemarks = FRemarks;
    }

    public int getFirendId() {
        return FirendId;
    }

    public void setFirendId(int firendId) {
        FirendId = firendId;
    }

    public String getApplyRemarks() {
        return ApplyRemarks;
    }

    public void setApplyRemarks(String applyRemarks) {
        ApplyRemarks = applyRemarks;
    }

    public int getGroupId() {
        return GroupId;
    }

    public void setGroupId(int groupId) {
        GroupId = groupId;
    }

    public String getFRemarks() {
        return FRemarks;
    }

    public void setFRemarks(String FRemarks) {
        this.FRemarks = FRemarks;
    }

    @Override
    public String toString() {
        return "ApplyFriend{" +
                "FirendId=" + FirendId +
                ", ApplyRemarks='" + ApplyRemarks + '\'' +
                ", GroupId=" + GroupId +
                ", FRemarks='" + FRemarks + '\'' +
                '}';
    }
}
