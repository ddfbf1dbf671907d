/*
 * Connects a game's native side to Huawei services: it shows GDT ads, runs Huawei in-app purchases
 * and shows a Huawei sign-in button. Messages from the native side arrive through onHandleMessage
 * and onHandleRetStringMessage, and each one reaches this switch only after the base class
 * declines it. It then goes to the ad handler made in start, the purchase object made in
 * registerIap, or the sign-in button code. Pay callbacks record success in IAPState, and
 * adAlreadyShield reads that flag, so a purchase turns off banners and interstitials from then on.
 * Login callbacks set the sign-in flag and swap the button icon.
 */
package wj.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.fenvabex.ads.gdt.GDTJNIHandler;
import com.fenvabex.jni.AdUtils;
import com.fenvabex.jni.ChartboostLevel;
import com.fenvabex.jni.JNIAdHandler;
import com.fenvabex.sdk.promo.LBPromo;
import com.fenvabex.utils.AppInfoUtils;
import com.fenvabex.utils.DeviceUtils;
import com.fenvabex.utils.LogUtils;
import com.fenvabex.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import wj.utils.java.huawei.R;
import wj.utils.listener.ILoginCallback;
import wj.utils.listener.IPayCallBack;
import wj.utils.support.HmsIAP;
import wj.utils.support.HmsID;

