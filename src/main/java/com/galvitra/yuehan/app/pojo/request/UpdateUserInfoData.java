/*
 * Holds the editable profile fields, filled either all at once by the eight-argument constructor
 * or one by one through setters on an empty instance. Sex is the only int; the other seven fields
 * are Strings and stay null until set.
 */
package com.galvitra.yuehan.app.pojo.request;

import com.galvitra.yuehan.app.pojo.basic.BaseData;

/**
 * 修改个人资料数据封装类(通过updata上传).
 */
public class UpdateUserInfoData extends BaseData {

    public int Sex;
    public String Name;
    public String Email;
    public String Tags;
    public String DayOfBirth;
    public String Address;
    public String Remark;
    public String Portrait;

    public UpdateUserInfoData() {
    }

    /**
     * After the leading int sex, all seven parameters are Strings in the order name, email, tags,
     * dayOfBirth, address, remark, portrait. Swapping two of them still compiles and only shows up
     * as wrong values, so call sites must follow this exact order.
     */
    public UpdateUserInfoData(int sex, String name, String email, String tags, String dayOfBirth, String address, String remark, String portrait) {
        Sex = sex;
        Name = name;
        Email = email;
        Tags = tags;
        DayOfBirth = dayOfBirth;
        Address = address;
        Remark = remark;
        Portrait = portrait;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getTags() {
        return Tags;
    }

    public void setTags(String tags) {
        Tags = tags;
    }

    public String getDayOfBirth() {
        return DayOfBirth;
    }

    public void setDayOfBirth(String dayOfBirth) {
        DayOfBirth = dayOfBirth;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getPortrait() {
        return Portrait;
    }

    public void setPortrait(String portrait) {
        Portrait = portrait;
    }
}
