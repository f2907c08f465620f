/*
 * Request body for a page of the favourites list. The no-argument constructor gives page 1, ten
 * items per page and an empty search.
 */
package com.galvitra.yuehan.app.pojo.request;

import com.galvitra.yuehan.app.pojo.basic.BaseData;

/**
 * 收藏列表查询数据封装类, 页码从1开始.
 */
public class FavorListData extends BaseData {

    public int UCType;
    /**
     * These defaults apply only to the no-argument constructor; the four-argument constructor
     * replaces every value, and a null search is stored as null.
     */
    public int PageSize = 10;
    public int PageIndex = 1;
    public String Search = "";

    public FavorListData() {
    }

    public FavorListData(int UCType, int pageSize, int pageIndex, String search) {
        this.UCType = UCType;
        PageSize = pageSize;
        PageIndex = pageIndex;
        Search = search;
    }

    public int getUCType() {
        return UCType;
    }

    public void setUCType(int UCType) {
        this.UCType = UCType;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }

    public String getSearch() {
        return Search;
    }

    public void setSearch(String search) {
        Search = search;
    }
}
