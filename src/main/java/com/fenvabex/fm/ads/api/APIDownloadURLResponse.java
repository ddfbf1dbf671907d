/*
 * Holds the reply to the request that resolves a download URL: a numeric status, and a data block
 * with the destination link and a click id.
 */
package com.fenvabex.fm.ads.api;

public class APIDownloadURLResponse {
    /**
     * Defaults to -1, so a reply with no ret field counts as a failure, since isSuccessFul
     * requires exactly 0.
     */
    private long ret = -1;
    private ApiDownloadUrl data;

    public long getRet() {
        return ret;
    }

    public ApiDownloadUrl getData() {
        return data;
    }

    public void setRet(long ret) {
        this.ret = ret;
    }

    public void setData(ApiDownloadUrl data) {
        this.data = data;
    }

    boolean isSuccessFul() {
        return ret == 0;
    }

    public static class ApiDownloadUrl {

        /**
         * APIDownloadManager downloads from this link when it is not null.
         */
        private String dstlink;
        private String clickid;

        public void setDstlink(String dstlink) {
            this.dstlink = dstlink;
        }

        public void setClickid(String clickid) {
            this.clickid = clickid;
        }

        public String getDstlink() {
            return dstlink;
        }

        public String getClickid() {
            return clickid;
        }
    }
}
