/*
 * Holds one team notification as public fields with accessors, plus a toString that prints every
 * field. Nothing here checks or converts the codes: AT stays an int, while Status and CreateTime
 * stay strings. A caller therefore compares Status against string codes with equals, and must
 * parse CreateTime itself before using it as a time.
 */
package com.galvitra.yuehan.app.pojo.response;

import com.galvitra.yuehan.app.pojo.basic.Data;

/**
 * 球队通知: AT 3 为入队申请, 4 为申请回复; Status "0" 待处理, "1" 同意, "2" 拒绝; CreateTime 为毫秒值字符串.
 */
public class TeamData extends Data {

    public int Id;
    /**
     * TeamId has a getter but no setter, so it can be set only by writing the public field
     * directly.
     */
    public String TeamId;
    public int AT;
    /**
     * Status is a string, so test codes with equals("1") rather than comparing with ==.
     */
    public String Status;
    public String Name;
    public String Portrait;
    public String Remarks;
    public String Reply;
    /**
     * Stored as text; parse it with Long.parseLong before passing it to anything that expects a
     * millisecond value.
     */
    public String CreateTime;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getTeamId() {
        return TeamId;
    }

    public int getAT() {
        return AT;
    }

    public void setAT(int AT) {
        this.AT = AT;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPortrait() {
        return Portrait;
    }

    public void setPortrait(String portrait) {
        Portrait = portrait;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public String getReply() {
        return Reply;
    }

    public void setReply(String reply) {
        Reply = reply;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    @Override
    public String toString() {
        return "TeamData{" +
                "Id=" + Id +
                ", TeamId='" + TeamId + '\'' +
                ", AT=" + AT +
                ", Status='" + Status + '\'' +
                ", Name='" + Name + '\'' +
                ", Portrait='" + Portrait + '\'' +
                ", Remarks='" + Remarks + '\'' +
                ", Reply='" + Reply + '\'' +
                ", CreateTime='" + CreateTime + '\'' +
                '}';
    }
}
