/*
 * Pairs a Basis with a single UpdateApp object rather than a list; each accessor stores or returns
 * the reference unchanged.
 */
package com.galvitra.yuehan.app.pojo.response;

public class UpdateAppResult {
    private Basis basis;
    private UpdateApp data;

    public Basis getBasis() {
        return basis;
    }

    public void setBasis(Basis basis) {
        this.basis = basis;
    }

    public UpdateApp getData() {
        return data;
    }

    public void setData(UpdateApp data) {
        this.data = data;
    }

}
