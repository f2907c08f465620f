/*
 * Wraps a single integer Val as a request payload; Val is 0 when the empty constructor is used.
 */
package com.galvitra.yuehan.app.pojo.request;

import com.galvitra.yuehan.app.pojo.basic.BaseData;

/**
 * 整形数据封装类.
 */
public class IntValData extends BaseData {

	public int Val;

	public IntValData() {
	}

	public IntValData(int val) {
		Val = val;
	}

	public int getVal() {
		return Val;
	}

	public void setVal(int val) {
		Val = val;
	}

}
