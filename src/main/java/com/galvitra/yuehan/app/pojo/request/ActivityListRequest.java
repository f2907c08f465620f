package com.galvitra.yuehan.app.pojo.request;

import com.galvitra.yuehan.app.pojo.basic.Data;

import java.util.List;

/**
 * 分页列表请求数据: 页码从1开始, 排序方式与查询条件.
 */
public class ActivityListRequest extends Data {

    public int Index = 1;
    public int OrderBy;
    public List<QueryParam> QueryString;

    public ActivityListRequest() {
    }

    public int getIndex() {
        return Index;
    }

    public void setIndex(int index) {
        Index = index;
    }

    public int getOrderBy() {
        return OrderBy;
    }

    public void setOrderBy(int orderBy) {
        OrderBy = orderBy;
    }

    public List<QueryParam> getQueryString() {
        return QueryString;
    }

    public void setQueryString(List<QueryParam> queryString) {
        QueryString = queryString;
    }

    @Override
    public String toString() {
        return "ActivityListRequest{" +
                "Index=" + Index +
                ", OrderBy=" + OrderBy +
                ", QueryString=" + QueryString +
                '}';
    }
}
