/*
 * Holds one response as a Basis object plus a list of Data records, each a flat set of per-user
 * values with a plain getter and setter per field. getApplyTime is the only accessor that changes
 * a value: it passes the stored ApplyTime string through FriendlyDateUtils.formatSqlDate on every
 * read, so the stored and returned values can differ.
 */
package com.galvitra.yuehan.app.pojo.response;

import com.galvitra.yuehan.utils.FriendlyDateUtils;

import java.util.List;

public class AcJoinUsersResult {

    private Basis basis;

    /**
     * Null until setData is called; getData returns the same list reference it was given, so
     * changes made through that reference show up here.
     */
    private List<Data> data;

    public static class Data {
        private int Id;
        private int SIP;
        private int Sex;
        /**
         * Kept in the raw form passed to setApplyTime; only the getter reformats it.
         */
        private String ApplyTime;
        private int Status;
        /**
         * Separate from Focus below; each has its own accessor pair and neither is derived from
         * the other.
         */
        private int isFocus;
        private int Focus;
        private int UserID;
        private String Name;
        private String Portrait;
        /**
         * Stored as a String here, while UserCenterInfoResult.Data keeps its Age as an int.
         */
        private String Age;
        private String Remark;

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public int getSIP() {
            return SIP;
        }

        public void setSIP(int SIP) {
            this.SIP = SIP;
        }

        public int getSex() {
            return Sex;
        }

        public void setSex(int sex) {
            Sex = sex;
        }

        /**
         * Reformats on each call rather than caching, so setApplyTime followed by getApplyTime
         * need not hand back the string that was set.
         */
        public String getApplyTime() {
            return FriendlyDateUtils.formatSqlDate(ApplyTime);
        }

        public void setApplyTime(String applyTime) {
            ApplyTime = applyTime;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int status) {
            Status = status;
        }

        public int getIsFocus() {
            return isFocus;
        }

        public void setIsFocus(int isFocus) {
            this.isFocus = isFocus;
        }

        public int getFocus() {
            return Focus;
        }

        public void setFocus(int focus) {
            Focus = focus;
        }

        public int getUserID() {
            return UserID;
        }

        public void setUserID(int userID) {
            UserID = userID;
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

        public String getAge() {
            return Age;
        }

        public void setAge(String age) {
            Age = age;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }
    }

    public Basis getBasis() {
        return basis;
    }

    public void setBasis(Basis basis) {
        this.basis = basis;
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }
}
