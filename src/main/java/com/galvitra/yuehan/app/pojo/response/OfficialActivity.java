/*
 * Adds a banner and page address to the inherited activity detail; both have getters only.
 */
package com.galvitra.yuehan.app.pojo.response;

/**
 * 官方活动详情: 活动详情(ActivitiesDetail)加上横幅图与详情页地址.
 */
public class OfficialActivity extends ActivitiesDetail {

    public String Banner;
    public String Url;

    public String getBanner() {
        return Banner;
    }

    public String getUrl() {
        return Url;
    }
}
