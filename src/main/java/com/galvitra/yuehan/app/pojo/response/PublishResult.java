/*
 * Wraps the publish response: basis for the status and level for any Level entries returned.
 */
package com.galvitra.yuehan.app.pojo.response;

import java.util.List;

/**
 * 发布活动响应(450).
 */
public class PublishResult {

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
