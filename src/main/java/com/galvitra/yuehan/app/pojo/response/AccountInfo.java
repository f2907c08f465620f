/*
 * Holds one account's profile values as public fields with getters and setters. Most getters
 * return the field unchanged. getDayOfBirth instead passes DayOfBirth through
 * PojoUtils.replaceTime first, so reading the field directly and calling the getter can give
 * different strings. Remark is readable through getRemark, but neither constructor nor any setter
 * assigns it; only writing the public field does.
 */
package com.galvitra.yuehan.app.pojo.response;

import com.galvitra.yuehan.app.pojo.basic.Data;
import com.galvitra.yuehan.utils.PojoUtils;

public class AccountInfo extends Data {

    public int Id;
    public String Account;
    public String Email;
    public String Name;
    public String Portrait;
    public String QuickMark;
    public String DayOfBirth;
    public int Sex;
    public String Tags;
    /**
     * Tags and TagsId are two separate strings, and nothing here keeps them in step.
     */
    public String TagsId;
    public String Remark;

    public AccountInfo(){}

    /**
     * Assigns ten of the eleven fields in declaration order; Remark stays null after either
     * constructor.
     */
    public AccountInfo(int id, String account, String email, String name, String portrait, String quickMark, String dayOfBirth,  int sex, String tags, String tagsId) {
        Id = id;
        Account = account;
        Email = email;
        Name = name;
        Portrait = portrait;
        QuickMark = quickMark;
        DayOfBirth = dayOfBirth;
        Sex = sex;
        Tags = tags;
        TagsId = tagsId;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPortrait() {
        return Portrait;
    }

    public void setPortrait(String portrait) {
        Portrait = portrait;
    }

    public String getQuickMark() {
        return QuickMark;
    }

    public void setQuickMark(String quickMark) {
        QuickMark = quickMark;
    }

    /**
     * Returns the converted value rather than the stored one. setDayOfBirth stores its argument
     * unconverted, so a set-then-get round trip passes through replaceTime.
     */
    public String getDayOfBirth() {
        return PojoUtils.replaceTime(DayOfBirth);
    }

    public void setDayOfBirth(String dayOfBirth) {
        DayOfBirth = dayOfBirth;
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

    public String getTagsId() {
        return TagsId;
    }

    public void setTagsId(String tagsId) {
        TagsId = tagsId;
    }

    public String getRemark() {
        return Remark;
    }
}
