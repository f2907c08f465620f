/*
 * Pairs a status block with a list of followed or following users. Each Data entry holds an ID,
 * name, portrait, remark, age, sex and a flag for whether the current user follows them. All
 * members are plain getters and setters with no logic.
 */
package com.galvitra.yuehan.app.pojo.response;

import java.util.List;

/**
 * 关注/粉丝列表响应(158).
 */
public class FollowResult {

    private Basis basis;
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
     * 关注/粉丝用户. Sex 1 男; IsFocus 1 表示我已关注.
     */
    public static class Data {

        private int UserId;
        private String Name;
        private String Portrait;
        private String Remark;
        private int Age;
        /**
         * Sex is an int here, while GroupMembersResult.Data keeps it as the String "1", so the two
         * cannot share one check.
         */
        private int Sex;
        /**
         * setIsFocus changes only this entry. Other objects describing the same user keep their
         * old value, since nothing here links them.
         */
        private int IsFocus;

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int userId) {
            UserId = userId;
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

        public int getIsFocus() {
            return IsFocus;
        }

        public void setIsFocus(int isFocus) {
            IsFocus = isFocus;
        }
    }
}
