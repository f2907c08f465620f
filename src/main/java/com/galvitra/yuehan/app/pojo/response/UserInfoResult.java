/*
 * Holds a user profile response in three independent parts, each reached by its own getter and
 * each left null until its setter runs. Inside this file, Data means the nested account type,
 * while Basis and Personal come from the same package.
 */
package com.galvitra.yuehan.app.pojo.response;

/**
 * 用户资料响应(107): data 为账号资料, personal 为个人资料.
 */
public class UserInfoResult {

    private Basis basis;
    private Data data;
    private Personal personal;

    public Basis getBasis() {
        return basis;
    }

    public void setBasis(Basis basis) {
        this.basis = basis;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Personal getPersonal() {
        return personal;
    }

    public void setPersonal(Personal personal) {
        this.personal = personal;
    }

    /**
     * 账号资料. Sex 1 男, 2 女; DayOfBirth 为 yyyy-MM-dd.
     */
    public static class Data {

        private String Name;
        private String Portrait;
        /**
         * Stored exactly as received; nothing here limits it to 1 or 2, so display code needs a
         * branch for any other value.
         */
        private int Sex;
        /**
         * Kept as text; parse it with the yyyy-MM-dd pattern before working out an age or showing
         * a localized date.
         */
        private String DayOfBirth;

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

        public int getSex() {
            return Sex;
        }

        public void setSex(int sex) {
            Sex = sex;
        }

        public String getDayOfBirth() {
            return DayOfBirth;
        }

        public void setDayOfBirth(String dayOfBirth) {
            DayOfBirth = dayOfBirth;
        }
    }
}
