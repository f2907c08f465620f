package com.galvitra.yuehan.app.pojo.request;

import com.galvitra.yuehan.app.pojo.basic.BaseData;

/**
 * 评论数据封装类.
 */
public class CommentData extends BaseData {

	public int Type;
	public int FkID;
	public String Content;
	public int Reply;
	public String NickName2;
	public int ParentId;


	/**
	 * With this constructor every int is 0. That makes Type 0 ("other") and Reply 0 (not a reply),
	 * with ParentId unused, until they are set.
	 */
	public CommentData() {
	}

	/**
	 * 评论构造方法.
	 *
	 * @param type      类型(1,优惠活动的评论. 2,优惠券的评论. 3,景点的评论. 4,酒店评论. 5,攻略. 6,路 线. 7,视频. 0,其它)
	 * @param fkID      当Type值为1或2时,FkID代表ActId值. 当Type值为3时,FkID代表TourId值. 当Type值为4时,FkID代表SHotelId值. 当Type值为5时,FkID代表StrategyID值 . 当Type值为6时,FkID代表TravelId值. 当Type值为7时,FkID代表VideoID值.
	 * @param content   评论内容
	 * @param reply     是否回复(0,不是回复.1,是回复)
	 * @param nickName2 评论昵称(如果Reply=1,默认为被回复的一方)
	 * @param parentId  父ID(如果Reply=1,代表被回复的评论ID)
	 */
	public CommentData(int type, int fkID, String content, int reply, String nickName2, int parentId) {
		Type = type;
		FkID = fkID;
		Content = content;
		Reply = reply;
		NickName2 = nickName2;
		this.ParentId = parentId;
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

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public int getReply() {
		return Reply;
	}

	public void setReply(int reply) {
		Reply = reply;
	}

	public String getNickName2() {
		return NickName2;
	}

	public void setNickName2(String nickName2) {
		NickName2 = nickName2;
	}

	public int getParentId() {
		return ParentId;
	}

	public void setParentId(int parentId) {
		ParentId = parentId;
	}
}
