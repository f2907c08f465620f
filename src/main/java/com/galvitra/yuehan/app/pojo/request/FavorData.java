/*
 * Request payload with a UCType and UCID pair plus free-form Remarks text. With the empty
 * constructor the two ints start at 0 and Remarks is null; the three-argument constructor copies
 * values as given.
 */
package com.galvitra.yuehan.app.pojo.request;

import com.galvitra.yuehan.app.pojo.basic.BaseData;

/**
 * 收藏数据封装类.
 */
public class FavorData extends BaseData {

	public int UCType;
	public int UCID;
	public String Remarks;

	public FavorData() {
	}

	public FavorData(int UCType, int UCID, String remarks) {

		this.UCType = UCType;
		this.UCID = UCID;
		Remarks = remarks;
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

	public String getRemarks() {
		return Remarks;
	}

	public void setRemarks(String remarks) {
		Remarks = remarks;
	}

}
