/*
 * Pairs a Basis with a list of PostsInfoCommentResponse items; the getters return the stored
 * references unchanged, and either may be null until set.
 */
package com.galvitra.yuehan.app.pojo.response;

import java.util.List;

public class CommentResult {
    private Basis basis;
    private List<PostsInfoCommentResponse> data;

    public Basis getBasis() {
        return basis;
    }

    public void setBasis(Basis basis) {
        this.basis = basis;
    }

    public List<PostsInfoCommentResponse> getData() {
        return data;
    }

    public void setData(List<PostsInfoCommentResponse> data) {
        this.data = data;
    }
}
