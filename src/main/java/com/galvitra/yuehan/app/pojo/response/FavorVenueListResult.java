/*
 * Pairs a status block with a list of favourite venues, each holding an ID, a name and a logo
 * address. The getters return the stored list and objects themselves, null until set.
 */
package com.galvitra.yuehan.app.pojo.response;

import java.util.List;

/**
 * 收藏场馆列表响应(126, UCType 4).
 */
public class FavorVenueListResult {

    private Basis basis;
    private List<Data> data;

    public Basis getBasis() {
        return basis;
    }

    public void setBasis(Basis basis) {
        this.basis = basis;
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * 收藏的场馆.
     */
    public static class Data {

        /**
         * This field is spelled ID, where the other item classes here use Id. Under field-name
         * mapping the two spellings are not interchangeable.
         */
        private int ID;
        private String Name;
        private String LogoURL;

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

        public String getLogoURL() {
            return LogoURL;
        }

        public void setLogoURL(String logoURL) {
            LogoURL = logoURL;
        }
    }
}
