/*
 * Summarises a team found near the user for a list: id, name, logo, city, project, counts of
 * formed teams, friends, boys and girls, and a distance in kilometres kept as text. It extends
 * Data, has plain accessors, and its toString prints all ten fields.
 */
package com.galvitra.yuehan.app.pojo.response;

import com.galvitra.yuehan.app.pojo.basic.Data;

public class NearbyGroup extends Data {
    public int Id;        //球队id
    public String Name;   //球队名称
    public String Logo;   //球队logo
    public String CityName; //球队城市
    public String Project; //球队项目
    /**
     * Per its comment, this holds the number of formed teams, which GroupDetail keeps under the
     * name Teams.
     */
    public int Sports;    //组队数量
    public int Friends;   //好友数量
    public int Boys;      //男生数量
    public int Girls;     //女生数量
    /**
     * The distance is a String, not a number, so sorting with string comparison puts "10" before
     * "9". Parse it first to get numeric order.
     */
    public String KM;     //距离(公里)

    public NearbyGroup() {
    }

    /**
     * The parameters follow field order. sports, friends, boys and girls are four ints in a row,
     * so their positions must match.
     */
    public NearbyGroup(int id, String name, String logo, String cityName, String project, int sports, int friends, int boys, int girls, String KM) {
        Id = id;
        Name = name;
        Logo = logo;
        CityName = cityName;
        Project = project;
        Sports = sports;
        Friends = friends;
        Boys = boys;
        Girls = girls;
        this.KM = KM;
    }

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

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getProject() {
        return Project;
    }

    public void setProject(String project) {
        Project = project;
    }

    public int getSports() {
        return Sports;
    }

    public void setSports(int sports) {
        Sports = sports;
    }

    public int getFriends() {
        return Friends;
    }

    public void setFriends(int friends) {
        Friends = friends;
    }

    public int getBoys() {
        return Boys;
    }

    public void setBoys(int boys) {
        Boys = boys;
    }

    public int getGirls() {
        return Girls;
    }

    public void setGirls(int girls) {
        Girls = girls;
    }

    public String getKM() {
        return KM;
    }

    public void setKM(String KM) {
        this.KM = KM;
    }

    /**
     * Every field appears, with Strings quoted and numbers bare, for example Id=3, Name='A',
     * KM='1.2'.
     */
    @Override
    public String toString() {
        return "NearbyGroup{" +
                "Id=" + Id +
                ", Name='" + Name + '\'' +
                ", Logo='" + Logo + '\'' +
                ", CityName='" + CityName + '\'' +
                ", Project='" + Project + '\'' +
                ", Sports=" + Sports +
                ", Friends=" + Friends +
                ", Boys=" + Boys +
                ", Girls=" + Girls +
                ", KM='" + KM + '\'' +
                '}';
    }
}
