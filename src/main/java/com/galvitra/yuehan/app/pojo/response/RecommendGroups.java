/*
 * Describes one recommended group: an id, name, logo, city name and project, plus four int counts
 * named Sports, Friends, Boys and Girls. It extends Data. The fields are public, so they can be
 * written directly or through the setters. toString lists all nine fields in declaration order and
 * quotes the strings.
 */
package com.galvitra.yuehan.app.pojo.response;

import com.galvitra.yuehan.app.pojo.basic.Data;

public class RecommendGroups extends Data {


    public int Id;
    public String Name;
    public String Logo;
    public String CityName;
    public String Project;
    public int Sports;
    public int Friends;
    public int Boys;
    public int Girls;

    /**
     * Counts start at 0 and strings start at null when the object is built this way.
     */
    public RecommendGroups() {
        super();
    }

    /**
     * Takes its arguments in field order. Nothing here ties Boys and Girls to Friends, so Boys
     * plus Girls may differ from Friends.
     */
    public RecommendGroups(int id, String name, String logo, String cityName, String project, int sports, int friends,
                           int boys, int girls) {
        Id = id;
        Name = name;
        Logo = logo;
        CityName = cityName;
        Project = project;
        Sports = sports;
        Friends = friends;
        Boys = boys;
        Girls = girls;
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

    @Override
    public String toString() {
        // A null string field prints as 'null' inside quotes, which looks the same as the
        // four-letter text null stored as a value.
        return "RecommendGroups{" +
                "Id=" + Id +
                ", Name='" + Name + '\'' +
                ", Logo='" + Logo + '\'' +
                ", CityName='" + CityName + '\'' +
                ", Project='" + Project + '\'' +
                ", Sports=" + Sports +
                ", Friends=" + Friends +
                ", Boys=" + Boys +
                ", Girls=" + Girls +
                '}';
    }
}
