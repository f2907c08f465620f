package com.galvitra.yuehan.app.pojo.wrapper;

import com.galvitra.quickmodel.entity.JSONConvertEntity;
import com.galvitra.yuehan.app.pojo.basic.Global;

/**
 * 请求封装: 与 RequestEntity 相同的 {"global": ..., "data": ...} 结构, data 为任意请求对象.
 */
public class RequestWrapper extends JSONConvertEntity {

    /**
     * Built per request, so the saved token and device values are read when the wrapper is made.
     */
    public Global global = new Global();
    public Object data;

    public RequestWrapper(Object data) {
        this.data = data;
    }

    public Global getGlobal() {
        return global;
    }

    public Object getData() {
        return data;
    }

    @Override
    public String toString() {
        return "RequestWrapper{" +
                "global=" + global +
                ", data=" + data +
                '}';
    }
}
