/*
 * Holds the response for choosing a venue: a basis header and a list of nested Data venues. Only
 * the nested Data implements Serializable. That lets a single chosen venue be put into an Intent
 * or Bundle as an extra, while the response object itself cannot be.
 */
package com.galvitra.yuehan.app.pojo.response;

import java.io.Serializable;
import java.util.List;

/**
 * 选择场馆列表响应(446).
 */
public class VenueResult {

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
     * 可选场馆. Price "0" 表示免费.
     */
    public static class Data implements Serializable {

        private int Id;
        private String Name;
        private String Addr;
        /**
         * Distance is kept as text, so sorting venues by it requires parsing first. Comparing the
         * strings directly would put "10" before "9".
         */
        private String Km;
        /**
         * Test the free case with equals("0"). A value written differently, such as "0.00", would
         * not match.
         */
        private String Price;
        private int Type;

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

        public String getAddr() {
            return Addr;
        }

        public void setAddr(String addr) {
            Addr = addr;
        }

        public String getKm() {
            return Km;
        }

        public void setKm(String km) {
            Km = km;
        }

        public String getPrice() {
            return Price;
        }

        public void setPrice(String price) {
            Price = price;
        }

        public int getType() {
            return Type;
        }

        public void setType(int type) {
            Type = type;
        }
    }
}
