/*
 * Request body asking for a verification code for a mobile number. Type selects the purpose and
 * defaults to 0 with the no-argument constructor.
 */
package com.galvitra.yuehan.app.pojo.request;

import com.galvitra.yuehan.app.pojo.basic.BaseData;

/**
 * 获取注册验证码数据封装类, Type 0 为注册.
 */
public class GetCodeData extends BaseData {

    public String Mobile;
    public int Type;

    public GetCodeData() {
    }

    public GetCodeData(String mobile, int type) {
        Mobile = mobile;
        Type = type;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }
}
