/*
 * Describes one application or message entry. It holds AT, its own Id, Mid and Fid, apply remarks
 * and a reply. The read and apply statuses are Strings. It also holds the apply time, a name, a
 * portrait and a message. It extends Data. getApplyTime is the only getter that transforms its
 * field, passing ApplyTime through PojoUtils.replaceTime. toString prints the raw field instead,
 * so a log line and the getter may show different text.
 */
package com.galvitra.yuehan.app.pojo.response;

import com.galvitra.yuehan.app.pojo.basic.Data;
import com.galvitra.yuehan.utils.PojoUtils;

public class UserData extends Data {

    public int AT;
    public int Id;
    public int Mid;
    public int Fid;
    public String ApplyRemarks;
    public String Reply;
    /**
     * Both statuses are free-form Strings, and nothing in this class limits their values.
     */
    public String ReadStatus;
    public String ApplyStatus;
    public String ApplyTime;
    public String Name;
    public String Portrait;
    public String Msg;

    /**
     * Int fields start at 0 and strings start at null.
     */
    public UserData() {
        super();
    }

    /**
     * Parameters follow field order. this.AT is needed because that parameter has exactly the
     * field's name; the other parameters differ from their fields in case.
     */
    public UserData(int AT, int id, int mid, int fid, String applyRemarks, String reply, String readStatus
            , String applyStatus, String applyTime, String name, String portrait, String msg) {
        this.AT = AT;
        Id = id;
        Mid = mid;
        Fid = fid;
        ApplyRemarks = applyRemarks;
        Reply = reply;
        ReadStatus = readStatus;
        ApplyStatus = applyStatus;
        ApplyTime = applyTime;
        Name = name;
        Portrait = portrait;
        Msg = msg;
    }

    public int getAT() {
        return AT;
    }

    public void setAT(int AT) {
        this.AT = AT;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getMid() {
        return Mid;
    }

    public void setMid(int mid) {
        Mid = mid;
    }

    public int getFid() {
        return Fid;
    }

    public void setFid(int fid) {
        Fid = fid;
    }

    public String getApplyRemarks() {
        return ApplyRemarks;
    }

    public void setApplyRemarks(String applyRemarks) {
        ApplyRemarks = applyRemarks;
    }

    public String getReply() {
        return Reply;
    }

    public void setReply(String reply) {
        Reply = reply;
    }

    public String getReadStatus() {
        return ReadStatus;
    }

    public void setReadStatus(String readStatus) {
        ReadStatus = readStatus;
    }

    public String getApplyStatus() {
        return ApplyStatus;
    }

    public void setApplyStatus(String applyStatus) {
        ApplyStatus = applyStatus;
    }

    public String getApplyTime() {
        // The conversion runs on each call. Passing a value read here to setApplyTime stores it in
        // converted form.
        return PojoUtils.replaceTime(ApplyTime);
    }

    public void setApplyTime(String applyTime) {
        ApplyTime = applyTime;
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

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    @Override
    public String toString() {
        // ApplyTime appears as stored, not as getApplyTime returns it.
        return "UserData{" +
                "AT=" + AT +
                ", Id=" + Id +
                ", Mid=" + Mid +
                ", Fid=" + Fid +
                ", ApplyRemarks='" + ApplyRemarks + '\'' +
                ", Reply='" + Reply + '\'' +
                ", ReadStatus='" + ReadStatus + '\'' +
                ", ApplyStatus='" + ApplyStatus + '\'' +
                ", ApplyTime='" + ApplyTime + '\'' +
                ", Name='" + Name + '\'' +
                ", Portrait='" + Portrait + '\'' +
                ", Msg='" + Msg + '\'' +
                '}';
    }
}
