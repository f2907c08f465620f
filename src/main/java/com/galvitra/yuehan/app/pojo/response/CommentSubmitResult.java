/*
 * Pairs the status block of a comment or reply submission with a list of Level messages. getLevel
 * returns the stored list itself, or null if it was never set.
 */
package com.galvitra.yuehan.app.pojo.response;

import java.util.List;

/**
 * 发表评论/回复的响应(148): level 中至少一条提示.
 */
public class CommentSubmitResult {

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
