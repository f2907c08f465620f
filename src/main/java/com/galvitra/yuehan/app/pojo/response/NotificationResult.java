/*
 * Wraps the post notification list. basis carries the status and data the entries, each naming who
 * acted, on which post, when, and the post's type.
 */
package com.galvitra.yuehan.app.pojo.response;

import java.util.List;

/**
 * 帖子通知列表响应(159).
 */
public class NotificationResult {

    private Basis basis;
    /**
     * Null after deserializing a response without a data key, and possibly empty, so check both
     * before use.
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
     * 帖子通知. BBSType 1 为视频帖.
     */
    public static class Data {

        private int UserID;
        private String NickName;
        private String Portrait;
        private String Title;
        /**
         * Kept as the raw string from the response, with no parsing or formatting here.
         */
        private String CreateTime;
        /**
         * Has a getter but no setter, so only deserialization fills it.
         */
        private int BBSId;
        private int BBSType;

        public int getUserID() {
            return UserID;
        }

        public void setUserID(int userID) {
            UserID = userID;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String nickName) {
            NickName = nickName;
        }

        public String getPortrait() {
            return Portrait;
        }

        public void setPortrait(String portrait) {
            Portrait = portrait;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String createTime) {
            CreateTime = createTime;
        }

        public int getBBSId() {
            return BBSId;
        }

        public int getBBSType() {
            return BBSType;
        }

        public void setBBSType(int BBSType) {
            this.BBSType = BBSType;
        }
    }
}
