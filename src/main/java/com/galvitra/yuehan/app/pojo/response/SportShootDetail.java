/*
 * Describes one sport shoot post in detail. It holds the post and author ids, MomentUrl, content,
 * creation time, author name, portrait, Sex, tags, a praise string and the IsPraise flag kept as
 * an int. It extends Data. Two readers derive values: getUrlCollection splits MomentUrl into a
 * list, and getCreateTime passes CreateTime through PojoUtils.replaceTime. The public fields keep
 * whatever was set.
 */
package com.galvitra.yuehan.app.pojo.response;

import com.galvitra.yuehan.app.pojo.basic.Data;
import com.galvitra.yuehan.utils.PojoUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SportShootDetail extends Data {

    public int Id;
    public int UserId;
    public String MomentUrl;
    public String Content;
    public String CreateTime;
    public String Name;
    public String PortraitUrl;
    public int Sex;
    public String Tags;
    public String PraiseString;
    /**
     * An int rather than a boolean, and this class places no range on it.
     */
    public int IsPraise;

    /**
     * Leaves MomentUrl null, so getUrlCollection throws until MomentUrl is set.
     */
    public SportShootDetail() {
        super();
    }

    public SportShootDetail(int id, int userId, String momentUrl, String content, String createTime, String name, String portraitUrl, int sex, String tags, String praiseString, int isPraise) {
        Id = id;
        UserId = userId;
        MomentUrl = momentUrl;
        Content = content;
        CreateTime = createTime;
        Name = name;
        PortraitUrl = portraitUrl;
        Sex = sex;
        Tags = tags;
        PraiseString = praiseString;
        IsPraise = isPraise;
    }

    public int getIsPraise() {
        return IsPraise;
    }

    public void setIsPraise(int isPraise) {
        IsPraise = isPraise;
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

    /**
     * The pictures of MomentUrl, a comma-separated list, one URL each.
     */
    public List<String> getUrlCollection() {
        // String.split drops trailing empty pieces, so "a.jpg,b.jpg," gives [a.jpg, b.jpg], but an
        // empty piece in the middle stays. Pieces are not trimmed, so "a.jpg, b.jpg" yields "
        // b.jpg" with a leading space. A null MomentUrl makes split throw NullPointerException.
        // Copying into an ArrayList lets callers add or remove items, which the fixed-size
        // Arrays.asList view would reject.
        return new ArrayList<>(Arrays.asList(MomentUrl.split(",")));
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

    public String getCreateTime() {
        // The conversion runs on each call, and the field keeps the stored value.
        return PojoUtils.replaceTime(CreateTime);
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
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

    public String getTags() {
        return Tags;
    }

    public void setTags(String tags) {
        Tags = tags;
    }

    public String getPraiseString() {
        return PraiseString;
    }

    public void setPraiseString(String praiseString) {
        PraiseString = praiseString;
    }
}
