/*
 * Represents one friend-list entry that links the current user (MID) to a friend (FID), with the
 * friend's avatar path, nickname, remark, group number and last chat time. It extends Data. Every
 * accessor is a plain pass-through except getChatTime, which routes the stored time through
 * PojoUtils.replaceTime. toString prints every field, with ChatTime in its raw stored form.
 */
package com.galvitra.yuehan.app.pojo.response;

import com.galvitra.yuehan.app.pojo.basic.Data;
import com.galvitra.yuehan.utils.PojoUtils;

public class Friend extends Data {
    /**
     * Id is kept apart from both FID and MID; the three are set independently and nothing here
     * relates them.
     */
    public int Id;
    public int FID;            //好友id
    public int MID;            //我的id
    public String FPortrait;   //好友头像路径
    public String FNickName;   //好友昵称
    public String FRemarks;    //好友备注
    /**
     * The group is held as an int number, not as a name.
     */
    public int FGroup;         //好友分组
    public String ChatTime;    //上次聊天时间

    public Friend() {
    }

    public Friend(int id, int FID, int MID, String FPortrait, String FNickName, String FRemarks, int FGroup, String chatTime) {
        Id = id;
        this.FID = FID;
        this.MID = MID;
        this.FPortrait = FPortrait;
        this.FNickName = FNickName;
        this.FRemarks = FRemarks;
        this.FGroup = FGroup;
        ChatTime = chatTime;
    }

    public String getFPortrait() {
        return FPortrait;
    }

    public void setFPortrait(String FPortrait) {
        this.FPortrait = FPortrait;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getFID() {
        return FID;
    }

    public void setFID(int FID) {
        this.FID = FID;
    }

    public int getMID() {
        return MID;
    }

    public void setMID(int MID) {
        this.MID = MID;
    }

    public String getFNickName() {
        return FNickName;
    }

    public void setFNickName(String FNickName) {
        this.FNickName = FNickName;
    }

    public String getFRemarks() {
        return FRemarks;
    }

    public void setFRemarks(String FRemarks) {
        this.FRemarks = FRemarks;
    }

    public int getFGroup() {
        return FGroup;
    }

    public void setFGroup(int FGroup) {
        this.FGroup = FGroup;
    }

    /**
     * Passes the raw field through PojoUtils.replaceTime on every call, so the value returned can
     * differ from what setChatTime stored and from what toString shows. The stored field itself is
     * never rewritten.
     */
    public String getChatTime() {
        return PojoUtils.replaceTime(ChatTime);
    }

    public void setChatTime(String chatTime) {
        ChatTime = chatTime;
    }

    @Override
    public String toString() {
        return "Friend{" +
                "Id=" + Id +
                ", FID=" + FID +
                ", MID=" + MID +
                ", FPortrait='" + FPortrait + '\'' +
                ", FNickName='" + FNickName + '\'' +
                ", FRemarks='" + FRemarks + '\'' +
                ", FGroup=" + FGroup +
                ", ChatTime='" + ChatTime + '\'' +
                '}';
    }
}
