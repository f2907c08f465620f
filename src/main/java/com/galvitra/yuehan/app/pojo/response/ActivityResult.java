/*
 * Models the activity home response: a status block, a list of activity entries and a list of
 * banner images. The nested Data holds the same six fields as CommonSport, and Banner pairs an ID
 * with an image string. All members are plain getters and setters that store and return references
 * as given, so the lists are shared with whoever set or read them.
 */
package com.galvitra.yuehan.app.pojo.response;

import java.util.List;

/**
 * 活动首页响应(447): sports 为活动列表, banner 为轮播图.
 */
public class ActivityResult {

    private Basis basis;
    private List<Data> sports;
    private List<Banner> banner;

    public Basis getBasis() {
        return basis;
    }

    public void setBasis(Basis basis) {
        this.basis = basis;
    }

    public List<Data> getSports() {
        return sports;
    }

    public void setSports(List<Data> sports) {
        this.sports = sports;
    }

    public List<Banner> getBanner() {
        return banner;
    }

    public void setBanner(List<Banner> banner) {
        this.banner = banner;
    }

    /**
     * 活动条目. IsPraise 1 表示已点赞.
     */
    public static class Data {

        private int Id;
        private String Title;
        private String Addr;
        private String Images;
        /**
         * Praise and IsPraise are separate ints, and nothing here updates one when the other
         * changes. Code that flips IsPraise locally must adjust Praise itself, for example from 4
         * to 5 when IsPraise goes from 0 to 1.
         */
        private int Praise;
        private int IsPraise;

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

        public String getImages() {
            return Images;
        }

        public void setImages(String images) {
            Images = images;
        }

        public int getPraise() {
            return Praise;
        }

        public void setPraise(int praise) {
            Praise = praise;
        }

        public int getIsPraise() {
            return IsPraise;
        }

        public void setIsPraise(int isPraise) {
            IsPraise = isPraise;
        }
    }

    /**
     * 轮播图: 活动ID与图片地址.
     */
    public static class Banner {

        private int Id;
        private String Images;

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public String getImages() {
            return Images;
        }

        public void setImages(String images) {
            Images = images;
        }
    }
}
