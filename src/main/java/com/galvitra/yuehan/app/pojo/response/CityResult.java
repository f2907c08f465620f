package com.galvitra.yuehan.app.pojo.response;

import java.util.List;

/**
 * 城市列表响应(509/512).
 */
public class CityResult {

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
     * 城市. Depth 0 省, 1 市; ParentIdRoute 为上级省份ID(数字字符串). 选中的城市随 Intent 返回; 是 City, A 代码按 City 读取.
     */
    public static class Data extends City {
        private String ParentIdRoute;

        public String getParentIdRoute() {
            return ParentIdRoute;
        }
    }
}
