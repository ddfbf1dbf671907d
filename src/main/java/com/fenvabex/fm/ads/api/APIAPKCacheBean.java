/*
 * Pairs an APK tag, which callers set to the download URL, with an optional saved file path.
 * Equality compares only the tag.
 */
package com.fenvabex.fm.ads.api;

class APIAPKCacheBean {
    private String apkTag;

    private String apkPath;

    public APIAPKCacheBean(String apkTag) {
        this(apkTag, null);
    }

    public APIAPKCacheBean(String apkTag, String apkPath) {
        this.apkTag = apkTag;
        this.apkPath = apkPath;
    }

    public String getApkTag() {
        return apkTag;
    }

    public void setApkTag(String apkTag) {
        this.apkTag = apkTag;
    }

    public String getApkPath() {
        return apkPath;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    @Override
    public boolean equals(Object obj) {
        // A bean built from the URL alone therefore matches one that also carries a path. A null
        // tag on this side throws NullPointerException.
        return (obj instanceof APIAPKCacheBean) && (apkTag.equals(((APIAPKCacheBean) obj).apkTag));
    }
}
