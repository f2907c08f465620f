/*
 * Holds a registration attempt: account, password, SMS code and an optional inviter ID. The
 * three-argument constructor leaves InviteId at its initial empty string, and the four-argument
 * one overwrites it.
 */
package com.galvitra.yuehan.app.pojo.request;

import com.galvitra.yuehan.app.pojo.basic.BaseData;

/**
 * 注册数据封装类: 手机号, 密码, 短信验证码, 邀请人.
 */
public class RegisterData extends BaseData {

    public String Account;
    public String Password;
    public String Code;
    /**
     * Starts as "" rather than null. It has no getter or setter, so only the four-argument
     * constructor or a write to the public field can change it.
     */
    public String InviteId = "";

    public RegisterData() {
    }

    public RegisterData(String account, String password, String code) {
        Account = account;
        Password = password;
        Code = code;
    }

    public RegisterData(String account, String password, String code, String inviteId) {
        Account = account;
        Password = password;
        Code = code;
        InviteId = inviteId;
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

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }
}
