/*
 * Describes one consumption record: the expense type, the amount paid, the pay time, the team name
 * and the balance. It also holds the user ID, the TID, and the active ID and active name that the
 * record refers to. No getter transforms its field. The class extends nothing and defines no
 * toString, so printing an instance gives Object's class name and hash form.
 */
package com.galvitra.yuehan.app.pojo.response;

public class PersonalConsumptions {

    public String ExpenseType;
    /**
     * Amounts are doubles, and adding 0.1 and 0.2 gives 0.30000000000000004, so totals built from
     * Pay or Balance may need rounding before display.
     */
    public double Pay;
    public String PayTime;
    public String TeamName;
    public double Balance;
    public int UserID;
    public int TID;
    public String ActiveName;
    public int ActiveID;

    /**
     * Numeric fields start at 0 and strings start at null.
     */
    public PersonalConsumptions() {
        super();
    }

    /**
     * Assigns the arguments in field order with no validation; this.TID is needed because that
     * parameter has exactly the field's name.
     */
    public PersonalConsumptions(String expenseType, double pay, String payTime, String teamName, double balance, int userID, int TID, String activeName, int activeID) {
        ExpenseType = expenseType;
        Pay = pay;
        PayTime = payTime;
        TeamName = teamName;
        Balance = balance;
        UserID = userID;
        this.TID = TID;
        ActiveName = activeName;
        ActiveID = activeID;
    }

    public String getExpenseType() {
        return ExpenseType;
    }

    public void setExpenseType(String expenseType) {
        ExpenseType = expenseType;
    }

    public double getPay() {
        return Pay;
    }

    public void setPay(double pay) {
        Pay = pay;
    }

    public String getPayTime() {
        return PayTime;
    }

    public void setPayTime(String payTime) {
        PayTime = payTime;
    }

    public String getTeamName() {
        return TeamName;
    }

    public void setTeamName(String teamName) {
        TeamName = teamName;
    }

    public double getBalance() {
        return Balance;
    }

    public void setBalance(double balance) {
        Balance = balance;
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    public int getTID() {
        return TID;
    }

    public void setTID(int TID) {
        this.TID = TID;
    }

    public String getActiveName() {
        return ActiveName;
    }

    public void setActiveName(String activeName) {
        ActiveName = activeName;
    }

    public int getActiveID() {
        return ActiveID;
    }

    public void setActiveID(int activeID) {
        ActiveID = activeID;
    }
}