public class WJUtilsHW extends WJUtils implements JNIAdHandler,
        IPayCallBack, ILoginCallback {

    /**
     * The mail text replaces this Huawei store address with the Google Play address below on the
     * Huawei channel.
     */
    private static final String HUAWEI_STORE_URL = "http://app.hicloud.com/";
    private static final String GOOGLE_PLAY_URL = "https://play.google.com/";
    /**
     * Null until registerIap runs, and requestIap and unRegisterIap call it without a check, so
     * registerIap has to come first.
     */
    private HmsIAP hmsIap;
    /**
     * Read from the manifest meta-data in registerIap and sent as applicationID with each pay
     * request.
     */
    private String huaweiAppId;
    /**
     * Assigned in start; the ad messages and activity lifecycle hooks below all call it.
     */
    private GDTJNIHandler mGDTAd;

    /**
     * The container and button are built on the first showSignInButton call and kept afterwards;
     * hiding only changes visibility.
     */
    private RelativeLayout huaweiSignInButtonContainer = null;
    private ImageButton huaweiSignInButton = null;
    /**
     * Chooses both the icon and whether a click signs in or signs out.
     */
    private boolean huaweiSignInStatus = false;

    @Override
    public void extractObbFile() {
    }

    @Override
    public void registerNotification() {
    }

    @Override
    public String getStoreName() {
        return null;
    }

    @Override
    public String getPlatformName() {
        return null;
    }

    /**
     * The listener is registered before the ad handler exists, and the handler is built on the
     * activity and the layout the base start provides.
     */
    @Override
    public void start(WJUtilsInterface activity) {
        super.start(activity);
        AdUtils.addAdJniListener(this);
        mGDTAd = new GDTJNIHandler();
        mGDTAd.onCreate(getActivity(), getAbsLayout());
    }

    /**
     * Picks an interstitial rule by level, and a null level or an unlisted level shows nothing. A
     * play-button click is also skipped on first open. On resume, a pause at 100000 ms and a
     * resume at 200000 ms give a 100000 ms gap, which is more than 90000, so the ad shows, while a
     * 60-second gap does not.
     */
    @Override
    public void showChartboost(ChartboostLevel chartboostLevel) {
        if (chartboostLevel != null) {
            switch (chartboostLevel) {
                case LEVEL_CLICK_PLAY_BUTTON: {
                    if (!isFirstOpen() && !adAlreadyShield()) {
                        mGDTAd.showInter();
                    }
                }
                break;
                case LEVEL_PICTURE:
                case LEVEL_LOADING_OUT_GAME:
                case LEVEL_LOADING_IN_GAME:
                    if (!adAlreadyShield()) {
                        mGDTAd.showInter();
                    }
                    break;
                case LEVEL_RESUME: {
                    if (!adAlreadyShield() && ((onResumeTime - onPausedTime) > (90 * 1000))) {
                        mGDTAd.showInter();
                    }
                }
            }
        }
    }

    /**
     * The base class handles the message first, and this switch runs only when the base class
     * returns false. Message.getData never returns null, so param can still be null when the
     * message carried no "param" string.
     */
    @Override
    protected boolean onHandleMessage(Message msg) {
        boolean handled = true;
        if (!super.onHandleMessage(msg)) {
            int action = msg.what;
            Bundle bundle = msg.getData();
            String param = bundle.getString("param");
            switch (action) {
                case ACTION_VOID_SENDMAIL: {
                    sendMail(param);
                }
                break;
                // The native parameter is handed to the handler before the banner is shown.
                case _ACTION_VOID_SHOW_ADS: {
                    if (!adAlreadyShield()) {
                        mGDTAd.param(param);
                        mGDTAd.showBanner();
                    }
                }
                break;
                case _ACTION_VOID_HIDE_ADS: {
                    if (!adAlreadyShield()) {
                        mGDTAd.hideBanner();
                    }
                }
                break;
                case ACTION_VOID_CHARTBOOST: {
                    if (!adAlreadyShield()) {
                        mGDTAd.showInter();
                    }
                }
                break;
                // This message hides the banner even for paying users, unlike the show path.
                case _ACTION_VOID_REMOVE_ADS: {
                    mGDTAd.hideBanner();
                }
                break;
                // When a rewarded ad is ready, the V2 native path gets the rewarded format and
                // older paths get an interstitial. When none is ready, the native side still
                // receives the video start, reward and stop callbacks in that order, each with the
                // value "3".
                case ACTION_VOID_ADCOLONY_PLAY_VIDEO: {
                    LogUtils.D("play video: " + nativeIsV2());
                    if (mGDTAd.isRewardedAdsAvailable()) {
                        if (nativeIsV2()) {
                            mGDTAd.showRewarded();
                        } else {
                            mGDTAd.showInter();
                        }
                    } else {
                        call_cpp_back(0, "3", _ACTION_VOID_CALLBACK_ADCOLONY_VIDEO_START);
                        call_cpp_back(0, "3", _ACTION_VOID_CALLBACK_ADCOLONY_REWARD);
                        call_cpp_back(0, "3", _ACTION_VOID_CALLBACK_ADCOLONY_VIDEO_STOP);
                    }
                }
                break;
                case _ACTION_VOID_SHOW_HUAWEI_SIGNIN_BUTTON: {
                    showSignInButton();
                }
                break;
                case _ACTION_VOID_HIDE_HUAWEI_SIGNIN_BUTTON: {
                    hideSignInButton();
                }
                break;
                case _ACTION_VOID_FENVABEX_CROSS_INTERSTITIAL: {
                    if (!adAlreadyShield()) {
                        mGDTAd.showInter();
                    }
                }
                break;
                // Re-checks earlier purchases but still reports the message as unhandled, so
                // handled is false for this case.
                case 137: {
                    if (hmsIap != null) {
                        LogUtils.D("check iap finish. ");
                        hmsIap.checkPayByOnCreat();
                    }
                    handled = false;
                }
                break;
                default:
                    handled = false;
                    break;
            }
        }
        return handled;
    }

    /**
     * A null ret passes the query on to the base class, and the early returns for paying users
     * skip the base class completely.
     */
    @Override
    protected String onHandleRetStringMessage(int actiontype, String param) {
        String ret = null;
        switch (actiontype) {
            case _ACTION_RETSTR_ADS_VISIBLE:
            case _ACTION_RETSTR_ADS_REALLY_VISIBLE:
                if (adAlreadyShield()) {
                    return "N";
                }
                ret = mGDTAd.bannerIsShown();
                break;
            // Readiness here depends only on network connectivity: "1" when connected and "0" when
            // not, whatever the ad handler holds.
            case ACTION_RETSTR_ADCOLONY_IS_READY:
                if (isInternetConnected()) {
                    ret = "1";
                } else {
                    ret = "0";
                }
                break;
            case _ACTION_RETSTR_FENVABEX_ANDROID_NATIVE_VERSION:
                ret = "N";
                break;
            case _ACTION_RETSTR_GET_ADS_REAL_SIZE:
                if (adAlreadyShield()) {
                    return "{0,0}";
                }
                ret = mGDTAd.getBannerWH();
                break;
            case ACTION_RETSTR_GET_IDFA_ORIGINAL:
                ret = DeviceUtils.getDeviceIdV2();
                break;
            default:
                ret = null;
                break;
        }
        return ret != null ? ret : super.onHandleRetStringMessage(actiontype,
                param);
    }

    /**
     * Connects HMS and then registers the login callback, and each resume runs the same server
     * sync of the IAP info again.
     */
    @Override
    public void onStart() {
        super.onStart();
        hmsConnect(getActivity());
        registerIDService();
        syncIapInfoFormServer("https://iap.vendor.example/huawei");
    }

    @Override
    public void onResume() {
        super.onResume();
        LBPromo.getInstance().onResume();
        syncIapInfoFormServer("https://iap.vendor.example/huawei");
    }

    /**
     * Only an empty string triggers the configuration-error dialog; a null result does not match
     * the check.
     */
    private void getHWAppId() {
        LogUtils.D("get HuaWei AppId");
        huaweiAppId = getMetaData("com.huawei.hms.client.appid");
        if ("".equals(huaweiAppId)) {
            showMsgDialog("错误|请在AndroidManifest.xml中配置华为应用ID.");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LBPromo.getInstance().onPause();
    }

    /**
     * The app ID is read before the purchase object is built, so huaweiAppId is ready when
     * requestIap builds its map.
     */
    @Override
    public void registerIap() {
        getHWAppId();
        hmsIap = new HmsIAP(getActivity().getApplicationContext());
        hmsIap.setPayCallBack(this);
    }

    @Override
    public void unRegisterIap() {
        hmsIap.release();
    }

    @Override
    protected boolean canExitGame() {
        return true;
    }

    /**
     * HuaWei API Init, connects to the HMS service and then checks for updates.
     *
     * @param activity Activity
     */
    public void hmsConnect(final Activity activity) {
        // The update check runs after every connect callback, because rst is never checked.
        HMSAgent.connect(activity, new ConnectHandler() {
            @Override
            public void onConnect(int rst) {
                hmsCheckUpdate(activity);
            }
        });
    }

    public void hmsCheckUpdate(Activity activity) {
        HMSAgent.checkUpdate(activity, new CheckUpdateHandler() {
            @Override
            public void onResult(int rst) {
            }
        });
    }

    /**
     * The offline toast does not stop the request; the code still looks up the product and calls
     * pay. For a pid of "gems,extra", only "gems" is used. The map carries the description, the
     * name, the price as amount, the app ID, and extReserved as a JSON object holding only
     * productId.
     */
    @Override
    protected void requestIap(String pid) {
        if (!isInternetConnected()) {
            ToastUtils.show("支付失败，网络连接错误！");
        }
        if (pid == null) {
            LogUtils.E("Error: Iap Call back value is null.");
        } else {
            if (pid.contains(",")) {
                pid = pid.split(",")[0];
            }
            XmlUtils.IapInfo iapInfo = XmlUtils.getInstance(getActivity()).getIapInfoByPID(pid);
            if (iapInfo == null) {
                LogUtils.E("Error: get IAP info failed." + pid);
            } else {
                Map<String, Object> map = new HashMap<>();
                map.put("productDesc", iapInfo.getProductDescription());
                map.put("productName", iapInfo.getProductName());
                JSONObject json = new JSONObject();
                try {
                    json.put("productId", iapInfo.getProductID());
                    map.put("extReserved", json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                map.put("amount", iapInfo.getProductPrice());
                map.put("applicationID", huaweiAppId);
                hmsIap.pay(hmsIap.createPayReq(map));
            }
        }
    }

    /**
     * Routes the results of signIn and signOut to the login callbacks at the end of this class.
     */
    public void registerIDService() {
        HmsID.HMSID.setLoginCallback(this);
    }

    private void logIn() {
        HmsID.HMSID.signIn(true);
    }

    private void logOut() {
        HmsID.HMSID.signOut();
    }

    /**
     * True once any purchase or restored purchase has called IAPState.iapSuccess, and every ad
     * path except banner removal checks it first.
     */
    private boolean adAlreadyShield() {
        return IAPState.isIapSuccess();
    }

    public static void sendMail(String param) {
        String[] mailto = null;
        String subject = null;
        String text = null;
        String attachment = null;
        String[] tmp = param.split("\\|");
        if (!"".equals(tmp[0])) {
            mailto = new String[1];
            mailto[0] = tmp[0];
        }
        if (tmp.length >= 2) {
            subject = tmp[1];
        }
        if (tmp.length >= 3) {
            text = tmp[2];
        }
        if (tmp.length >= 4) {
            attachment = tmp[3];
        }
        // On the Huawei channel, replace the Google Play link with the Huawei store link
        if ("HUAWEI_GAME".equals(getAppFenvabexChannel()) && text != null && text.contains(GOOGLE_PLAY_URL)) {
            text = text.substring(0, text.indexOf(GOOGLE_PLAY_URL));
            text = text + HUAWEI_STORE_URL + "app/C" + AppInfoUtils.getMetaDataString("com.huawei.hms.client.appid");
        }
        sendMail(mailto, subject, text, attachment);
    }

    /**
     * The first call builds a 40dp square image button inside a container pinned 7dp from the top
     * and from the left or right edge. Each later call only makes the container visible again.
     */
    private void showSignInButton() {
        LogUtils.D("Show HuaWei Sign In Button.");
        if (huaweiSignInButtonContainer == null) {
            huaweiSignInButtonContainer = new RelativeLayout(getActivity());
            int width = dip2px(getActivity().getApplicationContext(), 40);
            int dxy = dip2px(getActivity().getApplicationContext(), 7);
            RelativeLayout.LayoutParams containerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (showButtonLeft()) {
                containerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                containerLayoutParams.setMargins(dxy, dxy, 0, 0);
            } else {
                containerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                containerLayoutParams.setMargins(0, dxy, dxy, 0);
            }
            containerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            getAbsLayout().addView(huaweiSignInButtonContainer, containerLayoutParams);
            huaweiSignInButton = new ImageButton(getActivity());
            huaweiSignInButton.setBackgroundColor(Color.TRANSPARENT);
            huaweiSignInButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
            huaweiSignInButton.setPadding(0, 0, 0, 0);
            RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(
                    width, width);
            huaweiSignInButton.setLayoutParams(buttonLayoutParams);
            // This has to run after the button exists, because setHuaweiSignInStatus posts its
            // work through the button.
            setHuaweiSignInStatus(huaweiSignInStatus);
            huaweiSignInButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An invisible container still takes up layout space, so clicks are ignored
                    // while it is hidden.
                    if (huaweiSignInButtonContainer.getVisibility() != View.INVISIBLE) {
                        if (huaweiSignInStatus) {
                            logOut();
                        } else {
                            logIn();
                        }
                    }
                }
            });
            huaweiSignInButtonContainer.addView(huaweiSignInButton);
        } else {
            huaweiSignInButtonContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The button goes on the left only when the package name contains "pethospital"; otherwise it
     * goes on the right.
     */
    private boolean showButtonLeft() {
        return this.getPackageName().contains("pethospital");
    }

    /**
     * Unregisters this object from AdUtils, which start registered it with, and then shuts down
     * the ad handler that start created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AdUtils.removeAdJniListener(this);
        mGDTAd.onDestroy();
    }

    /**
     * Left empty because the ad handler is created in start.
     */
    @Override
    protected void onActivityCreate() {}

    @Override
    protected void onActivityStart() {
        mGDTAd.onStart();
    }

    @Override
    protected void onActivityStop() {
        mGDTAd.onStop();
    }

    @Override
    protected void onActivityPause() {
        mGDTAd.onPause();
    }

    @Override
    protected void onActivityResume() {
        mGDTAd.onResume();
    }

    /**
     * Uses INVISIBLE rather than removing the view, so the next showSignInButton call can make the
     * same view visible again.
     */
    private void hideSignInButton() {
        LogUtils.D("Hide HuaWei Sign In Button.");
        if (huaweiSignInButtonContainer != null) {
            huaweiSignInButtonContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The flag is set at once, and the icon change is posted to the button's UI thread. Because
     * the runnable reads the field when it runs, several quick calls end with the icon of the last
     * status.
     */
    private void setHuaweiSignInStatus(final boolean status) {
        huaweiSignInStatus = status;
        huaweiSignInButton.post(new Runnable() {
            @Override
            public void run() {
                if (huaweiSignInButton != null) {
                    huaweiSignInButton.setImageResource(huaweiSignInStatus ? R.drawable.logout : R.drawable.login);
                }
            }
        });
    }

    /**
     * Unlocks the product on the native side and sets the IAP flag, which also stops all later
     * ads.
     */
    @Override
    public void paySuccess(String pid) {
        alert("购买成功", "您已经成功购买此产品");
        iapSuccess(pid);
        IAPState.iapSuccess();
    }

    @Override
    public void payFailed(int errorCode) {
        alert("购买失败", "请稍后重试");
        LogUtils.E("pay failed. " + errorCode);
    }

    /**
     * Same effect as paySuccess but with no alert; it is reached through the purchase re-check in
     * message 137.
     */
    @Override
    public void checkPaySuccess(String pid) {
        LogUtils.D("checkPaySuccess");
        iapSuccess(pid);
        IAPState.iapSuccess();
    }

    @Override
    public void checkPayFailed(int errorCode) {
        LogUtils.E("check pay failed. " + errorCode);
    }

    /**
     * Only updates the flag and icon; the next click will sign out.
     */
    @Override
    public void onLoginSuccess() {
        setHuaweiSignInStatus(true);
    }

    @Override
    public void onLoginFailed(int errorCode) {
        setHuaweiSignInStatus(false);
        LogUtils.E("login in failed. " + errorCode);
    }

    @Override
    public void onLogOutFailed(int rtnCode) {
        LogUtils.E("login out failed. " + rtnCode);
    }

    /**
     * Shows a confirmation and resets the button so that the next click signs in.
     */
    @Override
    public void onLogOutSuccess() {
        alert("", "华为账号退出登录成功");
        setHuaweiSignInStatus(false);
    }

    @Override
    protected String getPlatformMoreGameUrl() {
        return "";
    }
}
