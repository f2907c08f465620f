/*
 * Holds one response as a Basis plus a list of Data records, each a flat set of post values read
 * through getters. Besides plain accessors, Data offers getUrls, which turns the single Media
 * string into a list of URL strings by splitting on commas, and a full-argument constructor next
 * to the no-argument one. LEVEL has its own accessor pair but is left out of that constructor.
 */
package com.galvitra.yuehan.app.pojo.response;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommunityResult {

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

    public static class Data {
        private int Id;
        private int VIP;
        /**
         * Raw comma-separated value; getUrls derives its list from it on each call and never
         * writes back here.
         */
        private String Media;
        private int Type;
        private int UserID;
        private int Sex;
        private String CreateTime;
        private String Title;
        private String Content;
        private String Name;
        private int UP;
        private int FC;
        private int Status;
        private int Comments;
        private String CName;
        private int Gift;
        private int Praise;
        private String Portrait;
        private int Page;
        /**
         * Not assigned by the long constructor, so it stays 0 until setLEVEL is called.
         */
        private int LEVEL;

        public int getLEVEL() {
            return LEVEL;
        }

        public void setLEVEL(int LEVEL) {
            this.LEVEL = LEVEL;
        }

        /**
         * Media holds one or more comma-separated URLs.
         */
        public List<String> getUrls() {
            // The two branches return different list kinds: the single-item branch builds a
            // resizable ArrayList, while the split branch returns a fixed-size Arrays.asList view
            // whose add or remove throws UnsupportedOperationException.
            List<String> urls;
            // TextUtils.isEmpty is true for both null and a zero-length string, so a null Media
            // yields a one-element list holding null and an empty Media yields a list holding the
            // empty string, never an empty list; a value with no comma, such as one URL, likewise
            // becomes a one-element list.
            if (TextUtils.isEmpty(Media) || !Media.contains(",")) {
                urls = new ArrayList<>();
                urls.add(Media);
            } else {
                // String.split drops trailing empty pieces and does not trim spaces: 'a,b,' gives
                // [a, b], ',a' gives ['', a], and 'a, b' gives [a, ' b'].
                String[] temps = Media.split(",");
                urls = Arrays.asList(temps);
            }
            return urls;
        }

        public Data() {

        }

        /**
         * Parameter order follows neither the field order nor the accessor order, so arguments
         * must be matched by position with care; for example the fourth argument is gift and the
         * fifth is type. LEVEL is not among the parameters, and this. is needed wherever a
         * parameter shares its field's name.
         */
        public Data(int VIP, String media, int comments, int gift, int type, int FC, int UP, int userID, String title, String name, int status, String CName, int praise, int page, String createTime, String portrait, int id, String content, int sex) {
            this.VIP = VIP;
            Media = media;
            Comments = comments;
            Gift = gift;
            Type = type;
            this.FC = FC;
            this.UP = UP;
            UserID = userID;
            Title = title;
            Name = name;
            Status = status;
            this.CName = CName;
            Praise = praise;
            Page = page;
            CreateTime = createTime;
            Portrait = portrait;
            Id = id;
            Content = content;
            Sex = sex;
        }

        public int getVIP() {
            return VIP;
        }

        public void setVIP(int VIP) {
            this.VIP = VIP;
        }

        public String getMedia() {
            return Media;
        }

        public void setMedia(String media) {
            Media = media;
        }

        public int getComments() {
            return Comments;
        }

        public void setComments(int comments) {
            Comments = comments;
        }

        public int getGift() {
            return Gift;
        }

        public void setGift(int gift) {
            Gift = gift;
        }

        public int getType() {
            return Type;
        }

        public void setType(int type) {
            Type = type;
        }

        public int getFC() {
            return FC;
        }

        public void setFC(int FC) {
            this.FC = FC;
        }

        public int getUP() {
            return UP;
        }

        public void setUP(int UP) {
            this.UP = UP;
        }

        public int getUserID() {
            return UserID;
        }

        public void setUserID(int userID) {
            UserID = userID;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int status) {
            Status = status;
        }

        public String getCName() {
            return CName;
        }

        public void setCName(String CName) {
            this.CName = CName;
        }

        public int getPraise() {
            return Praise;
        }

        public void setPraise(int praise) {
            Praise = praise;
        }

        public int getPage() {
            return Page;
        }

        public void setPage(int page) {
            Page = page;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String createTime) {
            CreateTime = createTime;
        }

        public String getPortrait() {
            return Portrait;
        }

        public void setPortrait(String portrait) {
            Portrait = portrait;
        }

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            Content = content;
        }

        public int getSex() {
            return Sex;
        }

        public void setSex(int sex) {
            Sex = sex;
        }
    }
}
