/*
 * Holds one response as a Basis plus two lists: Data records of per-user values and BBS records of
 * post values. Both nested classes are plain holders with a no-argument constructor, a
 * full-argument constructor and a getter and setter per field, and neither converts or validates
 * anything. The outer class also has a three-argument constructor that stores the given references
 * as they are. BBS shares many field names with CommunityResult.Data but differs in some types and
 * helpers.
 */
package com.galvitra.yuehan.app.pojo.response;

import java.util.List;

public class UserCenterInfoResult {

    private Basis basis;

    /**
     * getData and getBbs return these references as stored; both are null after the no-argument
     * constructor until set.
     */
    private List<Data> data;

    private List<BBS> bbs;

    public UserCenterInfoResult() {
    }

    /**
     * Stores the three references directly, so a caller that keeps and mutates either list also
     * changes this object's contents.
     */
    public UserCenterInfoResult(Basis basis, List<Data> data, List<BBS> bbs) {
        this.basis = basis;
        this.data = data;
        this.bbs = bbs;
    }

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

    public List<BBS> getBbs() {
        return bbs;
    }

    public void setBbs(List<BBS> bbs) {
        this.bbs = bbs;
    }

    public static class Data {
        /**
         * Left out of the long constructor, so it stays 0 unless setIsFocus is called.
         */
        private int IsFocus;
        private int UserID;
        private String Name;
        private String Portrait;
        /**
         * An int here, unlike the String Age in AcJoinUsersResult.Data; an unset value reads as 0.
         */
        private int Age;
        private int Sex;
        private String Remark;
        private int Vip;
        private int SweatBeans;
        private int Fans;
        private int Focus;
        /**
         * Kept as one raw string; unlike CommunityResult.Data.getUrls, nothing here splits it into
         * separate entries.
         */
        private String Photos;

        public Data() {

        }

        /**
         * Argument order differs from field order: sex comes fourth and age tenth, after focus, so
         * positions must be lined up with care. IsFocus is not a parameter.
         */
        public Data(int userID, String name, String portrait, int sex, String remark, int vip, int sweatBeans, int fans, int focus, int age, String photos) {
            UserID = userID;
            Name = name;
            Portrait = portrait;
            Sex = sex;
            Remark = remark;
            Vip = vip;
            SweatBeans = sweatBeans;
            Fans = fans;
            Focus = focus;
            Age = age;
            Photos = photos;
        }

        public int getIsFocus() {
            return IsFocus;
        }

        public void setIsFocus(int isFocus) {
            IsFocus = isFocus;
        }

        public int getAge() {
            return Age;
        }

        public void setAge(int age) {
            Age = age;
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

        public int getVip() {
            return Vip;
        }

        public void setVip(int vip) {
            Vip = vip;
        }

        public int getSweatBeans() {
            return SweatBeans;
        }

        public void setSweatBeans(int sweatBeans) {
            SweatBeans = sweatBeans;
        }

        public int getFans() {
            return Fans;
        }

        public void setFans(int fans) {
            Fans = fans;
        }

        public int getFocus() {
            return Focus;
        }

        public void setFocus(int focus) {
            Focus = focus;
        }

        public String getPhotos() {
            return Photos;
        }

        public void setPhotos(String photos) {
            Photos = photos;
        }
    }

    /**
     * Has no getUrls helper and no LEVEL field, unlike CommunityResult.Data, so Media is only
     * available as the raw string.
     */
    public static class BBS {
        private int Id;
        private String Title;
        private String Content;
        private int Type;
        private String Media;
        private int Page;
        private int Praise;
        private int Gift;
        private int Comments;
        /**
         * A String here, whereas CommunityResult.Data and this file's Data hold UserID as an int,
         * so values cannot be compared across them without conversion.
         */
        private String UserID;
        /**
         * Stored as the raw string; nothing is formatted on get, unlike getApplyTime in
         * AcJoinUsersResult.Data.
         */
        private String CreateTime;
        private int Status;
        private int UP;
        private int FC;
        private String Name;
        private int Sex;
        /**
         * Spelled VIP here but Vip in Data above, so the getters are getVIP and getVip
         * respectively.
         */
        private int VIP;
        private String CName;
        private String Portrait;

        public BBS() {

        }

        /**
         * Takes all 19 fields in declaration order, so positional arguments line up with the field
         * list above.
         */
        public BBS(int id, String title, String content, int type, String media, int page, int praise, int gift, int comments, String userID, String createTime, int status, int UP, int FC, String name, int sex, int VIP, String CName, String portrait) {
            Id = id;
            Title = title;
            Content = content;
            Type = type;
            Media = media;
            Page = page;
            Praise = praise;
            Gift = gift;
            Comments = comments;
            UserID = userID;
            CreateTime = createTime;
            Status = status;
            // this. is required because the parameters UP, FC, VIP and CName share the field
            // names; without it the assignment would write the parameter to itself and leave the
            // field at its default.
            this.UP = UP;
            this.FC = FC;
            Name = name;
            Sex = sex;
            this.VIP = VIP;
            this.CName = CName;
            Portrait = portrait;
        }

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

        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            Content = content;
        }

        public int getType() {
            return Type;
        }

        public void setType(int type) {
            Type = type;
        }

        public String getMedia() {
            return Media;
        }

        public void setMedia(String media) {
            Media = media;
        }

        public int getPage() {
            return Page;
        }

        public void setPage(int page) {
            Page = page;
        }

        public int getPraise() {
            return Praise;
        }

        public void setPraise(int praise) {
            Praise = praise;
        }

        public int getGift() {
            return Gift;
        }

        public void setGift(int gift) {
            Gift = gift;
        }

        public int getComments() {
            return Comments;
        }

        public void setComments(int comments) {
            Comments = comments;
        }

        public String getUserID() {
            return UserID;
        }

        public void setUserID(String userID) {
            UserID = userID;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String createTime) {
            CreateTime = createTime;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int status) {
            Status = status;
        }

        public int getUP() {
            return UP;
        }

        public void setUP(int UP) {
            this.UP = UP;
        }

        public int getFC() {
            return FC;
        }

        public void setFC(int FC) {
            this.FC = FC;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public int getSex() {
            return Sex;
        }

        public void setSex(int sex) {
            Sex = sex;
        }

        public int getVIP() {
            return VIP;
        }

        public void setVIP(int VIP) {
            this.VIP = VIP;
        }

        public String getCName() {
            return CName;
        }

        public void setCName(String CName) {
            this.CName = CName;
        }

        public String getPortrait() {
            return Portrait;
        }

        public void setPortrait(String portrait) {
            Portrait = portrait;
        }
    }
}
