/*
 * Describes one venue in a list: a logo URL, ID, name, ATName with its ATID, the distance KM,
 * telephone, address and Price. It extends Data and has only plain getter and setter pairs, with
 * no derived values and no toString. Compared with VenueDetail, it adds ATID and KM and leaves out
 * the hours, coordinates and facility flags.
 */
package com.galvitra.yuehan.app.pojo.response;

import com.galvitra.yuehan.app.pojo.basic.Data;

public class Venue extends Data {

    public String LogoURL;
    public int ID;
    public String Name;
    public String ATName;
    public int ATID;
    /**
     * Holds whole numbers only, so a fractional distance must be converted by the caller; casting
     * 2.7 to int gives 2.
     */
    public int KM;
    public String Telephone;
    public String Addr;
    /**
     * A double, so sums of prices carry binary rounding, as with 0.1 plus 0.2.
     */
    public double Price;

    public Venue() {
        super();
    }

    /**
     * this is needed for ID, ATName, ATID and KM because those parameters share the field names
     * exactly.
     */
    public Venue(String logoURL, int ID, String name, String ATName, int ATID, int KM, String telephone, String addr, double price) {
        LogoURL = logoURL;
        this.ID = ID;
        Name = name;
        this.ATName = ATName;
        this.ATID = ATID;
        this.KM = KM;
        Telephone = telephone;
        Addr = addr;
        Price = price;
    }

    public String getLogoURL() {
        return LogoURL;
    }

    public void setLogoURL(String logoURL) {
        LogoURL = logoURL;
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

    public int getKM() {
        return KM;
    }

    public void setKM(int KM) {
        this.KM = KM;
    }

    public String getTelephone() {
        return Telephone;
    }

    public void setTelephone(String telephone) {
        Telephone = telephone;
    }

    public String getAddr() {
        return Addr;
    }

    public void setAddr(String addr) {
        Addr = addr;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }
}
