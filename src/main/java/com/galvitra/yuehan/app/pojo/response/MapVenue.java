/*
 * Describes one venue as placed on a map: id, name, address, logo URL, phone, ATName and ATID,
 * longitude and latitude as text, and a price. It extends Data and provides pass-through accessors
 * only, with no toString override and no parsing of the coordinates.
 */
package com.galvitra.yuehan.app.pojo.response;

import com.galvitra.yuehan.app.pojo.basic.Data;

public class MapVenue extends Data {
    /**
     * The id field here is ID, while MainVenue names its id field Id, so code that maps between
     * the two must use each class's own names.
     */
    public int ID;
    public String Name;
    public String Addr;
    public String LogoURL;
    public String Telephone;
    public String ATName;
    public int ATID;
    /**
     * The coordinates are strings; callers parse them before numeric use, and a null or malformed
     * value passes through unchanged.
     */
    public String Longitude;
    public String Latitude;
    /**
     * The price is a double, stored and returned as given.
     */
    public double Price;

    public MapVenue(){
    }

    /**
     * Ten parameters in field order. name, addr, logoURL, telephone and ATName are five Strings in
     * a row, so a swap among them compiles without error.
     */
    public MapVenue(int ID, String name, String addr, String logoURL, String telephone, String ATName, int ATID, String longitude, String latitude, double price) {
        this.ID = ID;
        Name = name;
        Addr = addr;
        LogoURL = logoURL;
        Telephone = telephone;
        this.ATName = ATName;
        this.ATID = ATID;
        Longitude = longitude;
        Latitude = latitude;
        Price = price;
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

    public String getAddr() {
        return Addr;
    }

    public void setAddr(String addr) {
        Addr = addr;
    }

    public String getLogoURL() {
        return LogoURL;
    }

    public void setLogoURL(String logoURL) {
        LogoURL = logoURL;
    }

    public String getTelephone() {
        return Telephone;
    }

    public void setTelephone(String telephone) {
        Telephone = telephone;
    }

    public String getATName() {
        return ATName;
    }

    public void setATName(String ATName) {
        this.ATName = ATName;
    }

    public int getATID() {
        return ATID;
    }

    public void setATID(int ATID) {
        this.ATID = ATID;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }
}
