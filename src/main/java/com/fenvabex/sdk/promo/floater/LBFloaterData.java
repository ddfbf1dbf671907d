/*
 * Holder for one floating ad's record, id, image URL, click URL and downloaded bitmap.
 * setFloaterData loads new data and drops the old bitmap, setBitmap adds the image later, and
 * clear empties everything.
 */
package com.fenvabex.sdk.promo.floater;

import android.graphics.Bitmap;

/**
 * 漂浮广告数据
 */
public class LBFloaterData {
    private String mRecordId;
    private long mFloaterId;
    private String mFloaterImageURL;
    private String mFloaterAdURL;
    private Bitmap mFloaterBitmap;

    public void clear() {
        mRecordId = null;
        mFloaterId = 0;
        mFloaterImageURL = null;
        mFloaterAdURL = null;
        mFloaterBitmap = null;
    }

    /**
     * @return 0: 无数据, 1: 有数据无图片, 2: 图片已就绪
     */
    public int getStatus() {
        // Status depends on the image URL and the bitmap alone: after setFloaterData it is 1 until
        // setBitmap, then 2; a bitmap without an image URL still gives 0.
        if (mFloaterImageURL == null) {
            return 0;
        }
        return mFloaterBitmap == null ? 1 : 2;
    }

    public void setFloaterData(String recordId, long floaterId, String floaterImageURL, String floaterAdURL) {
        mRecordId = recordId;
        mFloaterId = floaterId;
        mFloaterImageURL = floaterImageURL;
        mFloaterAdURL = floaterAdURL;
        mFloaterBitmap = null;
    }

    public void setBitmap(Bitmap bitmap) {
        mFloaterBitmap = bitmap;
    }

    public String getRecordId() {
        return mRecordId;
    }

    public long getFloaterId() {
        return mFloaterId;
    }

    public String getFloaterImageURL() {
        return mFloaterImageURL;
    }

    public String getFloaterAdURL() {
        return mFloaterAdURL;
    }

    public Bitmap getFloaterBitmap() {
        return mFloaterBitmap;
    }
}
