// Stand-in for Huawei Mobile Services' HMSAgent (HMS connect, update check, pay, HUAWEI ID sign-in):
// the services cannot be had here. Connect and update check succeed; pay answers unpaid unless the
// test itself called Pay.acceptNextPay(); the unfinished-order query finds none; sign-in signs a local
// account in and out. Answers come on the main thread, as the SDK's do.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.hms.agent.common.ICallbackResult;
import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.hms.support.api.entity.pay.PayReq;

import java.util.ArrayList;
import java.util.List;

public final class HMSAgent {

    public static final int SUCCESS = 0;
    /** The user left the pay screen without paying. */
    public static final int PAY_STATE_CANCEL = 30000;

    private static void answer(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        answer(() -> handler.onConnect(SUCCESS));
    }

    public static void checkUpdate(Activity activity, CheckUpdateHandler handler) {
        answer(() -> handler.onResult(SUCCESS));
    }

    public static final class Pay {

        private static boolean acceptNext = false;

        /** For tests: the next pay is paid. */
        public static void acceptNextPay() {
            acceptNext = true;
        }

        /** Answers the order id when paid. */
        public static void pay(PayReq req, ICallbackResult<String> handler) {
            boolean paid = acceptNext;
            acceptNext = false;
            answer(() -> handler.onResult(paid ? SUCCESS : PAY_STATE_CANCEL, paid ? req.requestId : null));
        }

        /** Answers the product ids of paid orders not yet delivered: each paid order is answered at once, so none. */
        public static void getUnfinishedOrders(ICallbackResult<List<String>> handler) {
            answer(() -> handler.onResult(SUCCESS, new ArrayList<>()));
        }
    }

    public static final class Hwid {

        private static String account = null;

        /** Answers the signed-in account's name. */
        public static void signIn(boolean forceLogin, ICallbackResult<String> handler) {
            account = "local";
            answer(() -> handler.onResult(SUCCESS, account));
        }

        public static void signOut(ICallbackResult<String> handler) {
            account = null;
            answer(() -> handler.onResult(SUCCESS, null));
        }
    }
}
