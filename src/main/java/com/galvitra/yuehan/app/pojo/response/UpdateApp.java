/*
 * Holds version-update details in public fields, with read accessors and a toString covering all
 * four fields. Only Name has a setter, so Version, Path and Describe can be filled only by writing
 * the fields directly.
 */
package com.galvitra.yuehan.app.pojo.response;

import com.galvitra.yuehan.app.pojo.basic.Data;

/**
 * 版本更新信息: 版本号(versionCode), 安装包地址, 名称与说明.
 */
public class UpdateApp extends Data {

    public int Version;
    public String Path;
    public String Name;
    public String Describe;

    public int getVersion() {
        return Version;
    }

    public String getPath() {
        return Path;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDescribe() {
        return Describe;
    }

    @Override
    public String toString() {
        return "UpdateApp{" +
                "Version=" + Version +
                ", Path='" + Path + '\'' +
                ", Name='" + Name + '\'' +
                ", Describe='" + Describe + '\'' +
                '}';
    }
}
