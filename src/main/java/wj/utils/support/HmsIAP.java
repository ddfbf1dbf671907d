/*
 * Builds Huawei pay requests from a parameter map and sends them through HMSAgent. It reports each
 * result to the one IPayCallBack set on it. The product id reported is read from the request's
 * extReserved JSON. checkPayByOnCreat reports orders left unfinished, and release detaches the
 * callback.
 */
package wj.utils.support;

import android.content.Context;

import com.fenvabex.utils.LogUtils;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.ICallbackResult;
import com.huawei.hms.support.api.entity.pay.PayReq;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import wj.utils.listener.IPayCallBack;

/**
 * Huawei in-app purchase over HMSAgent's pay.
 */
public class HmsIAP {

    private final String packageName;
    private IPayCallBack payCallBack;

    public HmsIAP(Context context) {
        packageName = context.getPackageName();
    }

    public void setPayCallBack(IPayCallBack payCallBack) {
        this.payCallBack = payCallBack;
    }

    /**
     * @param params productName, productDesc, amount, applicationID and extReserved (JSON with productId)
     */
    public PayReq createPayReq(Map<String, Object> params) {
        PayReq req = new PayReq();
        // Each value is cast to String, so a non-String entry throws ClassCastException and a
        // missing one leaves that field null.
        req.productName = (String) params.get("productName");
        req.productDesc = (String) params.get("productDesc");
        req.amount = (String) params.get("amount");
        req.applicationID = (String) params.get("applicationID");
        req.extReserved = (String) params.get("extReserved");
        // Unique per call: the package name, a dot, then the UUID's 32 hex digits without dashes.
        req.requestId = packageName + "." + UUID.randomUUID().toString().replace("-", "");
        return req;
    }

    public void pay(PayReq req) {
        final String productId = getProductId(req);
        LogUtils.D("hms pay: " + productId + ", " + req.amount);
        HMSAgent.Pay.pay(req, new ICallbackResult<String>() {
            @Override
            public void onResult(int rtnCode, String orderId) {
                // The callback is read when HMS answers, so calling release before that drops the
                // result.
                if (payCallBack == null) {
                    return;
                }
                if (rtnCode == HMSAgent.SUCCESS) {
                    payCallBack.paySuccess(productId);
                } else {
                    payCallBack.payFailed(rtnCode);
                }
            }
        });
    }

    /**
     * Delivers the orders paid earlier whose answer never arrived (e.g. the game was closed while paying).
     */
    public void checkPayByOnCreat() {
        HMSAgent.Pay.getUnfinishedOrders(new ICallbackResult<List<String>>() {
            @Override
            public void onResult(int rtnCode, List<String> productIds) {
                if (payCallBack == null) {
                    return;
                }
                if (rtnCode != HMSAgent.SUCCESS) {
                    payCallBack.checkPayFailed(rtnCode);
                    return;
                }
                // A successful check reports each unfinished product id in turn; a failed one
                // reports only the code.
                for (String productId : productIds) {
                    payCallBack.checkPaySuccess(productId);
                }
            }
        });
    }

    public void release() {
        payCallBack = null;
    }

    private static String getProductId(PayReq req) {
        try {
            // Any failure, such as extReserved not being JSON or lacking productId, yields null,
            // which pay then passes to paySuccess.
            return new JSONObject(req.extReserved).getString("productId");
        } catch (Exception e) {
            return null;
        }
    }
}
