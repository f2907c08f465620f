/*
 * Holds one friend group as a public Id and Name with matching getters and setters. toString shows
 * both, and a new instance starts with Id 0 and a null Name.
 */
package com.galvitra.yuehan.app.pojo.response;

import com.galvitra.yuehan.app.pojo.basic.Data;

/**
 * 好友分组: 分组ID与名称.
 */
public class FriendsGroups extends Data {

    public int Id;
    public String Name;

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

    @Override
    public String toString() {
        return "FriendsGroups{" +
                "Id=" + Id +
                ", Name='" + Name + '\'' +
                '}';
    }
}
