/*
 * Request body for resetting a password. It carries the account, the verification code sent by SMS
 * and the new password. All three are plain Strings that the setters store as given.
 */
package com.galvitra.yuehan.app.pojo.request;

import com.galvitra.yuehan.app.pojo.basic.BaseData;

/**
 * 找回密码数据封装类: 账号, 短信验证码, 新密码.
 */
public class FindPasswordData extends BaseData {

    public String Account;
    public String Code;
    public String Password;

    public FindPasswordData() {
    }

    public FindPasswordData(String account, String code, String password) {
        Account = account;
        Code = code;
        Password = password;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }
}
