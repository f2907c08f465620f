/*
 * Request body for editing an existing team; Id selects the team and the other fields carry its
 * new values. ProjectId and CityId are primitive ints, so unlike CreateGroupData they cannot be
 * null and are 0 when they are not set.
 */
package com.galvitra.yuehan.app.pojo.request;

import com.galvitra.yuehan.app.pojo.basic.Data;

/**
 * 编辑球队请求数据, Logo 为空串时不修改队徽.
 */
public class EditGroupData extends Data {

    /**
     * Identifies the team being edited; the no-argument constructor leaves it at 0 until setId is
     * called.
     */
    public int Id;
    public String Name;
    public String ShortName;
    public String Address;
    public String Contacts;
    public String Mobile;
    public String Logo;
    public String Signature;
    public String Lat;
    public String Lng;
    public int ProjectId;
    public int CityId;

    public EditGroupData() {
    }

    /**
     * The parameter order is id, name, shortName, address, contacts, mobile, logo, signature, lat,
     * lng, projectId, cityId. Lat comes before lng, and cityId comes last, the reverse of
     * CreateGroupData. Adjacent String or int parameters can be swapped without a compile error.
     */
    public EditGroupData(int id, String name, String shortName, String address, String contacts, String mobile, String logo, String signature, String lat, String lng, int projectId, int cityId) {
        Id = id;
        Name = name;
        ShortName = shortName;
        Address = address;
        Contacts = contacts;
        Mobile = mobile;
        Logo = logo;
        Signature = signature;
        Lat = lat;
        Lng = lng;
        ProjectId = projectId;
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

    public String getShortName() {
        return ShortName;
    }

    public void setShortName(String shortName) {
        ShortName = shortName;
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

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public String getSignature() {
        return Signature;
    }

    public void setSignature(String signature) {
        Signature = signature;
    }

    public String getLat() {
        return Lat;
    }

    public void setLat(String lat) {
        Lat = lat;
    }

    public String getLng() {
        return Lng;
    }

    public void setLng(String lng) {
        Lng = lng;
    }

    public int getProjectId() {
        return ProjectId;
    }

    public void setProjectId(int projectId) {
        ProjectId = projectId;
    }

    public int getCityId() {
        return CityId;
    }

    public void setCityId(int cityId) {
        CityId = cityId;
    }

    @Override
    public String toString() {
        // Includes Logo in full, so an edit that uploads a new badge prints the whole encoded
        // image.
        return "EditGroupData{" +
                "Id=" + Id +
                ", Name='" + Name + '\'' +
                ", ShortName='" + ShortName + '\'' +
                ", Address='" + Address + '\'' +
                ", Contacts='" + Contacts + '\'' +
                ", Mobile='" + Mobile + '\'' +
                ", Logo='" + Logo + '\'' +
                ", Signature='" + Signature + '\'' +
                ", Lat='" + Lat + '\'' +
                ", Lng='" + Lng + '\'' +
                ", ProjectId=" + ProjectId +
                ", CityId=" + CityId +
                '}';
    }
}
