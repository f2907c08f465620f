/*
 * Holds a nickname and portrait pair in public fields with getters, setters and a toString. Both
 * fields start null, and toString prints "null" for a field that was never set.
 */
package com.galvitra.yuehan.app.pojo.response;

import com.galvitra.yuehan.app.pojo.basic.Data;

/**
 * 用户昵称与头像.
 */
public class UpdateUserData extends Data {

    public String Name;
    public String Portrait;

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

    @Override
    public String toString() {
        return "UpdateUserData{" +
                "Name='" + Name + '\'' +
                ", Portrait='" + Portrait + '\'' +
                '}';
    }
}
