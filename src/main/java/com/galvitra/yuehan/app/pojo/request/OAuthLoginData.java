/*
 * Request payload holding a third-party account's platform id and type plus profile fields:
 * nickname, sex, portrait and birthday. The six-argument constructor copies them as given, with no
 * validation. Every field except Sex is a String, so Birthday travels as text in whatever format
 * the caller supplies. With the empty constructor, Sex starts at 0 and the strings are null.
 */
package com.galvitra.yuehan.app.pojo.request;

import com.galvitra.yuehan.app.pojo.basic.BaseData;

public class OAuthLoginData extends BaseData {

	public String AuthorPlatformId;
	public String AuthorPlatformType;
	public String NickName;
	public int Sex;
	public String Portrait;
	public String Birthday;

	public OAuthLoginData() {
	}

	/**
	 * The id comes before the type, and both are Strings, so swapping these two arguments still
	 * compiles without any warning.
	 */
	public OAuthLoginData(String authorPlatformId, String authorPlatformType, String nickName, int sex, String portrait,
			String birthday) {
		AuthorPlatformId = authorPlatformId;
		AuthorPlatformType = authorPlatformType;
		NickName = nickName;
		Sex = sex;
		Portrait = portrait;
		Birthday = birthday;
	}

	public String getAuthorPlatformId() {
		return AuthorPlatformId;
	}

	public void setAuthorPlatformId(String authorPlatformId) {
		AuthorPlatformId = authorPlatformId;
	}

	public String getAuthorPlatformType() {
		return AuthorPlatformType;
	}

	public void setAuthorPlatformType(String authorPlatformType) {
		AuthorPlatformType = authorPlatformType;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public int getSex() {
		return Sex;
	}

	public void setSex(int sex) {
		Sex = sex;
	}

	public String getPortrait() {
		return Portrait;
	}

	public void setPortrait(String portrait) {
		Portrait = portrait;
	}

	public String getBirthday() {
		return Birthday;
	}

	public void setBirthday(String birthday) {
		Birthday = birthday;
	}
}
