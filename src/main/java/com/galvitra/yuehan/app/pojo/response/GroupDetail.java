/*
 * Holds the full profile of one team as returned to the client: identity, logo, city, address,
 * contact details, manifesto, boy and girl counts, number of formed teams, project, and three
 * flags for the viewing user. It extends Data, and each public field has a plain getter and setter
 * with no validation or derived values. CityName and CityId are separate fields, so nothing here
 * keeps them consistent with each other.
 */
package com.galvitra.yuehan.app.pojo.response;

import com.galvitra.yuehan.app.pojo.basic.Data;

public class GroupDetail extends Data{
    public int Id;                     //球队id
    public String Name;                //球队名称
    public String Logo;                //球队logo
    public String ShortName;           //球队简称
    public String CityName;            //球队城市
    public String Address;             //球队地址
    public String Contacts;            //联系人
    public String Mobile;              //联系人电话
    public String Signature;           //本队宣言
    /**
     * Boys, Girls and Teams are independent counts; no total or check between them is computed
     * here.
     */
    public int Boys;                   //男生数量
    public int Girls;                  //女生数量
    public int Teams;                  //组队数量
    public String Project;             //球队项目
    /**
     * Per the field comments, these three flags describe the viewing user's relation to this team,
     * so the same team can carry different values for different users.
     */
    public boolean IsAdmin;            //是否是管理员
    public boolean IsLeaguer;          //是否是队员
    public int CityId;                 //城市id
    public boolean IsCollect;          //是否收藏

    public GroupDetail() {
    }

    /**
     * The seventeen parameters follow field declaration order exactly. Neighbours often share a
     * type (runs of Strings, of ints, and of booleans), so a positional swap compiles without
     * error and silently stores values in the wrong fields.
     */
    public GroupDetail(int id, String name, String logo, String shortName, String cityName, String address, String contacts,
                       String mobile, String signature, int boys, int girls, int teams, String project, boolean isAdmin,
                       boolean isLeaguer, int cityId, boolean isCollect) {
        Id = id;
        Name = name;
        Logo = logo;
        ShortName = shortName;
        CityName = cityName;
        Address = address;
        Contacts = contacts;
        Mobile = mobile;
        Signature = signature;
        Boys = boys;
        Girls = girls;
        Teams = teams;
        Project = project;
        IsAdmin = isAdmin;
        IsLeaguer = isLeaguer;
        CityId = cityId;
        IsCollect = isCollect;
    }

    public int getCityId() {
        return CityId;
    }

    public void setCityId(int cityId) {
        CityId = cityId;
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

    public String getShortName() {
        return ShortName;
    }

    public void setShortName(String shortName) {
        ShortName = shortName;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getContacts() {
        return Contacts;
    }

    public void setContacts(String contacts) {
        Contacts = contacts;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getSignature() {
        return Signature;
    }

    public void setSignature(String signature) {
        Signature = signature;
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

    public int getTeams() {
        return Teams;
    }

    public void setTeams(int teams) {
        Teams = teams;
    }

    public String getProject() {
        return Project;
    }

    public void setProject(String project) {
        Project = project;
    }

    /**
     * The flag getters use the is prefix and drop the field's own "Is", while the setters keep it,
     * as in setIsAdmin.
     */
    public boolean isAdmin() {
        return IsAdmin;
    }

    public void setIsAdmin(boolean isAdmin) {
        IsAdmin = isAdmin;
    }

    public boolean isLeaguer() {
        return IsLeaguer;
    }

    public void setIsLeaguer(boolean isLeaguer) {
        IsLeaguer = isLeaguer;
    }

    public boolean isCollect() {
        return IsCollect;
    }

    public void setIsCollect(boolean isCollect) {
        IsCollect = isCollect;
    }
}
