/*
 * Describes one sport photo post and its poster. It holds the post id and user id, MomentUrl,
 * content, and the Praise and Comments counts. It also holds the poster's name, portrait URL, Sex
 * as an int and tag URL. It extends Data and has only plain getter and setter pairs. Unlike
 * SportShootDetail, it has no list view of MomentUrl, no time field and no toString.
 */
package com.galvitra.yuehan.app.pojo.response;

import com.galvitra.yuehan.app.pojo.basic.Data;

public class SportPhoto extends Data {

    public int Id;
    public int UserId;
    public String MomentUrl;
    public String Content;
    public int Praise;
    public int Comments;
    public String Name;
    public String PortraitUrl;
    /**
     * Sex is an int here while Partner keeps it as a String, so code that moves values between the
     * two must convert.
     */
    public int Sex;
    public String TagUrl;

    /**
     * Counts and Sex start at 0, and strings start at null.
     */
    public SportPhoto() {
        super();
    }

    /**
     * Parameters follow field order, and every value is stored without checks.
     */
    public SportPhoto(int id, int userId, String momentUrl, String content, int praise, int comments, String name, String portraitUrl, int sex, String tagUrl) {
        Id = id;
        UserId = userId;
        MomentUrl = momentUrl;
        Content = content;
        Praise = praise;
        Comments = comments;
        Name = name;
        PortraitUrl = portraitUrl;
        Sex = sex;
        TagUrl = tagUrl;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getMomentUrl() {
        return MomentUrl;
    }

    public void setMomentUrl(String momentUrl) {
        MomentUrl = momentUrl;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public int getPraise() {
        return Praise;
    }

    public void setPraise(int praise) {
        Praise = praise;
    }

    public int getComments() {
        return Comments;
    }

    public void setComments(int comments) {
        Comments = comments;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPortraitUrl() {
        return PortraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        PortraitUrl = portraitUrl;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public String getTagUrl() {
        return TagUrl;
    }

    public void setTagUrl(String tagUrl) {
        TagUrl = tagUrl;
    }
}
