package com.galvitra.yuehan.app.pojo.response;

import java.io.Serializable;

/**
 * 响应状态块("basis"): status 1 成功, 0 失败, 2 无(更多)数据; msg 为提示信息.
 * Read both by Gson and by JSONReflector, so the field names are the JSON keys.
 */
public class Basis implements Serializable {

    public int status;
    public String msg;

    public Basis() {
    }

    public Basis(int status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "Basis{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                '}';
    }
}
