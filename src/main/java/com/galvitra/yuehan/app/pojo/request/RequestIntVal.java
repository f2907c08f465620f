/*
 * Wraps a single int, Val, in a Data subtype; the no-argument constructor leaves it at 0.
 */
package com.galvitra.yuehan.app.pojo.request;

import com.galvitra.yuehan.app.pojo.basic.Data;

public class RequestIntVal extends Data{

    public int Val; //ID

    public RequestIntVal(){}

    public RequestIntVal(int val) {
        Val = val;
    }

    public int getVal() {
        return Val;
    }

    public void setVal(int val) {
        Val = val;
    }
}
