/*
 * Holds one home-page carousel advert with an ID, title, image address and link, all public fields
 * with matching getters and setters. toString lists all four fields in one line.
 */
package com.galvitra.yuehan.app.pojo.response;

import com.galvitra.yuehan.app.pojo.basic.Data;

/**
 * 首页轮播广告: 标题, 图片地址, 点击打开的网页地址.
 */
public class Ad extends Data {

    /**
     * Id stays 0 and the three strings stay null on a new instance until they are set.
     */
    public int Id;
    public String Title;
    public String Icon;
    public String Url;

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

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    @Override
    public String toString() {
        return "Ad{" +
                "Id=" + Id +
                ", Title='" + Title + '\'' +
                ", Icon='" + Icon + '\'' +
                ", Url='" + Url + '\'' +
                '}';
    }
}
