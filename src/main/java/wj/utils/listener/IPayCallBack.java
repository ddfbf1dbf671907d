/*
 * Outcome callbacks for a purchase and for the check of unfinished orders.
 */
package wj.utils.listener;

public interface IPayCallBack {

    void paySuccess(String productId);

    void payFailed(int errorCode);

    void checkPaySuccess(String productId);

    void checkPayFailed(int errorCode);
}
