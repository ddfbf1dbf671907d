// Stand-in for HMSAgent's result callback (Huawei Mobile Services cannot be had here).
package com.huawei.android.hms.agent.common;

public interface ICallbackResult<R> {

    void onResult(int rtnCode, R result);
}
