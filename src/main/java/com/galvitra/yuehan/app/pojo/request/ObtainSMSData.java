/*
 * Holds the single account value for the password-recovery SMS request. It can be passed to the
 * constructor or set later, and toString shows only that field.
 */
package com.galvitra.yuehan.app.pojo.request;

import com.galvitra.yuehan.app.pojo.basic.Data;

/**
 * 找回密码获取短信验证码请求数据.
 */
public class ObtainSMSData extends Data {

    public String Account;

    public ObtainSMSData() {
    }

    public ObtainSMSData(String account) {
        Account = account;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    @Override
    public String toString() {
        return "ObtainSMSData{" +
                "Account='" + Account + '\'' +
                '}';
    }
}
