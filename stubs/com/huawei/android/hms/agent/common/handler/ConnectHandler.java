// Stand-in for HMSAgent's connect callback (Huawei Mobile Services cannot be had here).
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {

    void onConnect(int rst);
}
