/*
 * Holds UCType, a Search string and the paging values PageSize and PageIndex, each public with
 * accessors and all printed by toString.
 */
package com.galvitra.yuehan.app.pojo.request;

import com.galvitra.yuehan.app.pojo.basic.Data;

public class CollectSearchData extends Data {

    public int UCType;

    public String Search;

    /**
     * Defaults to 10; only the no-argument constructor keeps this default, since the four-argument
     * one overwrites both paging values.
     */
    public int PageSize = 10;

    /**
     * Defaults to 1 rather than 0, so a fresh instance already names page 1.
     */
    public int PageIndex = 1;

    public CollectSearchData() {
    }

    public CollectSearchData(int UCType, String search, int pageSize, int pageIndex) {
        this.UCType = UCType;
        Search = search;
        PageSize = pageSize;
        PageIndex = pageIndex;
    }

    public int getUCType() {
        return UCType;
    }

    public void setUCType(int UCType) {
        this.UCType = UCType;
    }

    public String getSearch() {
        return Search;
    }

    public void setSearch(String search) {
        Search = search;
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

    @Override
    public String toString() {
        return "CollectSearchData{" +
                "UCType=" + UCType +
                ", Search='" + Search + '\'' +
                ", PageSize=" + PageSize +
                ", PageIndex=" + PageIndex +
                '}';
    }
}
