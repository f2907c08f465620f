/*
 * Holds the full detail of one activity in thirty-one public fields, with a matching
 * thirty-one-argument constructor and getter/setter pairs. Most getters return their field as
 * stored. getRegDeadline, getEndTime and getStartTime instead return PojoUtils.replaceTime applied
 * to the field, so for those three a direct field read and a getter call can differ. Flags come in
 * two forms: Secrets, Contrasted and IsCollect are booleans, while IsApply is a String.
 */
package com.galvitra.yuehan.app.pojo.response;

import com.galvitra.yuehan.app.pojo.basic.Data;
import com.galvitra.yuehan.utils.PojoUtils;

public class ActivitiesDetail extends Data {


    public int Comments;
    public String CName;
    public String TName;
    public String SVName;
    public int Type;
    public int Area;
    public String STName;
    public int SVID;
    public int UserID;
    public String MIcon;
    public boolean Secrets;
    public String Title;
    public int Status;
    public int Userlimit;
    public String MName;
    public int TID;
    public boolean Contrasted;
    public double Price;
    public String RegDeadline;
    public String EndTime;
    public int Id;
    public String StartTime;
    public String Addr;
    public String Content;
    public int Visits;
    public int STID;
    public String IsApply;
    /**
     * Inside this class the field named Long obscures java.lang.Long wherever a simple name is
     * read as an expression. Code here that needs the wrapper type, e.g. to call valueOf, must
     * write java.lang.Long. Long and Lat are kept as strings, and nothing here parses or
     * range-checks them.
     */
    public String Long;
    public String Lat;
    public String Account;
    public boolean IsCollect;

    public ActivitiesDetail(){}

    /**
     * Takes thirty-one positional arguments with many neighbouring ints and strings, e.g. type and
     * area. The times come in the order regDeadline, endTime, startTime rather than start before
     * end, and a swap of same-typed arguments compiles silently. The aLong parameter fills the
     * Long field.
     */
    public ActivitiesDetail(int comments, String CName, String TName, String SVName, int type, int area, String STName, int SVID, int userID, String MIcon, boolean secrets, String title, int status, int userlimit, String MName, int TID, boolean contrasted, double price, String regDeadline, String endTime, int id, String startTime, String addr, String content, int visits, int STID, String isApply, String aLong, String lat, String account, boolean isCollect) {
        Comments = comments;
        this.CName = CName;
        this.TName = TName;
        this.SVName = SVName;
        Type = type;
        Area = area;
        this.STName = STName;
        this.SVID = SVID;
        UserID = userID;
        this.MIcon = MIcon;
        Secrets = secrets;
        Title = title;
        Status = status;
        Userlimit = userlimit;
        this.MName = MName;
        this.TID = TID;
        Contrasted = contrasted;
        Price = price;
        RegDeadline = regDeadline;
        EndTime = endTime;
        Id = id;
        StartTime = startTime;
        Addr = addr;
        Content = content;
        Visits = visits;
        this.STID = STID;
        IsApply = isApply;
        Long = aLong;
        Lat = lat;
        Account = account;
        IsCollect = isCollect;
    }

    /**
     * Comments and Visits are counts carried as ints with no bounds checks. They are 0 after the
     * no-argument constructor.
     */
    public int getComments() {
        return Comments;
    }

    public void setComments(int comments) {
        Comments = comments;
    }

    public String getSVName() {
        return SVName;
    }

    public void setSVName(String SVName) {
        this.SVName = SVName;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getArea() {
        return Area;
    }

    public void setArea(int area) {
        Area = area;
    }

    public String getSTName() {
        return STName;
    }

    public void setSTName(String STName) {
        this.STName = STName;
    }

    public int getSVID() {
        return SVID;
    }

    public void setSVID(int SVID) {
        this.SVID = SVID;
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    public String getMIcon() {
        return MIcon;
    }

    public void setMIcon(String MIcon) {
        this.MIcon = MIcon;
    }

    /**
     * Secrets, Contrasted and IsCollect are read through is-prefixed getters, and each is false
     * until set.
     */
    public boolean isSecrets() {
        return Secrets;
    }

    public void setSecrets(boolean secrets) {
        Secrets = secrets;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getUserlimit() {
        return Userlimit;
    }

    public void setUserlimit(int userlimit) {
        Userlimit = userlimit;
    }

    public String getMName() {
        return MName;
    }

    public void setMName(String MName) {
        this.MName = MName;
    }

    public int getTID() {
        return TID;
    }

    public void setTID(int TID) {
        this.TID = TID;
    }

    public boolean isContrasted() {
        return Contrasted;
    }

    public void setContrasted(boolean contrasted) {
        Contrasted = contrasted;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    /**
     * Returns PojoUtils.replaceTime of the stored value. setRegDeadline stores its argument as
     * given, so only reads through this getter see the replaced form. getEndTime and getStartTime
     * follow the same rule.
     */
    public String getRegDeadline() {
        return PojoUtils.replaceTime(RegDeadline);
    }

    public void setRegDeadline(String regDeadline) {
        RegDeadline = regDeadline;
    }

    public String getEndTime() {
        return PojoUtils.replaceTime(EndTime);
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    /**
     * Id is the twenty-first constructor argument, not the first, so a positional call must count
     * carefully.
     */
    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getStartTime() {
        return PojoUtils.replaceTime(StartTime);
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getAddr() {
        return Addr;
    }

    public void setAddr(String addr) {
        Addr = addr;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public int getVisits() {
        return Visits;
    }

    public void setVisits(int visits) {
        Visits = visits;
    }

    public int getSTID() {
        return STID;
    }

    public void setSTID(int STID) {
        this.STID = STID;
    }

    /**
     * Returns IsApply as the raw String it was given. Unlike the boolean flags, it may be null.
     */
    public String getIsApply() {
        return IsApply;
    }

    public void setIsApply(String isApply) {
        IsApply = isApply;
    }

    public String getLong() {
        return Long;
    }

    public void setLong(String aLong) {
        Long = aLong;
    }

    public String getLat() {
        return Lat;
    }

    public void setLat(String lat) {
        Lat = lat;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    /**
     * CName and TName have their accessors at the end of the class but are the second and third
     * constructor arguments.
     */
    public String getCName() {
        return CName;
    }

    public void setCName(String CName) {
        this.CName = CName;
    }

    public String getTName() {
        return TName;
    }

    public void setTName(String TName) {
        this.TName = TName;
    }

    public boolean isCollect() {
        return IsCollect;
    }

    public void setIsCollect(boolean isCollect) {
        IsCollect = isCollect;
    }
}
