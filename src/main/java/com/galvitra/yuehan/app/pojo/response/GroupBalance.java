/*
 * Pairs a team id with that team's balance and the current user's id within the team, as a Data
 * subclass of public fields and plain accessors with no toString override.
 */
package com.galvitra.yuehan.app.pojo.response;

import com.galvitra.yuehan.app.pojo.basic.Data;

public class GroupBalance extends Data {
    public int TID;       //球队id
    /**
     * The balance is a double, stored and returned exactly as given, with no rounding.
     */
    public double Balances;    //球队余额
    public int Id;             //当前用户在球队中的id

    public GroupBalance() {
    }

    public GroupBalance(int TID, double balances, int id) {
        this.TID = TID;
        Balances = balances;
        Id = id;
    }

    public int getTID() {
        return TID;
    }

    public void setTID(int TID) {
        this.TID = TID;
    }

    public double getBalances() {
        return Balances;
    }

    public void setBalances(double balances) {
        Balances = balances;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }
}
