/*
 * Holds one response as a Basis plus a list of Data records, each a flat set of int and string
 * values with a plain getter and setter per field. Nothing is converted on the way in or out, so
 * timestamps come back exactly as stored.
 */
package com.galvitra.yuehan.app.pojo.response;

import java.util.List;

public class CommentListResult {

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
     * Has only the implicit no-argument constructor, so int fields read as 0 and strings as null
     * until set.
     */
    public static class Data {
        private int Id;
        private int Type;
        private int FkID;
        /**
         * The R-prefixed fields form one group with its own user id, name, portrait, content and
         * creation time, while the U-prefixed group below has only an id, content and creation
         * time, with no name or portrait.
         */
        private int RUserId;
        private String RUserName;
        private String RUserPortrait;
        private int UUserId;
        private String UContent;
        /**
         * Raw string, unlike AcJoinUsersResult.Data.getApplyTime, which reformats its value on
         * read.
         */
        private String UCreateTime;
        private String RContent;
        private String RCreateTime;
        /**
         * Separate from Type; the two ints are set and read independently.
         */
        private int BBSType;

        public int getBBSType() {
            return BBSType;
        }

        public void setBBSType(int BBSType) {
            this.BBSType = BBSType;
        }

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public int getType() {
            return Type;
        }

        public void setType(int type) {
            Type = type;
        }

        public int getFkID() {
            return FkID;
        }

        public void setFkID(int fkID) {
            FkID = fkID;
        }

        public int getRUserId() {
            return RUserId;
        }

        public void setRUserId(int RUserId) {
            this.RUserId = RUserId;
        }

        public String getRUserName() {
            return RUserName;
        }

        public void setRUserName(String RUserName) {
            this.RUserName = RUserName;
        }

        public String getRContent() {
            return RContent;
        }

        public void setRContent(String RContent) {
            this.RContent = RContent;
        }

        public String getRCreateTime() {
            return RCreateTime;
        }

        public void setRCreateTime(String RCreateTime) {
            this.RCreateTime = RCreateTime;
        }

        public String getRUserPortrait() {
            return RUserPortrait;
        }

        public void setRUserPortrait(String RUserPortrait) {
            this.RUserPortrait = RUserPortrait;
        }

        public int getUUserId() {
            return UUserId;
        }

        public void setUUserId(int UUserId) {
            this.UUserId = UUserId;
        }

        public String getUContent() {
            return UContent;
        }

        public void setUContent(String UContent) {
            this.UContent = UContent;
        }

        public String getUCreateTime() {
            return UCreateTime;
        }

        public void setUCreateTime(String UCreateTime) {
            this.UCreateTime = UCreateTime;
        }
    }
}
