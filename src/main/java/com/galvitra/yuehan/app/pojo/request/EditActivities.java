/*
 * Gathers thirteen public values: the ints Id, STID, TID, SVID, Userlimit and Area, and the
 * strings Title, Content, RegDeadline, StartTime, EndTime, Addr and SVName. Each has a getter and
 * setter that read or write the field directly, and nothing checks ranges or formats. The class
 * adds no behaviour beyond Data.
 */
package com.galvitra.yuehan.app.pojo.request;

import com.galvitra.yuehan.app.pojo.basic.Data;

public class EditActivities extends Data {

    public int Id;

    public int STID;

    public int TID;

    public String Title;
    public String Content;
    /**
     * RegDeadline, StartTime and EndTime are plain strings, so no date format and no ordering
     * between them is enforced here; whatever text the caller sets is what the object holds.
     */
    public String RegDeadline;
    public String StartTime;
    public String EndTime;
    public String Addr;

    /**
     * SVID and SVName are set independently, so nothing keeps the two consistent with each other.
     */
    public int SVID;
    public String SVName;

    /**
     * Userlimit has no bound check; 0 or a negative value is stored as given.
     */
    public int Userlimit;
    public int Area;

    public EditActivities() {
    }

    /**
     * Arguments follow the field declaration order. Several ints and several strings sit next to
     * each other, so swapping, for example, startTime and endTime compiles and goes unnoticed.
     */
    public EditActivities(int id, int STID, int TID, String title, String content, String regDeadline, String startTime, String endTime, String addr, int SVID, String SVName, int userlimit, int area) {
        Id = id;
        this.STID = STID;
        this.TID = TID;
        Title = title;
        Content = content;
        RegDeadline = regDeadline;
        StartTime = startTime;
        EndTime = endTime;
        Addr = addr;
        this.SVID = SVID;
        this.SVName = SVName;
        Userlimit = userlimit;
        Area = area;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getSTID() {
        return STID;
    }

    public void setSTID(int STID) {
        this.STID = STID;
    }

    public int getTID() {
        return TID;
    }

    public void setTID(int TID) {
        this.TID = TID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getRegDeadline() {
        return RegDeadline;
    }

    public void setRegDeadline(String regDeadline) {
        RegDeadline = regDeadline;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getAddr() {
        return Addr;
    }

    public void setAddr(String addr) {
        Addr = addr;
    }

    public int getSVID() {
        return SVID;
    }

    public void setSVID(int SVID) {
        this.SVID = SVID;
    }

    public String getSVName() {
        return SVName;
    }

    public void setSVName(String SVName) {
        this.SVName = SVName;
    }

    public int getUserlimit() {
        return Userlimit;
    }

    public void setUserlimit(int userlimit) {
        Userlimit = userlimit;
    }

    public int getArea() {
        return Area;
    }

    public void setArea(int area) {
        Area = area;
    }
}
