/*
 * Holds one recommended partner as public fields with plain accessors and a toString that prints
 * all four.
 */
package com.galvitra.yuehan.app.pojo.response;

import com.galvitra.yuehan.app.pojo.basic.Data;

/**
 * 推荐球友条目. Sex 1 男, 2 女.
 */
public class RecommendPartner extends Data {

    public int Id;
    public String Name;
    public String Portrait;
    /**
     * An int code. Any value other than those in the class note, such as 0, has no meaning given
     * here, so a display mapping needs a default.
     */
    public int Sex;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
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

    @Override
    public String toString() {
        return "RecommendPartner{" +
                "Id=" + Id +
                ", Name='" + Name + '\'' +
                ", Portrait='" + Portrait + '\'' +
                ", Sex=" + Sex +
                '}';
    }
}
