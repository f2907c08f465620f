/*
 * Holds a third-party user profile mapped field for field from JSON. Renaming any field therefore
 * stops that value from being filled. All fields are public, and toString prints every one of
 * them, including openid and unionid.
 */
package com.galvitra.yuehan.app.pojo.response;

/**
 * 微信 sns/userinfo 接口返回的用户信息 (Gson, 字段名即接口字段).
 */
public class WeiChatUserInfo {

    public String openid;
    public String nickname;
    public int sex;
    public String province;
    public String city;
    public String country;
    public String headimgurl;
    public String unionid;

    @Override
    public String toString() {
        return "WeiChatUserInfo{" +
                "openid='" + openid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", sex=" + sex +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", country='" + country + '\'' +
                ", headimgurl='" + headimgurl + '\'' +
                ", unionid='" + unionid + '\'' +
                '}';
    }
}
