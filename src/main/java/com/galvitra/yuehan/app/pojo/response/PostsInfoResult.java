/*
 * Wraps the post detail response: basis for the status, data for the post itself, and eval for its
 * selected comments as PostsInfoCommentResponse entries. The post's Media string is turned into a
 * list of URLs only by getUrls, and the other accessors return fields unchanged.
 */
package com.galvitra.yuehan.app.pojo.response;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 帖子详情响应(302): data 为帖子, eval 为精选评论.
 */
public class PostsInfoResult {

    private Basis basis;
    private Data data;
    /**
     * May be null when the response has no eval key, and may be empty.
     */
    private List<PostsInfoCommentResponse> eval;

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

    /**
     * 帖子详情. Media 为逗号分隔的图片/视频地址.
     */
    public static class Data {

        private int Id;
        private int UserID;
        private String Title;
        private String Content;
        private String Media;
        private String CreateTime;
        private String Name;
        private String Portrait;
        private String Remark;
        private int Age;
        private int Sex;
        private int Gift;
        private int Focus;
        /**
         * An int passed through unchanged. This class gives it no mapping.
         */
        private int IsFocus;

        /**
         * Media holds one or more comma-separated URLs; a Media without a comma gives a one-item list.
         */
        public List<String> getUrls() {
            // Handles null, empty and single-URL values together. Example: null or "" gives an
            // empty list, and "a.jpg" gives ["a.jpg"].
            if (TextUtils.isEmpty(Media) || !Media.contains(",")) {
                // This branch returns a new ArrayList, which callers may add to or remove from.
                List<String> urls = new ArrayList<>();
                if (!TextUtils.isEmpty(Media)) {
                    urls.add(Media);
                }
                return urls;
            }
            // Arrays.asList returns a fixed-size list backed by the split array, so add or remove
            // throws UnsupportedOperationException. The two branches therefore return lists that
            // behave differently. Example: "a.jpg,b.mp4" gives ["a.jpg", "b.mp4"]. String.split
            // drops trailing empty strings, so "a,b," gives two items, but ",a" gives ["", "a"].
            // Spaces are not trimmed, so "a, b" gives " b".
            return Arrays.asList(Media.split(","));
        }

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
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

        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            Content = content;
        }

        public String getMedia() {
            return Media;
        }

        public void setMedia(String media) {
            Media = media;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String createTime) {
            CreateTime = createTime;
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

        public int getGift() {
            return Gift;
        }

        public void setGift(int gift) {
            Gift = gift;
        }

        public int getFocus() {
            return Focus;
        }

        public void setFocus(int focus) {
            Focus = focus;
        }

        public int getIsFocus() {
            return IsFocus;
        }

        public void setIsFocus(int isFocus) {
            IsFocus = isFocus;
        }
    }
}
