/*
 * Holds a TeamID and a Remark string with plain accessors; the no-argument constructor leaves
 * TeamID at 0 and Remark null, while the two-argument one sets both.
 */
package com.galvitra.yuehan.app.pojo.request;

import com.galvitra.yuehan.app.pojo.basic.Data;

public class JoinGroups extends Data {

    public int TeamID;
    public String Remark;

    public JoinGroups() {
    }

    public JoinGroups(int teamID, String remark) {
        TeamID = teamID;
        Remark = remark;
    }

    public int getTeamID() {
        return TeamID;
    }

    public void setTeamID(int teamID) {
        TeamID = teamID;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }
}
