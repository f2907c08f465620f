package com.galvitra.yuehan.app.pojo.response;

import com.galvitra.yuehan.app.pojo.basic.Data;

/**
 * 用户资料. DayOfBirth 为毫秒值字符串, Tags 为逗号分隔的运动名称.
 */
public class UserInfo extends Data {

    public int Id;
    public String Account;
    public String Name;
    public String Portrait;
    public int Sex;
    public String DayOfBirth;
    public String Tags;
    public String Remark;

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

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public String getDayOfBirth() {
        return DayOfBirth;
    }

    public void setDayOfBirth(String dayOfBirth) {
        DayOfBirth = dayOfBirth;
    }

    public String getTags() {
        return Tags;
    }

    public void setTags(String tags) {
        Tags = tags;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "Id=" + Id +
                ", Account='" + Account + '\'' +
                ", Name='" + Name + '\'' +
                ", Portrait='" + Portrait + '\'' +
                ", Sex=" + Sex +
                ", DayOfBirth='" + DayOfBirth + '\'' +
                ", Tags='" + Tags + '\'' +
                ", Remark='" + Remark + '\'' +
                '}';
    }
}
