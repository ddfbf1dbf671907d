package com.fenvabex.statistics;

import android.app.Activity;
import android.util.Log;

import com.fenvabex.network.callback.BeanCallback;
import com.fenvabex.network.http.HttpRequest;
import com.fenvabex.network.http.HttpUtils;
import com.fenvabex.statistics.bean.AdEventRequestBean;
import com.fenvabex.statistics.bean.AdEventResponseBean;
import com.fenvabex.utils.JacksonUtils;
import com.fenvabex.utils.LogUtils;

import java.util.Arrays;

/**
 * Static only. The constructor throws, so even reflection cannot create an instance.
 */
final class StatisticsService {

    /**
     * The result is only logged. There is no retry and nothing is reported back to the caller.
     */
    static void userActiveStatistics(String requestUrl, Activity activity, String uid) {
        HttpRequest httpRequest = new HttpRequest.ClientBuilder()
                .addBodyParams(FieldUtils.createUserActiveJson(activity, uid))
                .build();

        HttpUtils.getInstance().post("STATISTICS", requestUrl, httpRequest, new BeanCallback<AdEventResponseBean>() {
            @Override
            public void onFailure(Throwable throwable) {
                if (throwable != null) {
                    Log.e(Constant.FENVABEX_STATISTICS, "user active log failed. " + throwable.getMessage());
                }
            }

            @Override
            public void onSuccess(AdEventResponseBean response) {
                if (response != null) {
                    if (response.getAct() == 0) {
                        Log.i(Constant.FENVABEX_STATISTICS, "user active log success. ");
                    } else {
                        Log.e(Constant.FENVABEX_STATISTICS, "user active log failed. " + response.getAct());
                    }
                }
            }
        });
    }

    // 上报广告事件
    @Deprecated
    static void adEventStatistics(String adType, String eventType, String recordId, String adIdJoin) {
        // recordId is added to the path as is. A null becomes the text "null".
        String eventStatisticsUrl = Constant.URL_HOST_AD_EVENT_STATISTICS_OLD + Constant.URL_JOINT_SERVICE + adType + "/"+ "feedback" + "/" + eventType + "/" + recordId;
        // adIdJoin is sent as the "adid" URL parameter. It is null for float and shortcut events.
        HttpRequest httpRequest = new HttpRequest.ClientBuilder().addUrlParams("adid", adIdJoin).build();
        HttpUtils.getInstance().post("STATISTICS", eventStatisticsUrl, httpRequest, new BeanCallback<AdEventResponseBean>() {
            @Override
            public void onFailure(Throwable throwable) {
                if (throwable != null) {
                    Log.e(Constant.FENVABEX_STATISTICS, "ad event failed. " + throwable.getMessage());
                }
            }

            @Override
            public void onSuccess(AdEventResponseBean adEventResponseBean) {
                if (adEventResponseBean != null) {
                    // An act of 0 means the server accepted the event. Any other value is only
                    // logged.
                    if (adEventResponseBean.getAct() == 0) {
                        Log.i(Constant.FENVABEX_STATISTICS, "ad event success. ");
                    } else {
                        Log.e(Constant.FENVABEX_STATISTICS, "ad event failed. " + adEventResponseBean.getMsg());
                    }
                }
            }
        });
    }

    // 上报广告事件(自己的服务器)
    static void adEventStatistics(AdEventRequestBean... adEventRequestBeanList) {
        // Always sent as a JSON array, even when there is only one bean.
        String adEventRequestBeanListString = JacksonUtils.beanAsString(Arrays.asList(adEventRequestBeanList));
        HttpRequest httpRequest = new HttpRequest.ClientBuilder().addBodyParams(adEventRequestBeanListString).build();
        // Unlike the deprecated overload, this posts to the sum host at user/log/ad.
        HttpUtils.getInstance().post("adEventStatistics", Constant.URL_HOST_USER_STATISTICS + Constant.URL_JOIN_LOG, httpRequest, new BeanCallback<AdEventResponseBean>() {
            @Override
            public void onFailure(Throwable e) {
                LogUtils.E(e.getMessage());
            }

            @Override
            public void onSuccess(AdEventResponseBean result) {
                if(result.getAct() == 0){
                    LogUtils.D("ad event: " + result.getMsg());
                }else {
                    LogUtils.E("ad event: " + result.getMsg());
                }
            }
        });
    }

    private StatisticsService(){
        throw new IllegalArgumentException("don't instantiate this class.");
    }
}
