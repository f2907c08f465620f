/*
 * Request body for signing in with an account and a password. Both values are stored as given,
 * with no checks, through the constructor or the setters.
 */
package com.galvitra.yuehan.app.pojo.request;

import com.galvitra.yuehan.app.pojo.basic.BaseData;

/**
 * 登录数据封装类.
 */
public class LoginData extends BaseData {

    public String Account;
    public String Password;

    public LoginData() {
    }

    public LoginData(String account, String password) {
        Account = account;
        Password = password;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }
}
