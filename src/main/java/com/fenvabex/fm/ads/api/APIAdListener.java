/*
 * Receives an API ad's lifecycle: load success with the response handler, failure with an error
 * code, clicks and exposure.
 */
package com.fenvabex.fm.ads.api;

import android.view.View;

interface APIAdListener {
    /**
     * 广告 click 成功，即点击事件被当前获取的广告相应
     */
    void onADClicked(View view);

    /**
     * 广告 曝光
     */
    void onADExposure(View view);

    void onAdLoaded(APIResponseHandler apiAdResponse);

    void onFailed(APIAdErrorCode apiAdErrorCode);
}
