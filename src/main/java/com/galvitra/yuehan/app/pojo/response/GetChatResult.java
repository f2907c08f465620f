/*
 * Pairs a status block with a list of private messages, each giving the sender's ID, name and
 * portrait plus the message content and creation time. All members are plain accessors that store
 * and return references as given.
 */
package com.galvitra.yuehan.app.pojo.response;

import java.util.List;

/**
 * 私信列表响应(153).
 */
public class GetChatResult {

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
     * 私信: 发送人, 内容(可含表情编码)与时间.
     */
    public static class Data {

        /**
         * FromUserId has a getter but no setter, so it is filled only by direct field writes such
         * as reflective JSON mapping, and reads 0 otherwise.
         */
        private int FromUserId;
        private String Name;
        private String Portrait;
        private String Content;
        /**
         * CreateTime is a String, so ordering messages by it is a text comparison.
         */
        private String CreateTime;

        public int getFromUserId() {
            return FromUserId;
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

        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            Content = content;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String createTime) {
            CreateTime = createTime;
        }
    }
}
