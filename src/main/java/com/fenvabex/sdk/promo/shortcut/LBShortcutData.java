/*
 * Holder for one shortcut ad: record id, shortcut id, name, image URL, target URL and the
 * downloaded icon bitmap. setShortcutData loads these together, setBitmap completes them and clear
 * empties them.
 */
package com.fenvabex.sdk.promo.shortcut;

import android.graphics.Bitmap;

/**
 * 快捷方式广告数据
 */
public class LBShortcutData {
    private String mRecordId;
    private long mShortcutId;
    private String mShortcutName;
    private String mShortcutImageURL;
    private String mShortcutURL;
    private Bitmap mShortcutBitmap;

    public void clear() {
        mRecordId = null;
        mShortcutId = 0;
        mShortcutName = null;
        mShortcutImageURL = null;
        mShortcutURL = null;
        mShortcutBitmap = null;
    }

    /**
     * @return 0: 无数据, 1: 仅有数据, 2: 图片已就绪
     */
    public int getStatus() {
        // Only the image URL and the bitmap count: a record with a name and URL but no image URL
        // still reports 0.
        if (mShortcutImageURL == null) {
            return 0;
        }
        return mShortcutBitmap == null ? 1 : 2;
    }

    public void setShortcutData(String recordId, long shortcutId, String shortcutName, String shortcutImageURL, String shortcutURL) {
        mRecordId = recordId;
        mShortcutId = shortcutId;
        mShortcutName = shortcutName;
        mShortcutImageURL = shortcutImageURL;
        mShortcutURL = shortcutURL;
        // New data drops any old bitmap, so the status falls back to 1 until the new image is set.
        mShortcutBitmap = null;
    }

    public void setBitmap(Bitmap bitmap) {
        mShortcutBitmap = bitmap;
    }

    public String getRecordId() {
        return mRecordId;
    }

    public long getShortcutId() {
        return mShortcutId;
    }

    public String getShortcutName() {
        return mShortcutName;
    }

    public String getShortcutImageURL() {
        return mShortcutImageURL;
    }

    public String getShortcutURL() {
        return mShortcutURL;
    }

    public Bitmap getShortcutBitmap() {
        return mShortcutBitmap;
    }
}
