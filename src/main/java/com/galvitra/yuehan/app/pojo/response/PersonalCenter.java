/*
 * Carries three integer counts, SportsCount, ApplyCount and CollectCount, on top of whatever Data
 * provides. It adds getter and setter pairs and a toString that lists only those three counts.
 */
package com.galvitra.yuehan.app.pojo.response;

import com.galvitra.yuehan.app.pojo.basic.Data;

public class PersonalCenter extends Data {

    public int SportsCount;
    public int ApplyCount;
    public int CollectCount;

    /**
     * Every count starts at 0 when the object is built this way.
     */
    public PersonalCenter() {
        super();
    }

    /**
     * The Data part is set up through its no-arg constructor, which Java calls implicitly here.
     */
    public PersonalCenter(int sportsCount, int applyCount, int collectCount) {
        SportsCount = sportsCount;
        ApplyCount = applyCount;
        CollectCount = collectCount;
    }

    public int getSportsCount() {
        return SportsCount;
    }

    public void setSportsCount(int sportsCount) {
        SportsCount = sportsCount;
    }

    public int getApplyCount() {
        return ApplyCount;
    }

    public void setApplyCount(int applyCount) {
        ApplyCount = applyCount;
    }

    public int getCollectCount() {
        return CollectCount;
    }

    public void setCollectCount(int collectCount) {
        CollectCount = collectCount;
    }

    @Override
    public String toString() {
        // Prints the three counts only, so inherited Data state does not appear in the output.
        return "PersonalCenter{" +
                "SportsCount=" + SportsCount +
                ", ApplyCount=" + ApplyCount +
                ", CollectCount=" + CollectCount +
                '}';
    }
}
