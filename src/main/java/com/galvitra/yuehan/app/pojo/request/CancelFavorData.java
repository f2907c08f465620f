/*
 * Request payload carrying a UCType and UCID pair, filled either by the empty constructor plus
 * setters or by the two-argument constructor; both ints start at 0.
 */
package com.galvitra.yuehan.app.pojo.request;

import com.galvitra.yuehan.app.pojo.basic.BaseData;

/**
 * 取消收藏数据封装类.
 */
public class CancelFavorData extends BaseData {

	public int UCType;
	public int UCID;

	public CancelFavorData() {
	}

	public CancelFavorData(int UCType, int UCID) {
		this.UCType = UCType;
		this.UCID = UCID;
	}

	public int getUCType() {
		return UCType;
	}

	public void setUCType(int UCType) {
		this.UCType = UCType;
	}

	public int getUCID() {
		return UCID;
	}

	public void setUCID(int UCID) {
		this.UCID = UCID;
	}

}
