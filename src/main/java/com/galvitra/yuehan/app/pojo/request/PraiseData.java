package com.galvitra.yuehan.app.pojo.request;

import com.galvitra.yuehan.app.pojo.basic.BaseData;

/**
 * 点赞数据封装类.
 */
public class PraiseData extends BaseData {

	/**
	 * 类型(1,优惠活动. 2,优惠券. 3,景点. 4,酒店. 5,攻略. 6,路 线. 7,视频.)
	 */
	public int Type;

	/**
	 * 当Type值为1时,FkID代表ActId值. 当Type值为2时,FkID代表CouId值. 当Type值为3时,FkID代表 TourId值. 当Type值为4时,FkID 代表SHotelId值. 当Type值为5时, FkID代表StrategyID值 . 当Type值为6时,FkID代表TravelId值. 当 Type值为 7时,FkID代表VideoID值.
	 */
	public int FkID;

	/**
	 * Type and FkID both start at 0, outside the documented range of 1 to 7, until they are set.
	 */
	public PraiseData() {
	}

	/**
	 * 点赞构造方法.
	 *
	 * @param type
	 *            类型(1,优惠活动. 2,优惠券. 3,景点. 4,酒店. 5,攻略. 6,路线. 7,视频.)
	 * @param fkID
	 *            当Type值为1时,FkID代表ActId值. 当Type值为2时,FkID代表CouId值. 当Type值为3时,FkID代表 TourId值. 当Type值为4时,FkID 代表SHotelId值. 当Type值为5时, FkID代表StrategyID值 . 当Type值为6时,FkID代表TravelId值. 当 Type值为 7时,FkID代表VideoID值.
	 */
	public PraiseData(int type, int fkID) {

		Type = type;
		FkID = fkID;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public int getFkID() {
		return FkID;
	}

	public void setFkID(int fkID) {
		FkID = fkID;
	}
}
