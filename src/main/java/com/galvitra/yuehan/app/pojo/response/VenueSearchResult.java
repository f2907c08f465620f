/*
 * Holds a venue search response: a basis header plus a list of matches, each with an ID, name,
 * address and price as text. Unlike the entries of the venue-choice response, these entries are
 * not Serializable and carry no distance or type.
 */
package com.galvitra.yuehan.app.pojo.response;

import java.util.List;

/**
 * 场馆搜索响应(601).
 */
public class VenueSearchResult {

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
     * 搜索到的场馆. Price "0" 表示免费.
     */
    public static class Data {

        private int Id;
        private String Name;
        private String Addr;
        /**
         * Free venues carry the string "0", so test with equals. Numeric parsing would throw on a
         * blank or non-numeric price.
         */
        private String Price;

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

        public String getPrice() {
            return Price;
        }

        public void setPrice(String price) {
            Price = price;
        }
    }
}
