/*
 * Pairs a Basis with a list of Level objects held in the field levle, whose accessors getLevle and
 * setLevle use that same spelling.
 */
package com.galvitra.yuehan.app.pojo.response;

import java.util.List;

public class JoinActivityResult {

    private Basis basis;

    private List<Level> levle;

    public Basis getBasis() {
        return basis;
    }

    public void setBasis(Basis basis) {
        this.basis = basis;
    }

    public List<Level> getLevle() {
        return levle;
    }

    public void setLevle(List<Level> levle) {
        this.levle = levle;
    }

}
