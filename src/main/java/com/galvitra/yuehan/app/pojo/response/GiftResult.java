/*
 * Pairs a status block with the gift catalogue and the user's current bean balance. The outer
 * field named SweatBeans holds the nested SweatBeans object, while Data has its own int SweatBeans
 * for one gift's price. The same name therefore means a balance in one place and a unit price in
 * the other.
 */
package com.galvitra.yuehan.app.pojo.response;

import java.util.List;

/**
 * 礼物列表响应(306): data 为礼物, SweatBeans 为当前汗豆.
 */
public class GiftResult {

    private Basis basis;
    private List<Data> data;
    private SweatBeans SweatBeans;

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

    public SweatBeans getSweatBeans() {
        return SweatBeans;
    }

    public void setSweatBeans(SweatBeans sweatBeans) {
        SweatBeans = sweatBeans;
    }

    /**
     * 礼物: 单价(汗豆)与本地选择的数量(至少1).
     */
    public static class Data {

        private int Id;
        private String Name;
        private String Icon;
        private int SweatBeans;
        /**
         * Count begins at 1 on every new instance, and setCount accepts any int, including 0 or
         * negatives. The at-least-one rule above holds only as long as callers keep to it.
         */
        private int Count = 1;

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

        public int getSweatBeans() {
            return SweatBeans;
        }

        public void setSweatBeans(int sweatBeans) {
            SweatBeans = sweatBeans;
        }

        public int getCount() {
            return Count;
        }

        public void setCount(int count) {
            Count = count;
        }
    }

    /**
     * 当前用户的汗豆数.
     */
    public static class SweatBeans {

        private int SweatBeans;

        public int getSweatBeans() {
            return SweatBeans;
        }

        public void setSweatBeans(int sweatBeans) {
            SweatBeans = sweatBeans;
        }
    }
}
