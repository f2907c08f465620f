/*
 * Describes one venue in full: id, name, ATName and CName, introduction, address, and open and
 * close times as Strings. It also holds Price, Long and Lat as Strings, seven facility flags, the
 * IsCollect flag, a telephone, the Coach count, a logo URL and an image URL. It extends Data, and
 * every getter returns its field unchanged. Boolean fields are read through is-prefixed methods.
 * toString prints every field except IsCollect.
 */
package com.galvitra.yuehan.app.pojo.response;

import com.galvitra.yuehan.app.pojo.basic.Data;

public class VenueDetail extends Data {

    public int Id;
    public String Name;
    public String ATName;
    public String CName;
    public String Introduction;
    public String Addr;
    /**
     * Times are kept as text, so checking the hours against a clock needs parsing by the caller.
     */
    public String OpenTime;
    public String CloseTime;
    public double Price;
    /**
     * Because it is named Long, this field obscures java.lang.Long inside the class. When a simple
     * name could mean a variable or a type, Java takes the variable, so Long.parseLong written
     * here would refer to this String field; write java.lang.Long in full instead. Long and Lat
     * stay as Strings, so they need Double.parseDouble before any arithmetic.
     */
    public String Long;
    public String Lat;
    /**
     * With the no-arg constructor the facility flags default to false, so an unset flag reads the
     * same as a venue without that facility.
     */
    public boolean Park;
    public boolean Locker;
    public boolean Shower;
    public boolean Compartment;
    public boolean Shop;
    public boolean RentalShop;
    public boolean Wifi;
    /**
     * Read through isCollect and written through setIsCollect, and left out of toString.
     */
    public boolean IsCollect;
    public String Telephone;
    /**
     * An int count with no range check in this class.
     */
    public int Coach;
    public String LogoURL;
    public String ImageUrl;

    /**
     * Flags start false, numbers start at 0 and strings start at null.
     */
    public VenueDetail() {
        super();
    }

    /**
     * Takes 23 arguments in field order, with the Long field arriving as aLong. Eight booleans sit
     * next to each other, park through isCollect, so a swapped pair such as shower for locker
     * compiles without error.
     */
    public VenueDetail(int id, String name, String ATName, String CName, String introduction, String addr,
                       String openTime, String closeTime, double price, String aLong, String lat, boolean park,
                       boolean locker, boolean shower, boolean compartment, boolean shop, boolean rentalShop,
                       boolean wifi, boolean isCollect, String telephone, int coach, String logoURL, String imageUrl) {
        Id = id;
        Name = name;
        this.ATName = ATName;
        this.CName = CName;
        Introduction = introduction;
        Addr = addr;
        OpenTime = openTime;
        CloseTime = closeTime;
        Price = price;
        Long = aLong;
        Lat = lat;
        Park = park;
        Locker = locker;
        Shower = shower;
        Compartment = compartment;
        Shop = shop;
        RentalShop = rentalShop;
        Wifi = wifi;
        IsCollect = isCollect;
        Telephone = telephone;
        Coach = coach;
        LogoURL = logoURL;
        ImageUrl = imageUrl;
    }

    public boolean isCollect() {
        return IsCollect;
    }

    public void setIsCollect(boolean isCollect) {
        IsCollect = isCollect;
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

    public String getATName() {
        return ATName;
    }

    public void setATName(String ATName) {
        this.ATName = ATName;
    }

    public String getCName() {
        return CName;
    }

    public void setCName(String CName) {
        this.CName = CName;
    }

    public String getIntroduction() {
        return Introduction;
    }

    public void setIntroduction(String introduction) {
        Introduction = introduction;
    }

    public String getAddr() {
        return Addr;
    }

    public void setAddr(String addr) {
        Addr = addr;
    }

    public String getOpenTime() {
        return OpenTime;
    }

    public void setOpenTime(String openTime) {
        OpenTime = openTime;
    }

    public String getCloseTime() {
        return CloseTime;
    }

    public void setCloseTime(String closeTime) {
        CloseTime = closeTime;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public String getLong() {
        // Returns the text unparsed, so callers need to convert it before using it as a number.
        return Long;
    }

    public void setLong(String aLong) {
        Long = aLong;
    }

    public String getLat() {
        return Lat;
    }

    public void setLat(String lat) {
        Lat = lat;
    }

    public boolean isPark() {
        return Park;
    }

    public void setPark(boolean park) {
        Park = park;
    }

    public boolean isLocker() {
        return Locker;
    }

    public void setLocker(boolean locker) {
        Locker = locker;
    }

    public boolean isShower() {
        return Shower;
    }

    public void setShower(boolean shower) {
        Shower = shower;
    }

    public boolean isCompartment() {
        return Compartment;
    }

    public void setCompartment(boolean compartment) {
        Compartment = compartment;
    }

    public boolean isShop() {
        return Shop;
    }

    public void setShop(boolean shop) {
        Shop = shop;
    }

    public boolean isRentalShop() {
        return RentalShop;
    }

    public void setRentalShop(boolean rentalShop) {
        RentalShop = rentalShop;
    }

    public boolean isWifi() {
        return Wifi;
    }

    public void setWifi(boolean wifi) {
        Wifi = wifi;
    }

    public String getTelephone() {
        return Telephone;
    }

    public void setTelephone(String telephone) {
        Telephone = telephone;
    }

    public int getCoach() {
        return Coach;
    }

    public void setCoach(int coach) {
        Coach = coach;
    }

    public String getLogoURL() {
        return LogoURL;
    }

    public void setLogoURL(String logoURL) {
        LogoURL = logoURL;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    @Override
    public String toString() {
        // Builds the text from the raw fields. Price uses Double's default formatting, so a price
        // of 30 prints as 30.0.
        return "VenueDetail{" +
                "Id=" + Id +
                ", Name='" + Name + '\'' +
                ", ATName='" + ATName + '\'' +
                ", CName='" + CName + '\'' +
                ", Introduction='" + Introduction + '\'' +
                ", Addr='" + Addr + '\'' +
                ", OpenTime='" + OpenTime + '\'' +
                ", CloseTime='" + CloseTime + '\'' +
                ", Price=" + Price +
                ", Long='" + Long + '\'' +
                ", Lat='" + Lat + '\'' +
                ", Park=" + Park +
                ", Locker=" + Locker +
                ", Shower=" + Shower +
                ", Compartment=" + Compartment +
                ", Shop=" + Shop +
                ", RentalShop=" + RentalShop +
                ", Wifi=" + Wifi +
                ", Telephone='" + Telephone + '\'' +
                ", Coach=" + Coach +
                ", LogoURL='" + LogoURL + '\'' +
                ", ImageUrl='" + ImageUrl + '\'' +
                '}';
    }
}
