package com.galvitra.yuehan.app.pojo.response;

import java.io.Serializable;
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
     * 城市. Depth 0 省, 1 市; ParentIdRoute 为上级省份ID(数字字符串). 选中的城市随 Intent 返回.
     */
    public static class Data implements Serializable {

        private int Id;
        private String Name;
        private boolean IsHot;
        private int Depth;
        private String ParentIdRoute;
        private String Lat;
        private String Long;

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

        public boolean getIsHot() {
            return IsHot;
        }

        public void setIsHot(boolean isHot) {
            IsHot = isHot;
        }

        public int getDepth() {
            return Depth;
        }

        public void setDepth(int depth) {
            Depth = depth;
        }

        public String getParentIdRoute() {
            return ParentIdRoute;
        }

        public String getLat() {
            return Lat;
        }

        public void setLat(String lat) {
            Lat = lat;
        }

        public String getLong() {
            return Long;
        }

        public void setLong(String aLong) {
            Long = aLong;
        }
    }
}
