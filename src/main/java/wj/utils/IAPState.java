package wj.utils;

/**
 * The persisted "purchased" flag: once something is bought, the ads stay hidden.
 * It is the flag WJUtils keeps for every purchase.
 */
public class IAPState {

    public static void iapSuccess() {
        WJUtils.setPurchasedAnything(true);
    }

    public static boolean isIapSuccess() {
        return WJUtils.isPurchasedAnything();
    }
}
