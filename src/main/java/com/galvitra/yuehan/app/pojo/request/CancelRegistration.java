/*
 * Pairs two int values, Id and MID, with accessors and a toString that prints both, for example
 * CancelRegistration{Id=3, MID=7}.
 */
package com.galvitra.yuehan.app.pojo.request;

import com.galvitra.yuehan.app.pojo.basic.Data;

public class CancelRegistration extends Data {
    public int Id;

    public int MID;

    public CancelRegistration() {
    }

    /**
     * The MID parameter shadows the field, so that assignment goes through this.
     */
    public CancelRegistration(int id, int MID) {
        Id = id;
        this.MID = MID;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getMID() {
        return MID;
    }

    public void setMID(int MID) {
        this.MID = MID;
    }

    @Override
    public String toString() {
        return "CancelRegistration{" +
                "Id=" + Id +
                ", MID=" + MID +
                '}';
    }
}
