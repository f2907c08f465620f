/*
 * Pairs a Basis with a list of CommonSport items; the getters return the stored references, which
 * stay null until their setters are called.
 */
package com.galvitra.yuehan.app.pojo.response;

import java.util.List;

public class SportsResult {
    private Basis basis;
    private List<CommonSport> data;

    public Basis getBasis() {
        return basis;
    }

    public void setBasis(Basis basis) {
        this.basis = basis;
    }

    public List<CommonSport> getData() {
        return data;
    }

    public void setData(List<CommonSport> data) {
        this.data = data;
    }
}
