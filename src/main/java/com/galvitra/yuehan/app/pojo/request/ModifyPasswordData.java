/*
 * Request body for changing a password. It has no accessors, so both values are set through the
 * constructor or the public fields.
 */
package com.galvitra.yuehan.app.pojo.request;

import com.galvitra.yuehan.app.pojo.basic.BaseData;

/**
 * 修改密码数据封装类.
 */
public class ModifyPasswordData extends BaseData {

    public String OldPassword;
    public String NewPassword;

    public ModifyPasswordData() {
    }

    public ModifyPasswordData(String oldPassword, String newPassword) {
        OldPassword = oldPassword;
        NewPassword = newPassword;
    }
}
