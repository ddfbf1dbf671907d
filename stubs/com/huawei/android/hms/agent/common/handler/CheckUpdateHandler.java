// Stand-in for HMSAgent's update-check callback (Huawei Mobile Services cannot be had here).
package com.huawei.android.hms.agent.common.handler;

public interface CheckUpdateHandler {

    void onResult(int rst);
}
