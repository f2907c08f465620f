/*
 * Wraps a single String, Val, in a Data subtype; the no-argument constructor leaves it null rather
 * than empty.
 */
package com.galvitra.yuehan.app.pojo.request;

import com.galvitra.yuehan.app.pojo.basic.Data;

public class RequestStringVal extends Data{

    public String Val; //Value

    public RequestStringVal(){}

    public RequestStringVal(String val) {
        Val = val;
    }

    public String getVal() {
        return Val;
    }

    public void setVal(String val) {
        Val = val;
    }
}
