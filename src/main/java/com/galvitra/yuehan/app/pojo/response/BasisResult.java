/*
 * Wraps a single Basis object with nothing else, through one getter and one setter.
 */
package com.galvitra.yuehan.app.pojo.response;

public class BasisResult {
    private Basis basis;

    public Basis getBasis() {
        return basis;
    }

    public void setBasis(Basis basis) {
        this.basis = basis;
    }
}
