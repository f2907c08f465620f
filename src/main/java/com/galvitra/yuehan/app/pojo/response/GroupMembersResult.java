/*
 * Pairs a status block with the list of team members, each holding a portrait, a display name and
 * a sex code.
 */
package com.galvitra.yuehan.app.pojo.response;

import java.util.List;

/**
 * 球队成员列表响应(714).
 */
public class GroupMembersResult {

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
     * 群成员: 头像, 显示名称与性别("1" 男).
     */
    public static class Data {

        private String Portrait;
        private String RoleName;
        /**
         * Sex is a String here, unlike the int in FollowResult.Data. A male check therefore needs
         * "1".equals(sex) rather than a numeric comparison, and that form also handles a null
         * value.
         */
        private String Sex;

        public String getPortrait() {
            return Portrait;
        }

        public void setPortrait(String portrait) {
            Portrait = portrait;
        }

        public String getRoleName() {
            return RoleName;
        }

        public void setRoleName(String roleName) {
            RoleName = roleName;
        }

        public String getSex() {
            return Sex;
        }

        public void setSex(String sex) {
            Sex = sex;
        }
    }
}
