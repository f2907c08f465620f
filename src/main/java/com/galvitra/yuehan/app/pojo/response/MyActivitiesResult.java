/*
 * Wraps the activity list response, with the status block in basis and the entries in data. Each
 * entry is a plain holder whose StartTime is kept exactly as received, with none of the wrapper
 * stripping that MainActivities.getStartTime applies.
 */
package com.galvitra.yuehan.app.pojo.response;

import java.util.List;

/**
 * 我参加的/我发布的活动列表响应(415/456).
 */
public class MyActivitiesResult {

    private Basis basis;
    /**
     * Null when the response has no data key, so check it before iterating.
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
     * 活动条目. UserName 为空时显示当前用户昵称.
     */
    public static class Data {

        private int Id;
        private String Title;
        private String Addr;
        private String StartTime;
        /**
         * getUserName returns the value untouched. The fallback in the class note must be applied
         * by whoever displays the name.
         */
        private String UserName;
        private int Sex;

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getAddr() {
            return Addr;
        }

        public void setAddr(String addr) {
            Addr = addr;
        }

        public String getStartTime() {
            return StartTime;
        }

        public void setStartTime(String startTime) {
            StartTime = startTime;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }

        public int getSex() {
            return Sex;
        }

        public void setSex(int sex) {
            Sex = sex;
        }
    }
}
