/*
 * Models the activity-detail response as a status block, one activity, a list of
 * question-and-answer entries and a list of applicants' portraits. The outer class and both nested
 * classes are plain holders with no logic. Every getter returns the stored object or list itself,
 * not a copy, so a caller that edits a returned list changes this result. Fields that are never
 * filled stay null, or 0 for numbers.
 */
package com.galvitra.yuehan.app.pojo.response;

import java.util.List;

/**
 * 活动详情响应(451): data 为活动, eval 为问答列表, apply 为报名者列表.
 */
public class AcInfoResult {

    private Basis basis;
    private Data data;
    private List<PostsInfoCommentResponse> eval;
    /**
     * Unlike the other three fields, apply has a getter but no setter. It is filled only by code
     * that writes the private field directly, such as reflection-based JSON mapping, and is
     * otherwise null.
     */
    private List<Apply> apply;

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

    public List<PostsInfoCommentResponse> getEval() {
        return eval;
    }

    public void setEval(List<PostsInfoCommentResponse> eval) {
        this.eval = eval;
    }

    public List<Apply> getApply() {
        return apply;
    }

    /**
     * 活动. IsHobby 1 感兴趣, IsApply 1 已报名; 时间格式 yyyy/MM/dd HH:mm:ss; Images 为逗号分隔的图片地址.
     */
    public static class Data {

        private int Id;
        private String Title;
        private int Focus;
        private int IsHobby;
        private int IsApply;
        /**
         * Being Strings, StartTime and EndTime must be parsed with the pattern above before any
         * date arithmetic. Text comparison matches time order only while both keep that exact
         * fixed-width layout.
         */
        private String StartTime;
        private String EndTime;
        private int SVID;
        private String SVName;
        private String Addr;
        /**
         * Price is a double here, while PublishAcData holds it as a String. String.valueOf gives
         * "20.0" for 20, so display code has to format the number itself.
         */
        private double Price;
        /**
         * UserID, Name and Portrait sit flat in the activity rather than in a nested object, and
         * each has its own getter and setter.
         */
        private int UserID;
        private String Name;
        private String Portrait;
        private String Content;
        private String Images;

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

        public int getFocus() {
            return Focus;
        }

        public void setFocus(int focus) {
            Focus = focus;
        }

        public int getIsHobby() {
            return IsHobby;
        }

        public void setIsHobby(int isHobby) {
            IsHobby = isHobby;
        }

        public int getIsApply() {
            return IsApply;
        }

        public void setIsApply(int isApply) {
            IsApply = isApply;
        }

        public String getStartTime() {
            return StartTime;
        }

        public void setStartTime(String startTime) {
            StartTime = startTime;
        }

        public String getEndTime() {
            return EndTime;
        }

        public void setEndTime(String endTime) {
            EndTime = endTime;
        }

        public int getSVID() {
            return SVID;
        }

        public void setSVID(int SVID) {
            this.SVID = SVID;
        }

        public String getSVName() {
            return SVName;
        }

        public void setSVName(String SVName) {
            this.SVName = SVName;
        }

        public String getAddr() {
            return Addr;
        }

        public void setAddr(String addr) {
            Addr = addr;
        }

        public double getPrice() {
            return Price;
        }

        public void setPrice(double price) {
            Price = price;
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

        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            Content = content;
        }

        public String getImages() {
            return Images;
        }

        public void setImages(String images) {
            Images = images;
        }
    }

    /**
     * 报名者头像.
     */
    public static class Apply {

        /**
         * The portrait is the only field, so an applicant entry carries no ID or name.
         */
        private String Portrait;

        public String getPortrait() {
            return Portrait;
        }

        public void setPortrait(String portrait) {
            Portrait = portrait;
        }
    }
}
