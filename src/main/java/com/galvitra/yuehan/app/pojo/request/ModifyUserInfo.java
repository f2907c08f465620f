/*
 * Request body for the user's profile. It holds sex, name, email, sport tags, birthday, address
 * and remark as public fields with matching accessors, and a constructor that fills all seven in
 * that order. Only Sex is an int, which defaults to 0; the six String fields stay null when they
 * are not set. The String fields are stored exactly as given; this class does not check or
 * reformat them.
 */
package com.galvitra.yuehan.app.pojo.request;

import com.galvitra.yuehan.app.pojo.basic.Data;

/**
 * 完善资料请求数据(通过updata上传). Tags 为逗号分隔的运动ID.
 */
public class ModifyUserInfo extends Data {

    public int Sex;
    public String Name;
    public String Email;
    public String Tags;
    public String DayOfBirth;
    public String Address;
    public String Remark;

    public ModifyUserInfo() {
    }

    /**
     * The arguments are assigned in declaration order. Name, email, tags, dayOfBirth, address and
     * remark are all Strings, so swapping two of them still compiles but fills the wrong field.
     */
    public ModifyUserInfo(int sex, String name, String email, String tags, String dayOfBirth, String address, String remark) {
        Sex = sex;
        Name = name;
        Email = email;
        Tags = tags;
        DayOfBirth = dayOfBirth;
        Address = address;
        Remark = remark;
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

    @Override
    public String toString() {
        return "ModifyUserInfo{" +
                "Sex=" + Sex +
                ", Name='" + Name + '\'' +
                ", Email='" + Email + '\'' +
                ", Tags='" + Tags + '\'' +
                ", DayOfBirth='" + DayOfBirth + '\'' +
                ", Address='" + Address + '\'' +
                ", Remark='" + Remark + '\'' +
                '}';
    }
}
