/*
 * Request payload with three ints: SID, GID and Number. Unlike the sibling payloads it has no
 * no-argument constructor, so every instance must be created with all three values.
 */
package com.galvitra.yuehan.app.pojo.request;

import com.galvitra.yuehan.app.pojo.basic.BaseData;

public class PresentGiftData extends BaseData {

    public int SID;
    public int GID;
    public int Number;

    public PresentGiftData(int SID, int GID, int number) {
        this.SID = SID;
        this.GID = GID;
        this.Number = number;
    }

    public int getSID() {
        return SID;
    }

    public void setSID(int SID) {
        this.SID = SID;
    }

    public int getGID() {
        return GID;
    }

    public void setGID(int GID) {
        this.GID = GID;
    }

    public int getNumber() {
        return Number;
    }

    public void setNumber(int number) {
        Number = number;
    }
}
