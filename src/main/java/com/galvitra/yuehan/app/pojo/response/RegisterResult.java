/*
 * Wraps the register response in the same shape as PublishResult: basis for the status and level
 * for the Level entries.
 */
package com.galvitra.yuehan.app.pojo.response;

import java.util.List;

/**
 * 注册响应(100): level 中为注册奖励提示.
 */
public class RegisterResult {

    private Basis basis;
    private List<Level> level;

    public Basis getBasis() {
        return basis;
    }

    public void setBasis(Basis basis) {
        this.basis = basis;
    }

    public List<Level> getLevel() {
        return level;
    }

    public void setLevel(List<Level> level) {
        this.level = level;
    }
}
