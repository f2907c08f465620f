/*
 * Holds one reviewer record (id, name and avatar) as a response object that extends Data. The
 * fields are public and also have plain getters and setters, so either path reads and writes the
 * same values.
 */
package com.galvitra.yuehan.app.pojo.response;

import com.galvitra.yuehan.app.pojo.basic.Data;

public class Apply extends Data {
    public int MID;         //审核人id
    public String Name;     //审核人姓名
    public String MIcon;    //审核人头像

    public Apply() {
    }

    /**
     * Only MID and MIcon need "this.", because the parameter "name" differs in case from the field
     * Name.
     */
    public Apply(int MID, String name, String MIcon) {
        this.MID = MID;
        Name = name;
        this.MIcon = MIcon;
    }

    public int getMID() {
        return MID;
    }

    public void setMID(int MID) {
        this.MID = MID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getMIcon() {
        return MIcon;
    }

    public void setMIcon(String MIcon) {
        this.MIcon = MIcon;
    }

    @Override
    public String toString() {
        return "Apply{" +
                "MID=" + MID +
                ", Name='" + Name + '\'' +
                ", MIcon='" + MIcon + '\'' +
                '}';
    }
}
