/*
 * Holds UCType, UCID and a Remarks string with accessors and a toString, for example
 * Collecting{UCType=1, UCID=5, Remarks=''}.
 */
package com.galvitra.yuehan.app.pojo.request;

import com.galvitra.yuehan.app.pojo.basic.Data;

public class Collecting extends Data {

    public int UCType;

    public int UCID;

    /**
     * Initialised to an empty string so an instance from the no-argument constructor has no null
     * Remarks. The three-argument constructor overwrites it with whatever is passed, null
     * included.
     */
    public String Remarks = "";

    public Collecting() {
    }

    public Collecting(int UCType, int UCID, String remarks) {
        this.UCType = UCType;
        this.UCID = UCID;
        Remarks = remarks;
    }

    public int getUCType() {
        return UCType;
    }

    public void setUCType(int UCType) {
        this.UCType = UCType;
    }

    public int getUCID() {
        return UCID;
    }

    public void setUCID(int UCID) {
        this.UCID = UCID;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    @Override
    public String toString() {
        return "Collecting{" +
                "UCType=" + UCType +
                ", UCID=" + UCID +
                ", Remarks='" + Remarks + '\'' +
                '}';
    }
}
