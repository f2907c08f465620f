/*
 * Holds a venue list response: a basis header and a list of nested Data entries, each with an ID,
 * a name and two image fields. Both top-level fields start null and change only through their
 * setters.
 */
package com.galvitra.yuehan.app.pojo.response;

import java.util.List;

/**
 * 场馆列表响应(613).
 */
public class VenueListResult {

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
     * 场馆条目.
     */
    public static class Data {

        private int Id;
        private String Name;
        private String Icon;
        /**
         * This private field has a getter but no setter, so it can be filled only through
         * reflection.
         */
        private String LogoURLB;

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

        public String getIcon() {
            return Icon;
        }

        public void setIcon(String icon) {
            Icon = icon;
        }

        public String getLogoURLB() {
            return LogoURLB;
        }
    }
}
