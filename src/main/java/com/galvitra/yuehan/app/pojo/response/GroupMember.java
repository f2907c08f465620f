/*
 * Describes one team membership row: the row id, team and user ids, application time, role id and
 * name, the user's name, avatar and sex, and two money amounts (an appearance fee and a running
 * total paid). It extends Data and has plain accessors only, with nothing derived or converted.
 */
package com.galvitra.yuehan.app.pojo.response;

import com.galvitra.yuehan.app.pojo.basic.Data;

public class GroupMember extends Data {
    public int Id;             //球队合作表id
    public int TeamID;         //球队id
    public int UserID;         //用户id
    /**
     * getApplyTime returns this as stored and does not strip the /date() wrapper that the field
     * comment mentions.
     */
    public String ApplyTime;   //申请时间 /date()
    /**
     * RoleID is a String, unlike the int ids above, so comparisons need equals rather than ==.
     */
    public String RoleID;      //权限id
    public String RoleName;    //权限名称
    public String UserName;    //用户名称
    public String Portrait;    //用户头像
    /**
     * Sex is text in this class.
     */
    public String Sex;         //用户性别
    /**
     * Both amounts are doubles and are set independently; TotalPay is not derived from Account
     * here.
     */
    public double Account;     //队员出场费
    public double TotalPay;    //队员累计付款

    public GroupMember() {
    }

    /**
     * Eleven positional parameters in field order. applyTime, roleID, roleName, userName, portrait
     * and sex are six consecutive Strings, so a swap among them compiles without error.
     */
    public GroupMember(int id, int teamID, int userID, String applyTime, String roleID, String roleName, String userName,
                       String portrait, String sex, double account, double totalPay) {
        Id = id;
        TeamID = teamID;
        UserID = userID;
        ApplyTime = applyTime;
        RoleID = roleID;
        RoleName = roleName;
        UserName = userName;
        Portrait = portrait;
        Sex = sex;
        Account = account;
        TotalPay = totalPay;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getTeamID() {
        return TeamID;
    }

    public void setTeamID(int teamID) {
        TeamID = teamID;
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    public String getApplyTime() {
        return ApplyTime;
    }

    public void setApplyTime(String applyTime) {
        ApplyTime = applyTime;
    }

    public String getRoleID() {
        return RoleID;
    }

    public void setRoleID(String roleID) {
        RoleID = roleID;
    }

    public String getRoleName() {
        return RoleName;
    }

    public void setRoleName(String roleName) {
        RoleName = roleName;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getPortrait() {
        return Portrait;
    }

    public void setPortrait(String portrait) {
        Portrait = portrait;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public double getAccount() {
        return Account;
    }

    public void setAccount(double account) {
        Account = account;
    }

    public double getTotalPay() {
        return TotalPay;
    }

    public void setTotalPay(double totalPay) {
        TotalPay = totalPay;
    }
}
