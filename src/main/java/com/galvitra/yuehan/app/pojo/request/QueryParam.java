package com.galvitra.yuehan.app.pojo.request;

import com.galvitra.yuehan.app.pojo.basic.Data;

/**
 * 查询条件键值对.
 */
public class QueryParam extends Data {

    public String Key;
    public String Val;

    public QueryParam() {
    }

    public QueryParam(String key, String val) {
        Key = key;
        Val = val;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getVal() {
        return Val;
    }

    public void setVal(String val) {
        Val = val;
    }

    @Override
    public String toString() {
        return "QueryParam{" +
                "Key='" + Key + '\'' +
                ", Val='" + Val + '\'' +
                '}';
    }
}
