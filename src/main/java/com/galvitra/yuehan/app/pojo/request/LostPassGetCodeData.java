/*
 * Request body with the single account for which a password-reset code is requested.
 */
package com.galvitra.yuehan.app.pojo.request;

import com.galvitra.yuehan.app.pojo.basic.BaseData;

/**
 * 找回密码时获取验证码的数据封装类.
 */
public class LostPassGetCodeData extends BaseData {

    public String Account;

    public LostPassGetCodeData() {
    }

    public LostPassGetCodeData(String account) {
        Account = account;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }
}
