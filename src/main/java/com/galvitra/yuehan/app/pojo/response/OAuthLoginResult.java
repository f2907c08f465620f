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
     * 登录用户, 与 LoginUser.Data 相同.
     */
    public static class Data {

        private int UserId;
        private String Name;
        private String Portrait;
        private String RongyunToken;
        private String Token;
        private int Overall;
        private String Tags;

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int userId) {
            UserId = userId;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getPortrait() {
            return Portrait;
        }

        public void setPortrait(String portrait) {
            Portrait = portrait;
        }

        public String getRongyunToken() {
            return RongyunToken;
        }

        public void setRongyunToken(String rongyunToken) {
            RongyunToken = rongyunToken;
        }

        public String getToken() {
            return Token;
        }

        public void setToken(String token) {
            Token = token;
        }

        public int getOverall() {
            return Overall;
        }

        public void setOverall(int overall) {
            Overall = overall;
        }

        public String getTags() {
            return Tags;
        }

        public void setTags(String tags) {
            Tags = tags;
        }
    }
}
