/*
 * Request body for creating a team. It uses public capitalised fields with matching getters and
 * setters, plus a constructor that fills every field at once. Coordinates are kept as strings, and
 * the constructor takes lng before lat. EditGroupData takes lat before lng and puts cityId last,
 * so calls cannot be copied between the two classes without reordering the arguments.
 */
package com.galvitra.yuehan.app.pojo.request;

import com.galvitra.yuehan.app.pojo.basic.Data;

/**
 * 创建球队请求数据, Logo 为 Base64 JPEG (可为空串).
 */
public class CreateGroupData extends Data {

    public String Name;
    public String ShortName;
    /**
     * A plain int, so it is 0 when the no-argument constructor is used and no city is set.
     */
    public int CityId;
    public String Address;
    public String Contacts;
    public String Mobile;
    public String Logo;
    public String Signature;
    public String Lng;
    public String Lat;
    /**
     * An Integer rather than an int, so a team can be created with no project: it stays null
     * instead of 0 when nothing is set.
     */
    public Integer ProjectId;

    public CreateGroupData() {
    }

    /**
     * The parameter order is name, shortName, cityId, address, contacts, mobile, logo, signature,
     * lng, lat, projectId. Most parameters are Strings, so swapping two neighbours still compiles.
     */
    public CreateGroupData(String name, String shortName, int cityId, String address, String contacts, String mobile, String logo, String signature, String lng, String lat, Integer projectId) {
        Name = name;
        ShortName = shortName;
        CityId = cityId;
        Address = address;
        Contacts = contacts;
        Mobile = mobile;
        Logo = logo;
        Signature = signature;
        Lng = lng;
        Lat = lat;
        ProjectId = projectId;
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

    public int getCityId() {
        return CityId;
    }

    public void setCityId(int cityId) {
        CityId = cityId;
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

    public String getLng() {
        return Lng;
    }

    public void setLng(String lng) {
        Lng = lng;
    }

    public String getLat() {
        return Lat;
    }

    public void setLat(String lat) {
        Lat = lat;
    }

    public Integer getProjectId() {
        return ProjectId;
    }

    public void setProjectId(Integer projectId) {
        ProjectId = projectId;
    }

    @Override
    public String toString() {
        // Logo is printed in full, so for a team with a picture the output includes the whole
        // encoded image.
        return "CreateGroupData{" +
                "Name='" + Name + '\'' +
                ", ShortName='" + ShortName + '\'' +
                ", CityId=" + CityId +
                ", Address='" + Address + '\'' +
                ", Contacts='" + Contacts + '\'' +
                ", Mobile='" + Mobile + '\'' +
                ", Logo='" + Logo + '\'' +
                ", Signature='" + Signature + '\'' +
                ", Lng='" + Lng + '\'' +
                ", Lat='" + Lat + '\'' +
                ", ProjectId=" + ProjectId +
                '}';
    }
}
