/*
 * Holds search parameters: a row value, a condition string, an ordering code and a list of
 * QueryStringData entries.
 */
package com.galvitra.yuehan.app.pojo.request;

import com.galvitra.yuehan.app.pojo.basic.Data;

import java.util.List;

public class SearchUserData extends Data{

    /**
     * With the no-argument constructor the three scalar fields start at 0, an empty string and 0,
     * while QueryString stays null. The four-argument constructor replaces all of them and can set
     * Conditions to null.
     */
    public int Rows = 0; //页码
    public String Conditions = ""; //搜索条件
    public int OrderBy = 0; //排序规则
    public List<QueryStringData> QueryString; //列表

    public SearchUserData(){}

    public SearchUserData(int rows, String conditions, int orderBy, List<QueryStringData> queryString) {
        Rows = rows;
        Conditions = conditions;
        OrderBy = orderBy;
        QueryString = queryString;
    }

    public int getRows() {
        return Rows;
    }

    public void setRows(int rows) {
        Rows = rows;
    }

    public String getConditions() {
        return Conditions;
    }

    public void setConditions(String conditions) {
        Conditions = conditions;
    }

    public int getOrderBy() {
        return OrderBy;
    }

    public void setOrderBy(int orderBy) {
        OrderBy = orderBy;
    }

    /**
     * Returns the stored list itself, so any change a caller makes through it changes this object.
     */
    public List<QueryStringData> getQueryString() {
        return QueryString;
    }

    public void setQueryString(List<QueryStringData> queryString) {
        QueryString = queryString;
    }

    @Override
    public String toString() {
        return "SearchUserData{" +
                "Rows=" + Rows +
                ", Conditions='" + Conditions + '\'' +
                ", OrderBy=" + OrderBy +
                ", QueryString=" + QueryString +
                '}';
    }
}
