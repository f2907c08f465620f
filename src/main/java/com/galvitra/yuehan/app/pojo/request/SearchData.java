/*
 * Paging and filter parameters for a search request: a Conditions string, a list of
 * QueryStringData key and value pairs, a start Index, an OrderBy code and a page Size.
 */
package com.galvitra.yuehan.app.pojo.request;

import com.galvitra.yuehan.app.pojo.basic.BaseData;

import java.util.List;

/**
 * 活动查询数据封装类.
 */
public class SearchData extends BaseData {

	public String Conditions = "";
	public List<QueryStringData> QueryString;
	/**
	 * With the empty constructor, Index is 0, Size is 10, OrderBy is 0 and QueryString stays null
	 * until it is set.
	 */
	public int Index = 0;
	public int OrderBy;
	public int Size = 10;

	public SearchData() {
	}

	/**
	 * Overwrites every initial value, so passing size 0 sends 0 rather than the initial 10, and a
	 * null conditions argument replaces the initial string.
	 */
	public SearchData(String conditions, List<QueryStringData> queryString, int index, int orderBy, int size) {

		Conditions = conditions;
		QueryString = queryString;
		Index = index;
		OrderBy = orderBy;
		Size = size;
	}

	public String getConditions() {
		return Conditions;
	}

	public void setConditions(String conditions) {
		Conditions = conditions;
	}

	public List<QueryStringData> getQueryString() {
		return QueryString;
	}

	public void setQueryString(List<QueryStringData> queryString) {
		QueryString = queryString;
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

	public int getSize() {
		return Size;
	}

	public void setSize(int size) {
		Size = size;
	}

	@Override
	public String toString() {
		// The debug text is labelled ActivitiesData and prints the QueryString entries through
		// their own toString.
		return "ActivitiesData{" +
				"Conditions='" + Conditions + '\'' +
				", QueryString=" + QueryString +
				", Index=" + Index +
				", OrderBy=" + OrderBy +
				", Size=" + Size +
				'}';
	}
}
