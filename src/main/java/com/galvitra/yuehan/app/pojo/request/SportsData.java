/*
 * Holds two strings, IsHot and Name, with accessors and a toString that quotes both.
 */
package com.galvitra.yuehan.app.pojo.request;

import com.galvitra.yuehan.app.pojo.basic.Data;

public class SportsData extends Data{

    /**
     * IsHot is a String rather than a boolean, so any text is accepted and nothing here interprets
     * it. It is null until set.
     */
    public String IsHot; //是否人气
    public String Name; //运动方式名称

    public SportsData(){}

    public SportsData(String isHot, String name) {
        IsHot = isHot;
        Name = name;
    }

    public String getIsHot() {
        return IsHot;
    }

    public void setIsHot(String isHot) {
        IsHot = isHot;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    @Override
    public String toString() {
        return "SportsData{" +
                "IsHot='" + IsHot + '\'' +
                ", Name='" + Name + '\'' +
                '}';
    }
}
