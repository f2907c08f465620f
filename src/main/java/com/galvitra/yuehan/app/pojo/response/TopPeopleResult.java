/*
 * Holds the top-people ranking response: a basis header plus a list of ranked users. Each user is
 * a nested Data whose private fields are reached through getters and setters. Inside this file the
 * name Data refers to the nested class, and Basis is resolved from the same package. Both
 * top-level fields stay null until their setters run.
 */
package com.galvitra.yuehan.app.pojo.response;

import java.util.List;

/**
 * 达人榜响应(1003).
 */
public class TopPeopleResult {

    private Basis basis;
    /**
     * Stays null until setData is called, so callers check for null before iterating.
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
     * 榜单用户. Sort 为名次.
     */
    public static class Data {

        private int UserID;
        private String Name;
        private String Portrait;
        private String Remark;
        private int Focus;
        /**
         * Nothing in this class reorders the list by this value. Showing users in rank order
         * therefore requires sorting on getSort, because the list keeps whatever order it was set
         * with.
         */
        private int Sort;
        private int Age;
        private int Sex;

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

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }

        public int getFocus() {
            return Focus;
        }

        public void setFocus(int focus) {
            Focus = focus;
        }

        public int getSort() {
            return Sort;
        }

        public void setSort(int sort) {
            Sort = sort;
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
    }
}
