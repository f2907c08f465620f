/*
 * Holds one response as a Basis, a single Data record and a list of PostsInfoCommentResponse items
 * in eval. Data is a plain holder in which every field except Id and IsCollect is a String,
 * including Price, Long and Lat. Its accessors store and return values unchanged, so any parsing
 * is left to callers.
 */
package com.galvitra.yuehan.app.pojo.response;

import java.util.List;

public class VenueInfoResult {

    private Basis basis;

    private Data data;
    /**
     * Kept apart from data; it is null until setEval is called, and getEval returns the list as
     * stored.
     */
    private List<PostsInfoCommentResponse> eval;

    public Basis getBasis() {
        return basis;
    }

    public void setBasis(Basis basis) {
        this.basis = basis;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public List<PostsInfoCommentResponse> getEval() {
        return eval;
    }

    public void setEval(List<PostsInfoCommentResponse> eval) {
        this.eval = eval;
    }

    /**
     * Has only the implicit no-argument constructor, so every String field starts as null, Id as 0
     * and IsCollect as false.
     */
    public static class Data {
        private String Icon;
        private int Id;
        private String Name;
        private String ATName;
        private String CName;
        private String Introduction;
        private String Addr;
        private String OpenTime;
        private String CloseTime;
        /**
         * Stored as a String, so any numeric use needs parsing by the caller, including handling
         * null or malformed text.
         */
        private String Price;
        /**
         * Inside Data the simple name Long in an expression refers to this String field, which
         * obscures java.lang.Long, so a call such as Long.parseLong added to this class would not
         * compile; such code must write java.lang.Long in full.
         */
        private String Long;
        /**
         * Like Long, a String rather than a number; a caller needing a numeric value must parse it
         * and handle null or malformed input.
         */
        private String Lat;
        private String Park;
        private String Locker;
        private String Shop;
        private String Shower;
        private String RentalShop;
        private String Wifi;
        private String Compartment;
        private String Telephone;
        private String Coach;
        private String LogoURL;
        /**
         * The only boolean field; it reads false when never set.
         */
        private boolean IsCollect;

        public String getIcon() {
            return Icon;
        }

        public void setIcon(String icon) {
            Icon = icon;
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

        public String getPrice() {
            return Price;
        }

        public void setPrice(String price) {
            Price = price;
        }

        public String getLong() {
            return Long;
        }

        /**
         * The parameter is named aLong because Long is taken by the field; the assignment writes
         * the field.
         */
        public void setLong(String aLong) {
            Long = aLong;
        }

        public String getLat() {
            return Lat;
        }

        public void setLat(String lat) {
            Lat = lat;
        }

        public String getPark() {
            return Park;
        }

        public void setPark(String park) {
            Park = park;
        }

        public String getLocker() {
            return Locker;
        }

        public void setLocker(String locker) {
            Locker = locker;
        }

        public String getShower() {
            return Shower;
        }

        public void setShower(String shower) {
            Shower = shower;
        }

        public String getCompartment() {
            return Compartment;
        }

        public void setCompartment(String compartment) {
            Compartment = compartment;
        }

        public String getShop() {
            return Shop;
        }

        public void setShop(String shop) {
            Shop = shop;
        }

        public String getRentalShop() {
            return RentalShop;
        }

        public void setRentalShop(String rentalShop) {
            RentalShop = rentalShop;
        }

        public String getWifi() {
            return Wifi;
        }

        public void setWifi(String wifi) {
            Wifi = wifi;
        }

        public String getTelephone() {
            return Telephone;
        }

        public void setTelephone(String telephone) {
            Telephone = telephone;
        }

        public String getCoach() {
            return Coach;
        }

        public void setCoach(String coach) {
            Coach = coach;
        }

        public String getLogoURL() {
            return LogoURL;
        }

        public void setLogoURL(String logoURL) {
            LogoURL = logoURL;
        }

        /**
         * The getter is isCollect while the setter is setIsCollect, so JavaBeans-style
         * introspection sees them as two different properties, collect and isCollect, rather than
         * one read-write pair.
         */
        public boolean isCollect() {
            return IsCollect;
        }

        public void setIsCollect(boolean isCollect) {
            IsCollect = isCollect;
        }

    }

}
