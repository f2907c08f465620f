package com.galvitra.yuehan.app.pojo.response;

import java.io.Serializable;

/**
 * 响应状态块(ResponseWrapper 使用): status, 提示信息与附带数据(例如点赞后的点赞文字).
 * The message may come as "message" or as "msg"; either getter falls back to the other key.
 */
public class ResponseBasis implements Serializable {

    public int status;
    public String msg;
    public String message;
    public Object data;

    public ResponseBasis() {
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return null != msg ? msg : message;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMessage() {
        return null != message ? message : msg;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Never null, so callers can call toString() on it: a missing value reads as "".
     */
    public Object getData() {
        return null != data ? data : "";
    }

    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ResponseBasis{" +
                "status=" + status +
                ", message='" + getMessage() + '\'' +
                ", data=" + data +
                '}';
    }
}
