/*
 * An enum singleton that signs a HUAWEI ID in and out through HMSAgent. It turns each result code
 * into a success or failure call on one shared ILoginCallback. When no callback is set, results
 * are dropped.
 */
package wj.utils.support;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.ICallbackResult;

import wj.utils.listener.ILoginCallback;

/**
 * HUAWEI ID sign-in over HMSAgent.
 */
public enum HmsID {
    HMSID;

    /**
     * One callback serves the whole process for both sign-in and sign-out, since the enum has a
     * single constant.
     */
    private ILoginCallback loginCallback;

    public void setLoginCallback(ILoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public void signIn(boolean forceLogin) {
        HMSAgent.Hwid.signIn(forceLogin, new ICallbackResult<String>() {
            @Override
            public void onResult(int rtnCode, String account) {
                if (loginCallback == null) {
                    return;
                }
                if (rtnCode == HMSAgent.SUCCESS) {
                    // The account string HMS returns is not passed on; only the success is
                    // reported.
                    loginCallback.onLoginSuccess();
                } else {
                    loginCallback.onLoginFailed(rtnCode);
                }
            }
        });
    }

    public void signOut() {
        HMSAgent.Hwid.signOut(new ICallbackResult<String>() {
            @Override
            public void onResult(int rtnCode, String result) {
                if (loginCallback == null) {
                    return;
                }
                if (rtnCode == HMSAgent.SUCCESS) {
                    loginCallback.onLogOutSuccess();
                } else {
                    loginCallback.onLogOutFailed(rtnCode);
                }
            }
        });
    }
}
