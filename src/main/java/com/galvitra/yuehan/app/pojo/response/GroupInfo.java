/*
 * Holds one team's public Id, Name and Logo with matching getters and setters, plus a toString
 * that shows all three. A new instance has Id 0 and null strings until they are set.
 */
package com.galvitra.yuehan.app.pojo.response;

import com.galvitra.yuehan.app.pojo.basic.Data;

/**
 * 球队基本信息(名称与队徽).
 */
public class GroupInfo extends Data {

    public int Id;
    public String Name;
    public String Logo;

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

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    @Override
    public String toString() {
        return "GroupInfo{" +
                "Id=" + Id +
                ", Name='" + Name + '\'' +
                ", Logo='" + Logo + '\'' +
                '}';
    }
}
