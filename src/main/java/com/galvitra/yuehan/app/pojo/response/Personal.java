/*
 * Holds the personal part of a user detail response as public fields with plain accessors and a
 * toString that prints all three.
 */
package com.galvitra.yuehan.app.pojo.response;

import com.galvitra.yuehan.app.pojo.basic.Data;

/**
 * 用户详情中的 personal 部分: 签名, 所在城市, 地址.
 */
public class Personal extends Data {

    /**
     * Any of the three may be null when the response omits it, and the getters return them
     * unchanged.
     */
    public String Remark;
    public String CityName;
    public String Address;

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    @Override
    public String toString() {
        return "Personal{" +
                "Remark='" + Remark + '\'' +
                ", CityName='" + CityName + '\'' +
                ", Address='" + Address + '\'' +
                '}';
    }
}
