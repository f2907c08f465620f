/*
 * Bundles a friend request's target ID, avatar, remark and name into one object, built only by the
 * four-argument constructor since there is no empty one. Only UserId and UserName have setters.
 */
package com.galvitra.yuehan.app.pojo.response;

import com.galvitra.yuehan.app.pojo.basic.Data;

/**
 * 添加好友时在两个页面之间传递的申请信息(Serializable).
 */
public class ApplyFriendCollect extends Data {

    public int UserId;
    public String UserHeader;
    public String ApplyRemark;
    public String UserName;

    public ApplyFriendCollect(int userId, String userHeader, CharSequence applyRemark, String userName) {
        UserId = userId;
        UserHeader = userHeader;
        // A null remark becomes "", and any other CharSequence is copied out with toString. Later
        // edits to a mutable source, such as an edit field's text, therefore do not change the
        // stored remark.
        ApplyRemark = null == applyRemark ? "" : applyRemark.toString();
        UserName = userName;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getUserHeader() {
        return UserHeader;
    }

    public String getApplyRemark() {
        return ApplyRemark;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    @Override
    public String toString() {
        return "ApplyFriendCollect{" +
                "UserId=" + UserId +
                ", UserHeader='" + UserHeader + '\'' +
                ", ApplyRemark='" + ApplyRemark + '\'' +
                ", UserName='" + UserName + '\'' +
                '}';
    }
}
