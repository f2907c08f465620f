/*
 * Wraps the nearby-people response: basis for the status and data for the users, each a plain
 * holder with getters and setters and no derived values.
 */
package com.galvitra.yuehan.app.pojo.response;

import java.util.List;

/**
 * 附近的人/找人响应(1002).
 */
public class PeopleNearbyResult {

    private Basis basis;
    /**
     * Null when the response omits data, so check it before iterating.
     */
    private List<Data> data;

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

    /**
     * 附近的人. Km 为显示用的距离文字.
     */
    public static class Data {

        private int UserID;
        private String Name;
        private String Portrait;
        private int Age;
        private int Sex;
        private String Remark;
        /**
         * Ready-made text rather than a number, so sorting or comparing by distance needs parsing
         * first. Otherwise show it as given.
         */
        private String Km;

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

        public int getAge() {
            return Age;
        }

        public void setAge(int age) {
            Age = age;
        }

        public int getSex() {
            return Sex;
        }

        public void setSex(int sex) {
            Sex = sex;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }

        public String getKm() {
            return Km;
        }

        public void setKm(String km) {
            Km = km;
        }
    }
}
