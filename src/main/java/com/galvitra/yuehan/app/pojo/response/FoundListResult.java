/*
 * Pairs a status block with the discover page's menu items, each holding a name, explanation text
 * and background image address.
 */
package com.galvitra.yuehan.app.pojo.response;

import java.util.List;

/**
 * 发现页菜单响应(1001).
 */
public class FoundListResult {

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
     * 发现页菜单项: 名称, 说明, 背景图地址.
     */
    public static class Data {

        private String Name;
        /**
         * Explain and BackGround have getters but no setters, so only direct writes to the private
         * fields, such as reflective JSON mapping, fill them. Name alone has a setter.
         */
        private String Explain;
        private String BackGround;

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getExplain() {
            return Explain;
        }

        public String getBackGround() {
            return BackGround;
        }
    }
}
