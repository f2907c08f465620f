package com.galvitra.yuehan.app.pojo.response;

/**
 * 第三方登录响应(196): data 与 LoginUser.Data 相同.
 */
public class OAuthLoginResult {

    private Basis basis;
    private Data data;

    public Basis getBasis() {
        return basis;
    }

    public void setBasis(Basis basis) {
        this.basis = basis;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * 登录用户: the same fields as a password login's user.
     */
    public static class Data extends LoginUser.Data {
    }
}
