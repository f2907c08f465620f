/*
 * Pairs a Basis with a single OAuthKeys object rather than a list; both are returned as stored and
 * are null until set.
 */
package com.galvitra.yuehan.app.pojo.response;

public class OAuthKeysResult {
    private Basis basis;
    private OAuthKeys data;

    public Basis getBasis() {
        return basis;
    }

    public void setBasis(Basis basis) {
        this.basis = basis;
    }

    public OAuthKeys getData() {
        return data;
    }

    public void setData(OAuthKeys data) {
        this.data = data;
    }
}
