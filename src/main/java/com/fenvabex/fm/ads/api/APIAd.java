/*
 * Requests one ad for a banner, splash or interstitial slot from the ad server and passes the
 * result to a listener. load maps the slot to a short type string, refreshes a reused request
 * object from the host activity, serializes it to JSON with Jackson, and posts it tagged with this
 * instance. On a successful reply, the reply is stored in the shared response handler before
 * onAdLoaded receives that handler. Network failures and server errors go to onFailed with the
 * load error code. destroy releases the handler, drops the activity and cancels requests tagged
 * with this object.
 */
package com.fenvabex.fm.ads.api;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fenvabex.fm.ads.common.AdProperty;
import com.fenvabex.network.callback.BeanCallback;
import com.fenvabex.network.http.HttpRequest;
import com.fenvabex.network.http.HttpUtils;

public final class APIAd {

    /**
     * 错误码定义
     */
    static final int ERROR_CODE_EXPOSURE_FAILED = 1000;
    static final int ERROR_CODE_CLICK_FAILED = 1002;
    static final int ERROR_CODE_LOAD_FAILED = 1001;
    static final int ERROR_CODE_DEEP_LINK_FAILED = 2000;
    static final int ERROR_CODE_OPEN_LAND_FAILED = 2001;
    static final int ERROR_CODE_UPLOAD_VIEW_EVENT_FAILED = 3000;
    static final int ERROR_CODE_UPLOAD_DOWNLOAD_EVENT_FAILED = 3001;
    static final int ERROR_CODE_DOWNLOAD_FAILED = 4000;
    private static final String URL_API = "http://adserver.example/ad_management/app/api/ad_request";
    private static final String TAG = APIAd.class.getSimpleName();
    private Activity mHostActivity;
    private APIAdListener apiAdListener;
    private APIRequest apiRequest;
    private APIResponseHandler apiResponseHandler;

    private ObjectMapper objectMapper;

    public APIAd(@NonNull Activity activity, @NonNull APIAdListener listener) {
        mHostActivity = activity;
        apiAdListener = listener;

        // The handler gets the same listener, so click, deep-link and download errors it raises
        // reach the same callbacks as load results.
        apiResponseHandler = new APIResponseHandler(mHostActivity, apiAdListener);

        objectMapper = new ObjectMapper();
        // With this disabled, a request object with no serializable properties is written as {}
        // instead of throwing.
        objectMapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
    }

    public void load(AdProperty.AdPosition type) {
        getApiAdDataFromServer(type);
    }

    public void destroy() {
        if (apiResponseHandler != null) apiResponseHandler.destroy();


        if (mHostActivity != null) {
            mHostActivity = null;
        }
        // The tag matches the this passed to post, so any pending ad request is dropped and its
        // callbacks should not fire.
        HttpUtils.getInstance().cancelRequestByTag(this);
    }

    /**
     * 服务器请求
     */
    private void getApiAdDataFromServer(AdProperty.AdPosition type) {

        // Created once and reused; update overwrites its fields on every load.
        if (apiRequest == null) {
            apiRequest = new APIRequest();
        }

        String adType;
        if (type.equals(AdProperty.AdPosition.BANNER)) {
            adType = "ban";
        } else if (type.equals(AdProperty.AdPosition.SPLASH)) {
            adType = "splash";
        } else if (type.equals(AdProperty.AdPosition.INTERSTITIAL)) {
            adType = "inter";
        } else {
            // Any other slot only logs and returns, with no listener callback.
            Log.e(TAG, "load api data failed. ad position is error. ");
            return;
        }

        try {
            apiRequest.update(mHostActivity, adType);
            // If serialization throws, the catch below only prints the trace, so the listener
            // hears nothing for this load.
            String json = objectMapper.writeValueAsString(apiRequest);

            HttpRequest request = new HttpRequest.ClientBuilder()
                    .addBodyParams(json)
                    .build();
            HttpUtils.getInstance().post(this, URL_API, request, new BeanCallback<APIResponse>() {


                @Override
                public void onFailure(Throwable e) {
                    if (e != null) {
                        Log.d(TAG, "failed. " + e.getMessage());
                    }

                    // Clears the stored reply so the handler does not keep a previous ad after a
                    // failed load.
                    if (apiResponseHandler != null) apiResponseHandler.setApiResponse(null);

                    if (apiAdListener != null) {
                        apiAdListener.onFailed(new APIAdErrorCode(ERROR_CODE_LOAD_FAILED, "load ad data failed. "));
                    }
                }

                @Override
                public void onSuccess(APIResponse result) {
                    // A null body gives no callback at all.
                    if (result != null) {
                        if (result.isSuccessFul()) {

                            if (apiResponseHandler != null) apiResponseHandler.setApiResponse(result);
                            if (apiAdListener != null) {
                                apiAdListener.onAdLoaded(apiResponseHandler);
                            }
                        } else {
                            // The server answered but flagged failure; its message is passed on in
                            // the error text.
                            if (apiAdListener != null)
                                apiAdListener.onFailed(new APIAdErrorCode(ERROR_CODE_LOAD_FAILED, "server error msg:" + result.getMsg()));
                        }

                    }
                }
            });
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }
}
