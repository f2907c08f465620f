/*
 * Pairs a Basis with one Data object, not a list, whose three string fields are stored and
 * returned unchanged by their accessors.
 */
package com.galvitra.yuehan.app.pojo.response;

public class ShareResult {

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
     * Static nested class, so it can be created without a ShareResult instance; it has only the
     * implicit no-argument constructor, leaving all three fields null until set.
     */
    public static class Data {
        private String ShareDesc;
        private String ShareIcon;
        private String ShareLink;

        public String getShareDesc() {
            return ShareDesc;
        }

        public void setShareDesc(String shareDesc) {
            ShareDesc = shareDesc;
        }

        public String getShareIcon() {
            return ShareIcon;
        }

        public void setShareIcon(String shareIcon) {
            ShareIcon = shareIcon;
        }

        public String getShareLink() {
            return ShareLink;
        }

        public void setShareLink(String shareLink) {
            ShareLink = shareLink;
        }
    }
}
