/*
 * Key and value string pair used as one entry in SearchData's QueryString list; both fields are
 * null with the empty constructor.
 */
package com.galvitra.yuehan.app.pojo.request;

import com.galvitra.yuehan.app.pojo.basic.BaseData;

/**
 * 关键词查询数据封装类.
 */
public class QueryStringData extends BaseData {

	public String Key;
	public String Val;

	public QueryStringData() {
	}

	public QueryStringData(String key, String val) {
		Key = key;
		Val = val;
	}

	public String getVal() {
		return Val;
	}

	public void setVal(String val) {
		Val = val;
	}

	public String getKey() {
		return Key;
	}

	public void setKey(String key) {
		Key = key;
	}

	/**
	 * The debug text is labelled QueryString; for example, Key "a" and Val "b" print as
	 * QueryString{Key='a', Val='b'}.
	 */
	@Override
	public String toString() {
		return "QueryString{" +
				"Key='" + Key + '\'' +
				", Val='" + Val + '\'' +
				'}';
	}
}
