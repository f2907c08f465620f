/*
 * Holds one comment or reply on a post as private fields with getters and setters, filled from the
 * response by field name.
 */
package com.galvitra.yuehan.app.pojo.response;

/**
 * 评论/回复条目: NickName2 非空时为回复; IsPraise 为 "0"/"1" 字符串.
 */
public class PostsInfoCommentResponse {

    private int Id;
    private int UserID;
    private String NickName;
    private String NickName2;
    private String Portrait;
    private String Content;
    private String CreateTime;
    /**
     * A plain count, kept separate from IsPraise. Changing one here does not update the other.
     */
    private int Praise;
    /**
     * Kept as a string, so test it with "1".equals(getIsPraise()), which also treats null as not
     * praised. Integer.parseInt on a null or other non-numeric value would throw.
     */
    private String IsPraise;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getNickName2() {
        return NickName2;
    }

    public void setNickName2(String nickName2) {
        NickName2 = nickName2;
    }

    public String getPortrait() {
        return Portrait;
    }

    public void setPortrait(String portrait) {
        Portrait = portrait;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public int getPraise() {
        return Praise;
    }

    public void setPraise(int praise) {
        Praise = praise;
    }

    public String getIsPraise() {
        return IsPraise;
    }

    public void setIsPraise(String isPraise) {
        IsPraise = isPraise;
    }
}
