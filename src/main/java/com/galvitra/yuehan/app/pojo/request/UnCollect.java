/*
 * Pairs two ints, UCType and UCID, with getters and setters. Both default to 0 under the
 * no-argument constructor.
 */
package com.galvitra.yuehan.app.pojo.request;

import com.galvitra.yuehan.app.pojo.basic.Data;

public class UnCollect extends Data{

    public int UCType; //收藏类型
    public int UCID; //收藏ID

    public UnCollect(){}

    /**
     * Takes UCType first and UCID second, both ints, so swapped arguments compile unnoticed.
     */
    public UnCollect(int UCType, int UCID) {
        this.UCType = UCType;
        this.UCID = UCID;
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
}
