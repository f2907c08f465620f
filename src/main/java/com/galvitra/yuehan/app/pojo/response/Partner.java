/*
 * Holds one partner entry as seven public fields: an int ID, and name, portrait, tags, sex,
 * distance and token as Strings. Each field has a plain getter and setter pair, and toString is
 * there for logging. The class does not extend Data. Distance is kept as text, so a caller that
 * wants to compare or sort distances has to parse it first.
 */
package com.galvitra.yuehan.app.pojo.response;

public class Partner {

    public int ID;
    public String Name;
    public String Portrait;
    public String Tags;
    public String Sex;
    public String Distance;
    public String Token;

    /**
     * ID starts at 0 and every String starts at null, so getters on an instance built this way may
     * return null until the fields are set.
     */
    public Partner() {
        super();
    }

    /**
     * Copies each argument into the field of the same name with no checks, so null strings are
     * kept as null.
     */
    public Partner(int ID, String name, String portrait, String tags, String sex, String distance, String token) {
        this.ID = ID;
        Name = name;
        Portrait = portrait;
        Tags = tags;
        Sex = sex;
        Distance = distance;
        Token = token;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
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

    public String getTags() {
        return Tags;
    }

    public void setTags(String tags) {
        Tags = tags;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getDistance() {
        return Distance;
    }

    public void setDistance(String distance) {
        Distance = distance;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    @Override
    public String toString() {
        // Concatenates the fields as they stand, so a null field prints as the text null.
        return "Partner{" +
                "ID=" + ID +
                ", Name='" + Name + '\'' +
                ", Portrait='" + Portrait + '\'' +
                ", Tags='" + Tags + '\'' +
                ", Sex=" + Sex +
                ", Distance='" + Distance + '\'' +
                ", Token='" + Token + '\'' +
                '}';
    }
}
