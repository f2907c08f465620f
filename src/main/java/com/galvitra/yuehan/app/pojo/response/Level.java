/*
 * Holds one level or points message as a public Msg with a getter, setter and toString. The field
 * uses a capital M, unlike the lowercase msg in Basis.
 */
package com.galvitra.yuehan.app.pojo.response;

import com.galvitra.yuehan.app.pojo.basic.Data;

/**
 * 等级/积分提示信息.
 */
public class Level extends Data {

    public String Msg;

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    @Override
    public String toString() {
        return "Level{" +
                "Msg='" + Msg + '\'' +
                '}';
    }
}
