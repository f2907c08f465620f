/*
 * Wraps a single String Val as a request payload; Val stays null unless the one-argument
 * constructor or setVal sets it.
 */
package com.galvitra.yuehan.app.pojo.request;

import com.galvitra.yuehan.app.pojo.basic.BaseData;

public class StringValData extends BaseData {

    public String Val;

    public StringValData() {
    }

    public StringValData(String val) {
        Val = val;
    }

    public String getVal() {
        return Val;
    }

    public void setVal(String val) {
        Val = val;
    }
}
