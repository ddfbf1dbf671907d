/*
 * Bridges a native (C++) or Unity game engine to the Android activity that hosts it. start()
 * stores the activity, its WJUtilsInterface and this instance in static fields, adds a full-screen
 * RelativeLayout overlay for SDK views, splash and video, and creates the Handler. The engine
 * sends fire-and-forget actions through cpp_actionvoid, which are queued to that Handler and
 * dispatched in handleMessage. It asks for string answers through cpp_action_retstring, which runs
 * at once on the caller's thread. Results go back through callbackPlatform, which offers each one
 * to a subclass hook before routing it to Unity or to the native cppcallback. Concrete subclasses
 * supply store-specific parts such as in-app purchase and the lifecycle hooks.
 */
package wj.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvabex.sdk.moregame.LBMoreGame;
import com.fenvabex.sdk.promo.LBPromo;
import com.fenvabex.statistics.UserStatisticsManager;
import com.fenvabex.utils.AppInfoUtils;
import com.fenvabex.utils.LogUtils;
import com.fenvabex.utils.SPUtils;
import com.fenvabex.utils.ScreenUtils;
import com.fenvabex.utils.permission.Action;
import com.fenvabex.utils.permission.Permission;
import com.fenvabex.utils.permission.PermissionUtils;
import com.fenvabex.utils.permission.RuntimeDefaultRationale;
import com.fenvabex.utils.permission.Setting;
import com.fenvabex.utils.widget.NoNavigationDialog;
import com.fenvabex.widget.camera.CustomCameraDialog;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.RequestQueue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import lb.moregame.LBMoreGameDialog;

import org.OpenUDID.OpenUDID_manager;

import wj.utils.base.R;

/**
 * Abstract base for each platform build: it handles Handler messages from the engine, receives
 * movie-player completion and receives more-game dialog show and close events, while the abstract
 * methods leave store, IAP and activity-lifecycle work to subclasses.
 */
public abstract class WJUtils implements Handler.Callback, WJMoviePlayer.Callback,
		LBMoreGameDialog.LBMoreGameDialogEvent {

	/**
	 * Void action codes, matched against the what argument that arrives through cpp_actionvoid in
	 * handleMessage. Renumbering one changes which switch case an incoming code reaches.
	 */
	public static final int ACTION_VOID_OPEN_URL = 1;
	public static final int ACTION_VOID_CALLBACK_DIALOG_OK = 7;
	public static final int ACTION_VOID_UPLOAD_PHOTO_FACEBOOK = 8;
	public static final int ACTION_VOID_SENDMAIL = 2;
	public static final int ACTION_VOID_CALLBACK_DIALOG_YESNO = 3;
	public static final int ACTION_VOID_SHOWINFO = 4;
	public static final int ACTION_VOID_RESCAN_ALBUM = 6;
	public static final int ACTION_VOID_DIALOG_SHOW_WAITING = 9;
	public static final int ACTION_VOID_DIALOG_HIDE_WAITING = 10;
	public static final int ACTION_VOID_CALLBACK_DIALOG_3BUTTONS = 27;
	public static final int ACTION_VOID_AWARD_SHOW_DIALOG = 29;
	public static final int ACTION_VOID_CALLBACK_TALKING_START_RECORD = 45;
	public static final int ACTION_VOID_TALKING_STOP_RECORD = 46;
	public static final int ACTION_VOID_CALLBACK_TALKING_START_PLAY = 47;
	public static final int ACTION_VOID_TALKING_STOP_PLAYING = 48;

	/**
	 * String-returning action codes, matched in the switch of cpp_action_retstring.
	 */
	public static final int ACTION_RETSTR_GET_DEVICE_MODEL = 26;
	public static final int ACTION_RETSTR_GET_ALBUM_PATH = 5;
	public static final int ACTION_RETSTR_GET_THISAPP_VERSION_NAME = 18;
	public static final int _ACTION_RETSTR_GET_FENVABEX_CHANNEL = 126;
	public static final int _ACTION_RETSTR_GET_SYSTEM_LOCALE = 131;
	public static final int ACTION_RETSTR_GET_COMPASSBI_STYLE_DEVICE = 107;
	public static final int ACTION_RETSTR_GET_IDFA_ORIGINAL = 105;
	public static final int ACTION_RETSTR_GET_IDFV_ORIGINAL = 112;

	public static final int ACTION_VOID_RESCAN_MEDIA_FILE = 17;
	public static final int ACTION_VOID_CONFIRM_QUIT = 16;
	/**
	 * The permission protocol uses three codes: 6000 asks synchronously whether permissions are
	 * held (Y/N), 6001 starts a runtime request, and 6002 is the what value used to report the Y/N
	 * outcome of that request.
	 */
	private static final int _ACTION_VOID_CALLBACK_REQUEST_PERMISSION = 6002;
	private static final int _ACTION_VOID_REQUEST_PERMISSION = 6001;
	private static final int _ACTION_RETSTR_HAS_PERMISSION = 6000;
	public static final int _ACTION_VOID_MOREGAME_SHOW_BUTTON = 19;
	public static final int _ACTION_VOID_MOREGAME_HIDE_BUTTON = 20;
	public static final int _ACTION_VOID_CALLBACK_MOREGAME_SHOW = 68;
	public static final int _ACTION_VOID_CALLBACK_MOREGAME_CLOSE = 69;
	public static final int _ACTION_VOID_CALLBACK_MOREGAME_SELECTED = 70;
	public static final int _ACTION_VOID_CALLBACK_GIFT_CODE_SUCCESS = 109;
	public static final int _ACTION_VOID_GIFT_CODE_SHOW_DIALOG = 108;
	public static final int _ACTION_VOID_FIRST_TIME_RATE = 124;

	// CallBack Message
	public static final int _ACTION_VOID_CALLBACK_OFFERWALL = 91;
	public static final int _ACTION_VOID_CALLBACK_RESUME_SOUND = 95;
	public static final int _ACTION_VOID_CALLBACK_PAUSE_SOUND = 94;
	/**
	 * Negative codes are sent only on the Unity path, from onPause and onResume, with tag 0 and
	 * empty params.
	 */
	public static final int _UNITY_ACTION_VOID_APP_ENTER_BACKGROUND = -1000;
	public static final int _UNITY_ACTION_VOID_APP_ENTER_FOREGROUND = -1001;
	public static final int _ACTION_VOID_FENVABEX_CROSS_INTERSTITIAL = 135;
	protected static final int _ACTION_VOID_HIDE_ADS = 13;
	protected static final int _ACTION_VOID_SHOW_ADS = 12;
	protected static final int _ACTION_RETSTR_ADS_REALLY_VISIBLE = 57;
	public static final int _ACTION_VOID_CALLBACK_INAPP_PURCHASE = 11;
	protected static final int _ACTION_VOID_REMOVE_ADS = 35;
	protected static final int _ACTION_RETSTR_ADS_VISIBLE = 36;
	private static final int _ACTION_VOID_CALLBACK_INAPP_RESTORE = 37;
	protected static final int _ACTION_RETSTR_ISADSREMOVED = 39;
	protected static final int _ACTION_VOID_PREPARE_ADS_FULLSCREEN = 41;
	protected static final int _ACTION_VOID_SHOW_ADS_FULLSCREEN = 42;
	public static final int _ACTION_VOID_CHECK_IAP_PURCHASE_FINISH = 137;

	private static final int _ACTION_VOID_REMOVE_UNUSED_TEXTURES = 15;

	public static final int REQUEST_CODE_SHARE_PHOTO = 3005;

	public static final int REQUEST_CODE_SELECT_PHOTO_FROM_CAMERA = 3004;
	public static final int REQUEST_CODE_SELECT_PHOTO_FROM_ALBUM = 3003;
	public static final int REQUEST_CODE_CAMERA_GET_PICTURES = 3001;
	public static final int REQUEST_CODE_GOOGLEPLAY_IAB = 3002;

	private static final int ACTION_VOID_IOS_SHARE_PHOTO = 71;
	protected static final int ACTION_RETSTR_ADCOLONY_IS_READY = 52;
	protected static final int ACTION_VOID_ADCOLONY_PLAY_VIDEO = 51;
	private static final int _ACTION_VOID_LOCAL_NOTIFI_ADD = 50;
	public static final int _ACTION_VOID_CALLBACK_ADS_CLICK = 122;
	private static final int _ACTION_VOID_LOCAL_NOTIFI_CLEARALL = 49;
	private static final int _ACTION_RETSTR_CHECK_NETWORK_AVAILABLE = 64;
	private static final int ACTION_RETSTR_GET_DEVICE_TYPE = 33;
	private static final int ACTION_IOS_SAVEPHOTO_TO_ALBUM = 34;
	/**
	 * Shares the value 126 with _ACTION_RETSTR_GET_FENVABEX_CHANNEL, so either constant reaches
	 * the same case in cpp_action_retstring.
	 */
	private static final int ACTION_RETSTR_GET_FENVABEX_CHANNEL_NAME = 126;
	public static final int _ACTION_VOID_CALLBACK_INTERSTITIAL_STOP = 120;
	public static final int _ACTION_VOID_CALLBACK_INTERSTITIAL_START = 119;
	public static final int _ACTION_VOID_CALLBACK_INTERSTITIAL_FAIL = 121;
	public static final int _ACTION_RETSTR_INTERSTITIAL_READY = 118;
	protected static final int _ACTION_VOID_VIBRATE = 117;
	protected static final int _ACTION_VOID_SHOW_HUAWEI_SIGNIN_BUTTON = 115;
	protected static final int _ACTION_VOID_HIDE_HUAWEI_SIGNIN_BUTTON = 116;
	public static final int _ACTION_VOID_CALLBACK_GETUSERINFO = 10007;
	public static final int _ACTION_VOID_CALLBACK_LOGIN_FAILED = 10006;
	public static final int _ACTION_VOID_CALLBACK_LOGIN_SUCCESS = 10005;
	public static final int _ACTION_VOID_CALLBACK_LOGIN = 10004;
	protected static final int _ACTION_RETSTR_GET_LOCALIZED_STR = 114;
	private static final int _ACTION_VOID_CALLBACK_CANDY_STORY_CLOSED = 76;
	private static final int _ACTION_VOID_CANDY_STORY = 75;
	protected static final int _ACTION_RETSTR_GET_APK_SIGNATURES = 77;
	protected static final int _ACTION_RETSTR_GET_PLATFORM_STORE_NAME = 78;
	private static final int _ACTION_VOID_FORPARENTS_SHOW_DIALOG = 63;
	private static final int ACTION_RETSTR_GET_UDID = 67;
	private static final int ACTION_RETSTR_GET_MAC = 66;
	private static final int ACTION_RETSTR_GET_IFA = 65;
	private static final int ACTION_RETSTR_GET_DEVICE_OS_VERSION = 72;
	protected static final int _ACTION_RETSTR_BACK_PRESSED = 32;
	private static final int _ACTION_VOID_CALLBACK_ARCAMERA = 30;
	protected static final int ACTION_VOID_CHARTBOOST = 31;
	public static final int ACTION_VOID_GAME_INIT_COMPLETE = 14;
	private static final int ACTION_RETSTR_GET_DEVICE_ORIENTATION = 38;
	protected static final int ACTION_RETSTR_GET_DEVICE_OS_FULLNAME = 106;
	private static final int ACTION_RETSTR_TEMPORARY_PATH = 40;
	private static final int ACTION_RETSTR_IOS_CACHE_PATH = 44;
	private static final int ACTION_VOID_UMENG = 43;
	private static final int _ACTION_VOID_MOREGAME_SET_FOLDER = 24;
	protected static final int _ACTION_VOID_MOREGAME_SHOW_DIALOG = 25;
	protected static final int _ACTION_VOID_MOREGAME_UPDATE = 21;
	protected static final int _ACTION_VOID_RATE_CHECK_ONSTARTUP = 22;
	protected static final int _ACTION_VOID_RATE_PROMPT = 23;
	protected static final int _ACTION_RETSTR_GET_ADS_REAL_SIZE = 102;
	private static final int _ACTION_RETSTR_CHECK_WIFI_AVAILABLE = 104;
	/**
	 * Y/N strings are the boolean encoding used in string answers, for example for the network
	 * check.
	 */
	protected static final String RET_N = "N";
	protected static final String RET_Y = "Y";
	private static final int _ACTION_BACK_WITH_NOTIFICATION = 56;
	public static final int _ACTION_REGISTER_NOTIFICATION = 123;
	private static final int _ACTION_RETSTR_GET_ANDROID_PACKAGENAME = 73;
	/**
	 * Folder and file name joined under the app's files directory, or under external files for
	 * Unity, by syncIapInfoFormServer to locate the synced product list.
	 */
	private static final String IAP_FOLDER_PATH = "store";
	private static final String IAP_FILE_NAME = "productInfo.plist";
	protected static final String HUAWEI_IAP_SYNC_SERVER = "http://iap.vendor.example/huawei";
	protected static final String A4399_IAP_SYNC_SERVER = "http://iap.vendor.example/m4399";
	/**
	 * Target aspect ratio that start() uses to letterbox the overlay on tall screens, keeping the
	 * short side and shrinking the long side to short × 1.77.
	 */
	private static final float RATIO = 1.77F;
	/**
	 * Dialog ids serve both as keys in dialogCacheMap and as selectors in createDialog; an id with
	 * no createDialog case makes it throw.
	 */
	private static final int DIALOG_ID_YESNO_TITLE = 1;
	private static final int DIALOG_ID_YESNO_NO_TITLE = 2;
	private static final int DIALOG_ID_OK_TITLE = 3;
	private static final int DIALOG_ID_OK_NO_TITLE = 4;
	private static final int DIALOG_ID_WAITING = 5;
	private static final int DIALOG_ID_CONFIRM_QUIT = 6;
	public static final int _ACTION_VOID_CALLBACK_INAPP_PURCHASE_FAIL = 129;
	protected static final int _ACTION_RETSTR_GET_TIME_ZONE = 111;
	private static final int _ACTION_RETSTR_GET_ASSETS_FOLDER_FILES = 28;
	protected static final int _ACTION_RETSTR_GET_SYSTEM_LANGUAGE = 113;
	protected static final int _ACTION_VOID_SET_MOREGAME_EVENT_CALLBACK_ON = 89;
	public static final int _ACTION_VOID_CHECK_SUBSRIPTION = 128;
	public static final int _ACTION_VOID_CALLBACK_GETUSERINFO_SUCCESS = 10008;
	public static final int _ACTION_VOID_CALLBACK_GETUSERINFO_FAILED = 10009;
	public static final int _ACTION_VOID_CALLBACK_SUBSCRIPTION = 127;
	public static final int _ACTION_VOID_SHOW_SHOW_SUBSCRIPTION_INFO = 130;
	public static final int _ACTION_VOID_CALLBACK_INAPP_PURCHASE_ONLINE = 10001;
	public static final int _ACTION_VOID_CALLBACK_INAPP_PURCHASE_ONLINE_SUCCESS = 10002;
	public static final int _ACTION_VOID_CALLBACK_INAPP_PURCHASE_ONLINE_FAILED = 10003;
	public static final int _ACTION_RETSTR_IS_OFFERWALL_READY = 93;
	public static final int _ACTION_VOID_SHOW_OFFERWALL = 92;
	public static final int _ACTION_VOID_CHECK_OFFERWALL_REWARD = 96;
	public static final int _ACTION_VOID_CALLBACK_ADCOLONY_REWARD = 53;
	public static final int _ACTION_VOID_CALLBACK_ADCOLONY_VIDEO_START = 54;
	public static final int _ACTION_VOID_CALLBACK_ADCOLONY_VIDEO_STOP = 55;
	public static final int _ACTION_VOID_RICH_SHARE_PHOTO = 125;
	protected static final int _ACTION_VOID_HUAWEI_SYNC_IAP = 110;
	protected static final int _ACTION_RETSTR_GET_MOREGAME_ENABLED = 79;
	private static final String DEVICE_ORIENTATION_UNKNOWN = "0";
	protected static final int _ACTION_RETSTR_SYSTEM_UPTIME = 80;
	private static final String DEVICE_ORIENTATION_FACEUP = "1";
	private static final String DEVICE_ORIENTATION_FACEDOWN = "2";
	private static final String DEVICE_ORIENTATION_LandscapeLeft = "3";
	private static final String DEVICE_ORIENTATION_LandscapeRight = "4";
	private static final String DEVICE_ORIENTATION_Portrait = "5";
	private static final String DEVICE_ORIENTATION_PortraitUpsideDown = "6";
	protected static final int _ACTION_VOID_CALLBACK_PLAY_VIDEO = 90;
	public static final int _ACTION_RETSTR_LOCALE_COUNTRY_CODE = 134;
	public static final int _ACTION_RETSTR_FENVABEX_ANDROID_NATIVE_VERSION = 136;
	/**
	 * Set to true by action 89 and never cleared in this class; while false, more-game dialog show
	 * and close events are not forwarded to the engine.
	 */
	private boolean isMoreGameEventCallbackEnabled = false;

	/**
	 * Shared static state. start() assigns these, and onDestroy clears activityObj and
	 * activityInterface, so static helpers called after onDestroy have no activity to use.
	 */
	public static Activity activityObj = null;
	public static WJUtilsInterface activityInterface = null;
	/**
	 * Tag of the most recent engine request. cpp_actionvoid_callback and handleMessage overwrite
	 * it, and the plain call_cpp_back overloads reply to it.
	 */
	private static int lastCallbackTag = -1;
	/**
	 * Snapshots of lastCallbackTag taken when an AR-camera or purchase request is dispatched, so
	 * results that arrive later still reach the request that started them even if other messages
	 * have moved lastCallbackTag since.
	 */
	private static int lastCallbackArCameraTag= -1;
	private static int lastIapCallbackTag = -1;

	/**
	 * NoHttp queue created lazily by getNoHttpRequestQueue and kept for the life of the process.
	 */
	private static RequestQueue requestQueue;

	/**
	 * The current custom camera dialog; onPause dismisses it.
	 */
	private CustomCameraDialog cameraDialog;
	/**
	 * Overlay added over the activity's root content in start(); the more-game SDK, the promo SDK,
	 * the splash view and the movie player all attach to it.
	 */
	private RelativeLayout relativeLayout;

	/**
	 * Params from the last album-based AR request, kept until onActivityResult hands them to the
	 * camera dialog together with the picked image.
	 */
	private String lastARDialogPromptParams;
	private static WJUtils singleInstance = null;


	/**
	 * Created in start() with this object as its Callback, so every message from
	 * cpp_actionvoid_callback runs handleMessage on the thread that called start().
	 */
	protected static Handler handler = null;

	/**
	 * Static pause flag: onPause sets it, and onResume clears it only after the resume hooks have
	 * run.
	 */
	private static boolean isPaused = false;
    protected long onPausedTime;
	protected long onResumeTime;

	/**
	 * for native v2
	 */
	private static String sNativeVersion;
	/**
	 * Becomes true the first time the engine asks for string action 136; the version string comes
	 * from that call's params.
	 */
	private static boolean sNewNativeCode;

	protected boolean nativeIsV2(){
		// True only when the stored version string is exactly "2"; a null, empty or other value
		// gives false.
		return (!TextUtils.isEmpty(sNativeVersion)) && (!sNativeVersion.equals("0")) && sNativeVersion.equals("2");
	}

	protected String getNativeVersion(){
		return sNativeVersion;
	}

	protected boolean isNewNativeCode(){
		return sNewNativeCode;
	}

	/**
	 * Checks each key in order and stops at the first one whose meta-data value is empty or
	 * missing, showing an alert that names it and returning false.
	 */
	protected boolean checkedKey(String ... keys){
		for (String key : keys) {
			String value = getMetaData(key);
			if(value == null || value.length() == 0){
				alert("ERROR", "Please put Value \""+key+"\" in meta-data");
				return false;
			}
		}
		return true;
	}

	/**
	 * start() must run before any other member, because the static helpers, the Handler and every
	 * callback rely on the fields it sets here.
	 */
	public void start(WJUtilsInterface activity) {
		singleInstance = this;
		activityInterface = activity;
		activityObj = activity.getActivity();

		if (activityInterface.isUnity()) {
			LogUtils.D("start...for Unity.");
		} else {
			LogUtils.D("start...for Cocos.");
		}

		/******** openudid start ********/
		OpenUDID_manager.sync(activityObj);
		/******** openudid end ********/

		/******** install: add relativelayout start ********/
		FrameLayout rootView = (FrameLayout) ((ViewGroup) activityObj.findViewById(android.R.id.content)).getChildAt(0);
		// The overlay matches its parent. It is added to the first child of the content view,
		// which must be a FrameLayout or the cast above throws.
		relativeLayout = new RelativeLayout(activityObj);
		FrameLayout.LayoutParams layParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		relativeLayout.setLayoutParams(layParams);
		rootView.addView(relativeLayout);

		// Letterboxing applies only to non-Unity builds on screens whose long/short ratio is at
		// least 1.8.
		if (!activity.isUnity()) {
			boolean isAllScreenDevice = isAllScreenDevice(activity.getActivity());
			if (isAllScreenDevice) {
				LogUtils.D("is all screen device.");
				Point point = ScreenUtils.getScreenMetrics(getActivity());
				int width = point.x;
				int height = point.y;

				// Worked example: a 2160×1080 landscape screen keeps height 1080 and gets width
				// (int)(1080 × 1.77) = 1911, and the overlay is then centred.
				if (width > height) {
					width = (int) (height * RATIO);
				} else {
					height = (int) (width * RATIO);
				}

				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
				params.gravity = Gravity.CENTER;
				relativeLayout.setLayoutParams(params);
			}
		}
		// The Handler is created before onActivityCreate so that subclass setup can already post
		// messages.
		handler = new Handler(this);
		onActivityCreate();

		// The more-game SDK platform defaults to the GooglePlay value and switches to the enum's
		// alternate store value when getPlatformName() returns the string checked below.
		LBMoreGame.Platform platform = LBMoreGame.Platform.GooglePlay;
		if ("amazon".equals(getPlatformName())) {
			platform = LBMoreGame.Platform.Amazon;
		}
		LBMoreGame.init(getActivity(), getAbsLayout(), "", platform, getMetaData("UMENG_CHANNEL"));

		// Registers this object for more-game dialog show and close events, which arrive in onShow
		// and onClose.
		LBMoreGameDialog.addMoreGameEventCallback(this);
		/******** lb promo ********/
		String packageName = activityObj.getPackageName();
		String appChannel = AppInfoUtils.getFenvabexChannel();
		LBPromo.getInstance().initSDK(activityObj, relativeLayout, packageName, appChannel);
		LBPromo.getInstance().startShortcut();
		LBPromo.getInstance().startInterstitial();
		LBPromo.getInstance().startFloater();
		LBPromo.getInstance().startExternalAd();

		/******** statistics start ********/
		UserStatisticsManager.create(activityObj).start();
		/******** statistics end ********/

		int openCount = SPUtils.getInstance().getInt("open_count", 0);
		// The stored launch counter stops at 2: the first start() writes 1 and the second writes
		// 2. After that, isFirstOpen is false from the second launch on.
		if(openCount!=2){
			SPUtils.getInstance().put("open_count", ++openCount);
		}
	}

	protected boolean isFirstOpen(){
		return SPUtils.getInstance().getInt("open_count", 0) < 2;
	}

	public static WJUtils getInstance() {
		return singleInstance;
	}

	/**
	 * Native entry point in the engine library; callbackPlatform uses it on non-Unity builds.
	 */
	static private native void cppcallback(int callbackTag, String params, int what);

	public static native String javaActionRetString(int what, String params);

	/**
	 * Reuses the tag of the previous request, so a reply sent later with call_cpp_back(String)
	 * goes to that same tag.
	 */
	static public void cpp_actionvoid(int what, String params) {
		cpp_actionvoid_callback(what, lastCallbackTag, params);
	}

	/**
	 * Callable from any thread: it records the tag, packs params under the "param" key and queues
	 * the work on the Handler, so handleMessage runs later on the Handler's thread. The Handler
	 * must already exist, which means start() has run.
	 */
	static public void cpp_actionvoid_callback(int what, int tag, String params) {
		lastCallbackTag = tag;
		Message msg = new Message();
		msg.what = what;
		msg.arg1 = tag;
		Bundle data = new Bundle();
		data.putString("param", params);
		msg.setData(data);
		handler.sendMessage(msg);
	}

	// 合并为 notificationName,data 格式
	public static void callbackWithNotification(String notificationName, String data) {
		// Example: ("sharePhotoCompleted", "") becomes "sharePhotoCompleted," and is sent with tag
		// -1 and what 56.
		String datas = notificationName + "," + data;
		callbackPlatform(-1, datas, _ACTION_BACK_WITH_NOTIFICATION);
	}

	public static void callbackPlatform(int callbackTag, String message, int what) {
		// If the subclass hook returns true, the callback is fully consumed and neither Unity nor
		// native code receives it.
		if (getInstance().onHandleCallbackToPlatform(callbackTag, message, what) == false) {
			if (activityInterface.isUnity()) {
				activityInterface.unityCallback(callbackTag, message, what);
			} else {
				cppcallback(callbackTag, message, what);
			}
		}
	}

	static public void call_cpp_back(String params) {
		// With no recorded tag (-1) nothing is sent. The reply uses what -1.
		if (lastCallbackTag >= 0) {
			callbackPlatform(lastCallbackTag, params, -1);
		}
	}

	static public void call_cpp_back(int tag, String params) {
		callbackPlatform(tag, params, -1);
	}

	static public void call_cpp_back(int tag, String params, int what) {
		callbackPlatform(tag, params, what);
	}

	/**
	 * Runs synchronously on the caller's thread, without going through the Handler. It returns
	 * null for a code that neither the hooks nor the switch know.
	 */
	static public String cpp_action_retstring(int what, String params){
		String ret = null;
		String tmpRetString = null;

		// The native version is stored before any hook runs, so it is recorded even if a hook
		// answers code 136 itself.
		if (_ACTION_RETSTR_FENVABEX_ANDROID_NATIVE_VERSION == what) {
			sNativeVersion = params;
			sNewNativeCode = true;
		}

		// Lookup order is the activity interface first, then the subclass; the first non-null
		// answer wins and the built-in switch is skipped.
		tmpRetString = activityInterface.onBeforeHandleRetStringMessage(what, params);
		if (tmpRetString != null) {
			return tmpRetString;
		}
		tmpRetString = getInstance().onHandleRetStringMessage(what, params);
		if (tmpRetString != null) {
			return tmpRetString;
		}
		switch (what) {
		case ACTION_RETSTR_GET_DEVICE_MODEL:
			ret = getDeviceModel();
			break;
			case ACTION_RETSTR_GET_IFA:
			ret = "";
			break;

		case ACTION_RETSTR_GET_MAC:
			ret = getMacSHA1();
			break;

		case ACTION_RETSTR_GET_UDID:
			String openUdid = OpenUDID_manager.getOpenUDID();
			ret = openUdid == null ? "" : openUdid;
			break;
		case _ACTION_RETSTR_GET_ANDROID_PACKAGENAME :
			ret = getPackageNameNoSuffix();
			break;
		case _ACTION_RETSTR_CHECK_NETWORK_AVAILABLE:
			ret = isInternetConnected() ? RET_Y : RET_N;
			break;
		case _ACTION_RETSTR_GET_SYSTEM_LANGUAGE:
			// Default locale in Java form, for example "en_US"; the locale case further down
			// returns the hyphenated "en-US".
			ret = Locale.getDefault().toString();
			break;
		case ACTION_RETSTR_ADCOLONY_IS_READY:
			ret = "0";
			break;
		case ACTION_RETSTR_GET_ALBUM_PATH:
			ret = getAlbumPath(params);
			break;
		case ACTION_RETSTR_TEMPORARY_PATH:
			ret = getSDCardPath("tmp/");
			break;
		case ACTION_RETSTR_GET_DEVICE_TYPE:
			ret = "Android";
			break;
		case ACTION_RETSTR_GET_DEVICE_OS_FULLNAME:
			ret = "Android " + Build.VERSION.RELEASE;
			break;
			case ACTION_RETSTR_GET_COMPASSBI_STYLE_DEVICE:
			ret = getDeviceModelFullname();
			break;
			case ACTION_RETSTR_GET_IDFA_ORIGINAL:
			ret = "";
			break;
			case ACTION_RETSTR_GET_IDFV_ORIGINAL:
				ret = OpenUDID_manager.getOpenUDID() == null ? "" : OpenUDID_manager.getOpenUDID();
			break;
		case ACTION_RETSTR_GET_DEVICE_ORIENTATION:
			ret = "0";
			break;
		case ACTION_RETSTR_GET_THISAPP_VERSION_NAME:
			ret = getThisAppVersionName();
			break;
		case _ACTION_RETSTR_BACK_PRESSED:
			ret = "0";
			break;
		case _ACTION_RETSTR_GET_TIME_ZONE:
			ret = TimeZone.getDefault().getDisplayName();
			break;
		case ACTION_RETSTR_GET_FENVABEX_CHANNEL_NAME:
			ret = AppInfoUtils.getFenvabexChannel();
			break;
		case _ACTION_RETSTR_GET_APK_SIGNATURES:
			ret = getApkSignatures();
			break;
		case _ACTION_RETSTR_GET_PLATFORM_STORE_NAME:
			ret = getAppUmengChannel();
			break;
		case _ACTION_RETSTR_GET_LOCALIZED_STR:
			ret = getStringResourceByName(params);
			break;
		case _ACTION_RETSTR_GET_MOREGAME_ENABLED:
			ret = LBMoreGame.isMoreGameEnabled() ? "1" : "0";
			break;
		case _ACTION_RETSTR_SYSTEM_UPTIME:
			// Whole seconds since boot with the remainder dropped: 125400 ms elapsed gives "125".
			ret = String.format(Locale.US, "%d", SystemClock.elapsedRealtime() / 1000);
			break;
		case _ACTION_RETSTR_GET_ASSETS_FOLDER_FILES:
			ret = getAssetsFolderFiles(params);
			break;
		case _ACTION_RETSTR_IS_OFFERWALL_READY:
			ret = "0";
			break;
		case ACTION_RETSTR_GET_DEVICE_OS_VERSION:
			ret = Build.VERSION.RELEASE;
			break;
		case _ACTION_RETSTR_GET_SYSTEM_LOCALE:
			ret = Locale.getDefault().toString().replaceAll("_", "-");
			break;
		case _ACTION_RETSTR_CHECK_WIFI_AVAILABLE:
			ret = isWifiConnected() ? "Y" : "N";
			break;
		case _ACTION_RETSTR_GET_ADS_REAL_SIZE:
			ret = "{0,0}";
			break;
		case _ACTION_RETSTR_HAS_PERMISSION:
			// Empty params count as Y without any check. A non-numeric entry makes str2Permission
			// throw NumberFormatException out of this method.
			String[] permissions = TextUtils.isEmpty(params) ? null : str2Permission(params);
			if(permissions == null || permissions.length<=0){
				ret = "Y";
			}else{
				ret = PermissionUtils.hasPermissions(activityObj, permissions)?"Y":"N";
			}
			break;
		case _ACTION_RETSTR_ADS_REALLY_VISIBLE:
			ret = "N";
			break;
		case _ACTION_RETSTR_ADS_VISIBLE:
			ret = "N";
			break;
			// Reached only when no hook answered code 136; the version was already stored above.
			case _ACTION_RETSTR_FENVABEX_ANDROID_NATIVE_VERSION:
				ret = "N";
				break;
		}

		return ret;
	}

	/**
	 * Maps comma-separated numeric codes to Android permission names by position. For example
	 * "1,4" gives [CAMERA, WRITE_EXTERNAL_STORAGE], and an unknown code such as 9 leaves null in
	 * that slot. Empty input throws IllegalArgumentException. Input such as "a", or "1, 2" with a
	 * space, throws NumberFormatException because parseInt does not trim.
	 */
	public static String[] str2Permission(String param) throws NumberFormatException, IllegalArgumentException {

		if (TextUtils.isEmpty(param)) {
			throw new IllegalArgumentException("permission param is null.");
		}

		String[] permissionTypes = param.split(",");
		String[] permission = new String[permissionTypes.length];
		for (int i = 0; i < permissionTypes.length; i++) {
			int permissionType = Integer.parseInt(permissionTypes[i]);
			switch (permissionType) {
			case 1:
				permission[i] = Manifest.permission.CAMERA;
				break;
			case 2:
				permission[i] = Manifest.permission.RECORD_AUDIO;
				break;
			case 3:
				permission[i] = Manifest.permission.READ_EXTERNAL_STORAGE;
				break;
			case 4:
				permission[i] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
				break;
			case 5:
				permission[i] = Manifest.permission.READ_PHONE_STATE;
				break;
			case 6:
				permission[i] = Manifest.permission.ACCESS_COARSE_LOCATION;
				break;
			case 7:
				permission[i] = Manifest.permission.ACCESS_FINE_LOCATION;
				break;
			default:
				permission[i] = null;
				break;
			}
		}
		return permission;
	}

	private static String getStringResourceByName(String aString) {
		String packageName = getPackageName();
		// getIdentifier returns 0 when no string resource has that name. This method then returns
		// null, so cpp_action_retstring answers null.
		int resId = activityObj.getResources().getIdentifier(aString, "string", packageName);
		return resId == 0 ? null : activityObj.getResources().getString(resId);
	}

	/**
	 * 生成SDCARD目录
	 */
	public static String getSDCardPath(String aFolder) {

		// save to sdcard
		String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/" + aFolder;

		// The directory is created when missing, and the mkdirs result is not checked. The
		// returned path keeps the caller's trailing slash, for example "tmp/" gives ".../tmp/".
		File path = new File(sdcardPath);
		if (path.exists() == false) {
			path.mkdirs();
		}
		return sdcardPath;
	}

	public static String getAlbumPath(String aFolder) {
		File sdCardDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		String sdcardPath = sdCardDir.getAbsolutePath();
		// With an empty or null folder the public Pictures directory itself is returned and
		// nothing is created.
		if (!TextUtils.isEmpty(aFolder)) {
			sdcardPath += "/" + aFolder;
			File path = new File(sdcardPath);
			if (path.exists() == false) {
				path.mkdirs();
			}
		}
		return sdcardPath;
	}

	/**
	 * 获取当前版本号
	 */
	public static String getThisAppVersionName() {
		// Stays "unknow" when the package lookup throws NameNotFoundException.
		String s = "unknow";
		try {
			s = activityObj.getPackageManager().getPackageInfo(activityObj.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return s;
	}

	/**
	 * 获取当前包名
	 */
	public static String getPackageName() {
		return activityObj.getPackageName();
	}

	/**
	 * 不需要后缀
	 *
	 * @return
	 */
	public static String getPackageNameNoSuffix() {
		// Returns the full package name unchanged, exactly as getPackageName() does.
		return activityObj.getPackageName();
	}

	private static boolean isAllScreenDevice(Context context) {
		boolean isAllScreenDevice = false;
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if (wm != null) {
			Display display = wm.getDefaultDisplay();
			DisplayMetrics dm = new DisplayMetrics();
			display.getMetrics(dm);

			float ratio;
			float width = dm.widthPixels;
			float height = dm.heightPixels;
			// Always divides the long side by the short side, so orientation does not matter:
			// 2160×1080 gives 2.0 and counts, while 1920×1080 gives about 1.78 and does not.
			if (width > height) {
				ratio = width / height;
			} else {
				ratio = height / width;
			}

			Log.d("utils", "ratio is " + ratio);
			if (ratio >= 1.8f) {
				isAllScreenDevice = true;
			}
		}
		return isAllScreenDevice;
	}

	public static String getWriteablePath() {
		// Internal files directory with a trailing slash, ready for file names to be appended, as
		// onActivityResult does.
		return activityObj.getFilesDir().getAbsolutePath() + "/";
	}

	/**
	 * Subclass hook: return true to consume a posted message before the built-in switch runs.
	 */
	protected boolean onHandleMessage(Message aMsg) {
		return false;
	}

	/**
	 * Subclass hook: a non-null answer to a string action wins over the built-in switch.
	 */
	protected String onHandleRetStringMessage(int what, String params) {
		return null;
	}

	/**
	 * Subclass hook: return true to stop a callback from reaching Unity or native code.
	 */
	protected boolean onHandleCallbackToPlatform(int callbackTag, String message, int what) {
		return false;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The tag is recorded again on the Handler thread, so code that runs inside this dispatch
		// and replies later uses this message's tag.
		lastCallbackTag = msg.arg1;
		// Dispatch order is the activity interface, then the subclass, then the switch below;
		// either hook can consume the message by returning true.
		if (activityInterface.onBeforeHandleMessage(msg) == false) {
			if (onHandleMessage(msg) == false) {
				String param = msg.getData().getString("param");
				switch (msg.what) {
				case ACTION_VOID_OPEN_URL:
					openURL(param);
					break;
				case ACTION_VOID_CALLBACK_DIALOG_YESNO:
				case ACTION_VOID_CALLBACK_DIALOG_OK:
				case ACTION_VOID_DIALOG_SHOW_WAITING:
				case ACTION_VOID_CALLBACK_DIALOG_3BUTTONS:
					// All three dialog kinds and the waiting dialog parse the same
					// "title|message|b1|b2|b3" parameter.
					actionShowDialog(msg.what, param);
					break;
				case ACTION_VOID_SENDMAIL:
					sendMail(param);
					break;
				case ACTION_VOID_SHOWINFO:
					Toast toast = Toast.makeText(activityObj, param, Toast.LENGTH_LONG);
					toast.show();
					break;
				case ACTION_VOID_RESCAN_ALBUM:
					// Scans the album folder path; getAlbumPath may create that folder as a side
					// effect.
					MediaScannerConnection.scanFile(activityObj, new String[] { getAlbumPath(param) }, null, null);
					break;
				case ACTION_VOID_UPLOAD_PHOTO_FACEBOOK:
					uploadPhotoToFacebook(param);
					break;
				case ACTION_VOID_DIALOG_HIDE_WAITING:
					hideDialog(DIALOG_ID_WAITING);
					break;
				case _ACTION_VOID_CALLBACK_INAPP_PURCHASE:
					// The tag is saved for the purchase result, which arrives asynchronously
					// through iapSuccess.
					lastIapCallbackTag = lastCallbackTag;
					requestIap(param);
					break;
				case ACTION_VOID_GAME_INIT_COMPLETE:
					gameInitComplete();
					break;

				case ACTION_VOID_CONFIRM_QUIT:
					// canExitGame lets a subclass suppress the quit confirmation.
					if (canExitGame()) {
						confirmQuit();
					}
					break;

				case ACTION_IOS_SAVEPHOTO_TO_ALBUM:
					showMsgDialog(activityObj.getResources().getString(R.string.savetoalbum_msg));
					break;
				// Besides rescanning the file, logs a Umeng "SaveToPhotos" event that carries the
				// device model.
				case ACTION_VOID_RESCAN_MEDIA_FILE:
					MediaScannerConnection.scanFile(getActivity(), new String[] { param }, null, null);
					Map<String, String> maps = new HashMap<String, String>();
					maps.put("device", getDeviceModel());
					MobclickAgent.onEvent(getActivity(), "SaveToPhotos", maps);
					break;
				case _ACTION_VOID_MOREGAME_SHOW_BUTTON:
					showMoreGameButton(param);
					break;
				case _ACTION_VOID_MOREGAME_HIDE_BUTTON:
					hideMoreGameButton();
					break;
				case _ACTION_VOID_MOREGAME_UPDATE:
					updateMoreGameData(param);
					break;
				case _ACTION_VOID_RATE_CHECK_ONSTARTUP:
					checkRatingOnStartup(param);
					break;
				case _ACTION_VOID_RATE_PROMPT:
					promptForRating(param);
					break;
				case _ACTION_VOID_MOREGAME_SHOW_DIALOG:
					showMoreGameDialog(param);
					break;
				case ACTION_VOID_AWARD_SHOW_DIALOG:
					showAwardDialog(param);
					break;
				case _ACTION_VOID_GIFT_CODE_SHOW_DIALOG:
					showGiftCodeDialog(param);
					break;
				case _ACTION_VOID_FORPARENTS_SHOW_DIALOG:
					showForParentsDialog(param);
					break;
				case _ACTION_VOID_CANDY_STORY:
					showCandyStory(param);
					break;
				case _ACTION_VOID_CALLBACK_ARCAMERA:
					// The AR-camera tag is saved so that ardialogCallback can answer this request
					// after the picker or camera returns.
					lastCallbackArCameraTag = lastCallbackTag;
					showARDialogPrompt(param);
					break;
				case ACTION_VOID_UMENG:
					umengEvent(param);
					break;
				case _ACTION_VOID_SET_MOREGAME_EVENT_CALLBACK_ON:
					isMoreGameEventCallbackEnabled = true;
					break;
				case _ACTION_VOID_CALLBACK_PLAY_VIDEO:
					playVideo(param);
					break;
				case _ACTION_VOID_VIBRATE:
					vibrateDevice();
					break;
				case _ACTION_VOID_REQUEST_PERMISSION:
					// An empty param starts no request and sends no callback.
					if (!TextUtils.isEmpty(param)) {
						requestPermission(param);
					}
					break;
					case _ACTION_VOID_CALLBACK_INAPP_PURCHASE_ONLINE:
						requestIapOnline(param);
						break;
				}
			}
		}

		return true;
	}

	private void actionShowDialog(int what, String param) {
		// Splitting "T|M|A|B|C" fills every field. "M" alone, or "M|" since split drops trailing
		// empties, gives a dialog without a title. "T|M" throws at values[2]; the catch keeps the
		// title and message already set and leaves the buttons empty.
		String values[] = param.split("\\|");
		String dialogTitle = "";
		String dialogMsg = "";
		String dialogBt1 = "";
		String dialogBt2 = "";
		String dialogBt3 = "";
		boolean btitle = false;
		if (values.length > 0) {
			try {
				if (values.length == 1) {
					dialogMsg = values[0];
				} else {
					btitle = true;
					dialogTitle = values[0];
					dialogMsg = values[1];
					dialogBt1 = values[2];
					dialogBt2 = values[3];
					dialogBt3 = values[4];
				}
			} catch (Exception e) {
			}
		}

		switch (what) {
		case ACTION_VOID_CALLBACK_DIALOG_YESNO:
			showDialog(btitle ? DIALOG_ID_YESNO_TITLE : DIALOG_ID_YESNO_NO_TITLE, dialogTitle, dialogMsg);
			break;
		case ACTION_VOID_CALLBACK_DIALOG_OK:
			showDialog(btitle ? DIALOG_ID_OK_TITLE : DIALOG_ID_OK_NO_TITLE, dialogTitle, dialogMsg);
			break;
		case ACTION_VOID_DIALOG_SHOW_WAITING:
			showDialog(DIALOG_ID_WAITING, dialogTitle, dialogMsg);
			break;
		case ACTION_VOID_CALLBACK_DIALOG_3BUTTONS:
			showDialog3Buttons(dialogTitle, dialogMsg, dialogBt1, dialogBt2, dialogBt3);
			break;
		}
	}

	/**
	 * The Y/N outcome is reported with whatever lastCallbackTag holds when the grant or denial
	 * arrives. Permissions denied with never-ask-again go through the settings dialog instead.
	 */
	private void requestPermission(String param) {
		String[] permissions = str2Permission(param);

		PermissionUtils.with(getActivity())
				.runtime()
				.permission(permissions)
				.rationale(new RuntimeDefaultRationale())
				.onGranted(new Action<List<String>>() {
					@Override
					public void onAction(List<String> strings) {
						requestPermissionSuccess();
					}
				})
				.onDenied(new Action<List<String>>() {
					@Override
					public void onAction(List<String> strings) {
						if (PermissionUtils.hasAlwaysDeniedPermission(getActivity(), strings)) {
							showSettingDialog(getActivity(), strings);
						} else {
							requestPermissionFailed();
						}
					}
				})
				.start();
	}

	/**
	 * Display setting dialog.
	 */
	private void showSettingDialog(Activity context, final List<String> deniedPermissions) {
		// The dialog lists readable names for the denied permissions, one per line. After the user
		// comes back from settings it checks the permissions again and reports success or failure;
		// Cancel reports failure.
		List<String> permissionNames = Permission.transformText(context, deniedPermissions);
		String message = context.getString(R.string.msg_permission_rationale_always_failed,
				TextUtils.join("\n", permissionNames));

		new NoNavigationDialog.MyBuilder(context)
				.setCancelable(false)
				.setTitle(R.string.dialog_title_permission_rationale)
				.setMessage(message)
				.setPositiveButton(R.string.dialog_button_setting, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						PermissionUtils.with(getActivity()).runtime().setting()
								.onComeback(new Setting.Action() {
									@Override
									public void onAction() {
										if (PermissionUtils.hasPermissions(getActivity(), deniedPermissions.toArray(
												new String[deniedPermissions.size()]))) {
											requestPermissionSuccess();
										} else {
											requestPermissionFailed();
										}
									}
								})
								.start();
					}
				})
				.setNegativeButton(R.string.dialog_button_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						requestPermissionFailed();
					}
				}).show();
	}

	/**
	 * Empty default; subclasses that support online purchase override it.
	 */
	protected void requestIapOnline(String param) {

	}

	private void showDialog(int id, String title, String msg) {
		// Any cached dialog with this id is dismissed first. The put below then replaces the
		// entry, so each id maps to at most one dialog.
		Dialog dialog = dialogCacheMap.get(id);
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialogCacheMap.remove(dialog);
		}
		dialog = createDialog(id, title, msg);
		dialogCacheMap.put(id, dialog);
		dialog.show();
		// Immersive flags are applied after show() so the dialog does not bring back the
		// navigation bar.
		wrapperDialog(dialog);
	}

	/**
	 * Hides rather than dismisses, so the dialog stays cached until clearDialog or the next
	 * showDialog with the same id.
	 */
	static private void hideDialog(int dialogId) {
		Dialog dialog = dialogCacheMap.get(dialogId);
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.hide();
			}
		}
	}

	/**
	 * Called from onPause, which means cached dialogs never survive a pause and their callbacks
	 * cannot fire while the app is in the background.
	 */
	static private void clearDialog() {
		Iterator<Integer> it = dialogCacheMap.keySet().iterator();
		while(it.hasNext()) {
			Integer key = it.next();
			Dialog dialog = dialogCacheMap.get(key);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		dialogCacheMap.clear();
	}

	/**
	 * Static cache keyed by the DIALOG_ID_* values. showDialog3Buttons and alert do not use it, so
	 * clearDialog does not dismiss those dialogs.
	 */
	@SuppressLint("UseSparseArrays")
	static private HashMap<Integer, Dialog> dialogCacheMap = new HashMap<Integer, Dialog>();

	/**
	 * Button results reach the engine through call_cpp_back(String) with the tag current at click
	 * time: "Y"/"N" for yes/no, "O" for OK, and the cancel listeners send the same values. The
	 * quit dialog sends nothing and calls exitGame on Yes.
	 */
	private Dialog createDialog(int id, String title, String msg) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_ID_YESNO_NO_TITLE:
		case DIALOG_ID_YESNO_TITLE: // 是否对话框
			String yesButtonText = activityObj.getApplicationContext().getString(R.string.yes_button_text);
			String noButtonText = activityObj.getApplicationContext().getString(R.string.no_button_text);
			dialog = new AlertDialog.Builder(activityObj).setTitle(title).setMessage(msg)
					.setPositiveButton(yesButtonText, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							call_cpp_back("Y");
						}
					}).setNegativeButton(noButtonText, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							call_cpp_back("N");
						}
					}).setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dia) {
							call_cpp_back("N");
						}
					}).setCancelable(false)
					.create();
			break;
		case DIALOG_ID_OK_TITLE:
		case DIALOG_ID_OK_NO_TITLE:
			String okButtonText = activityObj.getApplicationContext().getString(R.string.ok_button_text);
			dialog = new AlertDialog.Builder(activityObj).setTitle(title).setMessage(msg)
					.setPositiveButton(okButtonText, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							call_cpp_back("O");
						}
					}).setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dia) {
							call_cpp_back("O");
						}
					}).setCancelable(false).create();
			break;
		case DIALOG_ID_WAITING:
			ProgressDialog pdialog = new ProgressDialog(activityObj);
			pdialog.setTitle(title);
			pdialog.setMessage(msg);
			pdialog.setIndeterminate(true);
			pdialog.setCancelable(false);
			pdialog.setCanceledOnTouchOutside(false);
			dialog = pdialog;
			break;
		case DIALOG_ID_CONFIRM_QUIT:
			dialog = new AlertDialog.Builder(activityObj).setTitle(title).setMessage(msg)
					.setPositiveButton(activityObj.getResources().getString(R.string.dialog_button_yes), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							exitGame();
						}
					}).setNegativeButton(activityObj.getResources().getString(R.string.dialog_button_no), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					}).setCancelable(false).create();
			break;
		default:
			// Any id without a case fails fast here, so adding a new DIALOG_ID_* value requires a
			// case in this switch.
			throw new RuntimeException("unimplement createDialog Id: " + id);
		}
		return dialog;
	}

	/**
	 * Subclass hook; returning false makes the confirm-quit action do nothing.
	 */
	protected boolean canExitGame() {
		return true;
	}

	protected void exitGame() {
		// Reports the process end to Umeng analytics before finishing the activity.
		MobclickAgent.onKillProcess(activityObj);
		if (activityObj != null) {
			activityObj.finish();
		}
	}

	/**
	 * Sets the title from the "title" key of args and, for AlertDialogs only, the message from
	 * "text".
	 */
	static private void prepareDialog(int id, Dialog dialog, Bundle args) {
		dialog.setTitle(args.getString("title"));
		if (dialog instanceof AlertDialog) {
			((AlertDialog)dialog).setMessage(args.getString("text"));
		}
	}

	static public void showMsgDialog(final String titleAndMsg) {
		handler.post(new Runnable() {
			public void run() {
				// "T|M" shows alert(T, M), a single part shows a message with no title, and any
				// parts after the second are ignored.
				String values[] = titleAndMsg.split("\\|");
				if (values.length > 1) {
					alert(values[0], values[1]);
				} else {
					alert(null, values[0]);
				}
			}
		});
	}

	/**
	 * 上传照片
	 *
	 * @param info
	 */
	public void uploadPhotoToFacebook(String info) {
		// Expects at least "x|photoPath"; part 0 is not read and part 2, when present, becomes the
		// share text. A single-part param throws ArrayIndexOutOfBoundsException.
		String values[] = info.split("\\|");
		String photo = values[1];
		String s = "";
		if (values.length >= 3) {
			s = values[2];
		}
		String shareTitle = activityObj.getApplicationContext().getString(R.string.share_title);
		shareMsg(shareTitle, "", s, photo);
	}

	/******** send message or share ********/
	public void shareMsg(final String activityTitle, final String msgTitle, final String msgText,
			final String imgPath) {
		// For an existing image the chooser opens only after the media scan completes, because the
		// scan supplies the content Uri put in EXTRA_STREAM. A non-empty path to a missing file
		// leaves the type unset and opens the chooser at once. The result returns to
		// onActivityResult under REQUEST_CODE_SHARE_PHOTO.
		try {
			final Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
			intent.putExtra(Intent.EXTRA_TEXT, msgText);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			boolean waitMediaScanner = false;
			if (imgPath != null && !imgPath.equals("")) {
				File f = new File(imgPath);
				if (f != null && f.exists() && f.isFile()) {
					if (imgPath.endsWith(".png")) {
						intent.setType("image/png");
					} else {
						intent.setType("image/jpeg");
					}
					waitMediaScanner = true;
					MediaScannerConnection.scanFile(activityObj, new String[] { imgPath }, null,
							new MediaScannerConnection.OnScanCompletedListener() {
								public void onScanCompleted(String path, Uri uri) {
									intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
									intent.putExtra(Intent.EXTRA_STREAM, uri);
									try {
										activityObj.startActivityForResult(Intent.createChooser(intent,
												activityTitle), REQUEST_CODE_SHARE_PHOTO);
									} catch (Exception e) {
										String noAppCapableMsg = activityObj.getApplicationContext().getString(
												R.string.no_app_for_action);
										Toast toast = Toast.makeText(activityObj, noAppCapableMsg, Toast.LENGTH_SHORT);
										toast.show();
									}
								}
							});
				}
			} else {// text only
				intent.setType("text/plain");
			}

			// Launches now only when no media scan was started; otherwise the scan callback above
			// does the launch.
			if (waitMediaScanner == false) {
				activityObj.startActivityForResult(Intent.createChooser(intent, activityTitle),
						REQUEST_CODE_SHARE_PHOTO);
			}
		} catch (Exception ex) {
			String noAppCapableMsg = activityObj.getApplicationContext().getString(R.string.no_app_for_action);
			Toast toast = Toast.makeText(activityObj, noAppCapableMsg, Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	public static void openURL(String url) {
		// Default store name for the failure toast; the suffix checks below may replace it.
		String notify = activityObj.getResources().getString(R.string.str_appstore_name_default);
		try {
			Intent it = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(url);
			// Any URL starting with "market" or "appmarket" is replaced by this app's own market
			// details page. A store app package is then pinned by checking the package-name suffix
			// in order, and the first match wins. Without a match the system chooses the handler.
			if (url.startsWith("appmarket") || url.startsWith("market")) {
				uri = Uri.parse("market://details?id=" + getPackageName());
				if(getPackageName().endsWith("huawei")){
					it.setPackage("com.huawei.appmarket");
					notify = activityObj.getResources().getString(R.string.str_appstore_name_huawei);
				} else if (getPackageName().endsWith("nearme.gamecenter")) {
					it.setPackage("com.oppo.market");
					notify = activityObj.getResources().getString(R.string.str_appstore_name_oppo);
				} else if (getPackageName().endsWith(".mi")) {
					it.setPackage("com.xiaomi.market");
					notify = activityObj.getResources().getString(R.string.str_appstore_name_mi);
				} else if (getPackageName().endsWith(".vivo")) {
					it.setPackage("com.bbk.appstore");
					notify = activityObj.getResources().getString(R.string.str_appstore_name_vivo);
				} else if (getPackageName().endsWith(".m4399")) {
					it.setPackage("com.m4399.gamecenter");
					notify = activityObj.getResources().getString(R.string.str_appstore_name_4399);
				}

			}
			it.setData(uri);
			activityObj.startActivity(it);
		} catch (Exception e) {
			e.printStackTrace();

			// When no app can open the URL, the toast formats the store name chosen above into the
			// failure message.
			String notifyStr = String.format(activityObj.getResources().getString(R.string.str_inter_intent_failed), notify);
			Toast.makeText(activityObj.getApplicationContext(), notifyStr, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 打开发送邮件窗口
	 *
	 * @param param
	 */
	public static void sendMail(String param) {
		String mailto = null;
		String subject = null;
		String text = null;
		String attachment = null;
		// Format "mailto|subject|text|attachmentPath", where trailing parts are optional and an
		// empty first part means no recipient. For example "|Hi|Body" gives subject "Hi", text
		// "Body" and no attachment.
		String[] values = param.split("\\|");
		if (!"".equals(values[0])) {
			mailto = values[0];
		}
		if (values.length >= 2) {
			subject = values[1];
		}
		if (values.length >= 3) {
			text = values[2];
		}
		if (values.length >= 4) {
			attachment = values[3];
		}
		sendMail(mailto == null ? null : new String[] { mailto }, subject, text, attachment);
	}

	/**
	 * 打开发送邮件窗口
	 *
	 * @param mailto
	 * @param subject
	 * @param text
	 * @param attachment
	 */
	public static void sendMail(final String[] mailto, final String subject, final String text,
			final String attachment) {
		try {
			final Intent intentMail = new Intent();
			// ACTION_SENDTO is chosen only for the one channel value checked here and only without
			// an attachment; every other case uses ACTION_SEND.
			if("OPPO".equals(AppInfoUtils.getFenvabexChannel()) && attachment == null){
				intentMail.setAction(Intent.ACTION_SENDTO);
			}else{
				intentMail.setAction(Intent.ACTION_SEND);
			}

			if (mailto != null) {
				intentMail.putExtra(Intent.EXTRA_EMAIL, mailto);
			}
			if (subject != null) {
				intentMail.putExtra(Intent.EXTRA_SUBJECT, subject);
			}
			if (text != null) {
				intentMail.putExtra(Intent.EXTRA_TEXT, text);
			}
			intentMail.setType("text/plain");
			boolean waitMediaScanner = false;
			// As in shareMsg, an existing attachment delays the chooser until the media scan
			// provides a Uri, and the MIME type switches from text/plain to png or jpeg. An
			// attachment path to a missing file is ignored and the mail opens as plain text.
			if (attachment != null) {
				File file = new File(attachment);
				if (file.exists() && file.isFile()) {
					if (attachment.endsWith(".png")) {
						intentMail.setType("image/png");
					} else {
						intentMail.setType("image/jpeg");
					}
					waitMediaScanner = true;
					MediaScannerConnection.OnScanCompletedListener listener = new MediaScannerConnection.OnScanCompletedListener() {
						@Override
						public void onScanCompleted(String path, Uri uri) {
							intentMail.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							intentMail.putExtra(Intent.EXTRA_STREAM, uri);
							try {
								String mailTitle = activityObj.getApplicationContext().getString(R.string.mail_title);
								activityObj.startActivity(Intent.createChooser(intentMail, mailTitle));
							} catch (Exception e) {
								String noAppCapableMsg = activityObj.getApplicationContext().getString(
										R.string.no_app_for_action);
								Toast toast = Toast.makeText(activityObj, noAppCapableMsg, Toast.LENGTH_SHORT);
								toast.show();
							}
						}
					};
					MediaScannerConnection.scanFile(activityObj, new String[] { attachment }, null, listener);
				}
			}
			if (waitMediaScanner == false) {
				String mailTitle = activityObj.getApplicationContext().getString(R.string.mail_title);
				activityObj.startActivity(Intent.createChooser(intentMail, mailTitle));
			}
		} catch (Exception e) {
			String noAppCapableMsg = activityObj.getApplicationContext().getString(R.string.no_app_for_action);
			Toast toast = Toast.makeText(activityObj, noAppCapableMsg, Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	public abstract String getPlatformName();

	public void onStart() {
		onActivityStart();
	}

	protected void syncIapInfoFormServer(String server) {
		try {
			// Example path: "<filesDir>/store/productInfo.plist". Unity builds use the app's
			// external files directory instead; if that lookup yields null, the exception is
			// caught and logged here.
			String iapFilePath = getActivity().getFilesDir().getAbsolutePath() + "/" + IAP_FOLDER_PATH + "/"
					+ IAP_FILE_NAME;

			if (activityInterface.isUnity()) {
				iapFilePath = getActivity().getExternalFilesDir(null).getAbsolutePath() + "/" + IAP_FOLDER_PATH + "/"
						+ IAP_FILE_NAME;
			}

			WJIapSync.getInstance().startSyncIapInfo(server, iapFilePath);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.E("get iapFilePath failed...");
		}
	}

	public void onPause() {

		// Order matters here: the pause is recorded first, overlays and SDK dialogs are closed,
		// the engine is notified, cached dialogs are dismissed, and the subclass hook runs last.
		onPausedTime = System.currentTimeMillis();
		isPaused = true;

		if (cameraDialog != null) {
			cameraDialog.dismiss();
		}

		LBMoreGame.onPause();
		WJRate.hidePromptDialog();

		// Non-Unity builds get tag 15 with "O" on the native path; Unity builds get the
		// enter-background event.
		if (activityInterface.isUnity() == false) {
			callbackPlatform(15, "O", -1);
		} else {
			callbackPlatform(0, "", _UNITY_ACTION_VOID_APP_ENTER_BACKGROUND);
		}

		clearDialog();

		onActivityPause();
	}

	public void onResume() {
		onResumeTime = System.currentTimeMillis();
		// The foreground event goes only to Unity, and only when a pause came first, so the very
		// first resume sends nothing.
		if (isPaused && activityInterface.isUnity()) {
			callbackPlatform(0, "", _UNITY_ACTION_VOID_APP_ENTER_FOREGROUND);
		}
		onActivityResume();

		LBMoreGame.onResume();

		// Cleared after the hooks, so subclass onActivityResume still sees isAppPaused() as true.
		isPaused = false;
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		// Keeps the overlay above any views added to the root after it.
		relativeLayout.bringToFront();
	}

	public abstract void unRegisterIap();

	public void onStop() {
		onActivityStop();
	}

	public void onDestroy() {

		LBMoreGame.onDestroy();

		// The engine is notified with what 16 before the static references are cleared, because
		// callbackPlatform needs activityInterface.
		call_cpp_back(0, "", 16);
		activityObj = null;
		activityInterface = null;
	}

	/**
	 * 游戏显示初始画面完成的回调处理
	 */
	private void gameInitComplete() {
		hideSplashView();
	}

	public void playFenvabexSound() {
		try {
			// The player releases itself on completion, so each call creates and frees its own
			// MediaPlayer. Creation failures are only logged.
			MediaPlayer mplayer = MediaPlayer.create(activityObj.getApplicationContext(), R.raw.titlesound);
			mplayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mplayer.start();
			mplayer.setLooping(false);
			mplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Splash timing state shared with hideSplashView; splashIsShowing also defers the more-game
	 * and rating calls by 2 s.
	 */
	private static long splashViewDelay = 0;
	private static long splashStartTime = 0;
	private static boolean splashIsShowing = false;

	private View splashView;

	public void showSplashView(int aSplashImageResId, boolean healthNotice, String gameCode) {

		if (activityInterface.isUnity()) {
			return;
		}

		LogUtils.D("showSplash");

		// Set before inflating; it stays true until the fade-out, or the immediate path in
		// hideSplashView, calls onSplashClosed.
		splashIsShowing = true;

		// 如果已有Splash，则销毁旧的Splash
		releaseSplashView();

		LayoutInflater layoutInflater = LayoutInflater.from(activityObj);
		splashView = layoutInflater.inflate(R.layout.fenvabex_splash_layout, null);
		TextView viewNoticeTitle = (TextView) splashView.findViewById(R.id.tv_notice_title);
		TextView viewNotice = (TextView) splashView.findViewById(R.id.tv_notice);
		TextView viewGameCode = (TextView) splashView.findViewById(R.id.tv_game_code);
		if (!healthNotice) {
			viewNotice.setVisibility(View.GONE);
			viewNoticeTitle.setVisibility(View.GONE);
		}
		// The game-code text is filled only when the code is non-empty and not the "****"
		// placeholder string.
		if (!TextUtils.isEmpty(gameCode) && !"****".equals(gameCode)) {
			viewGameCode.setText(gameCode);
		}
		relativeLayout.addView(splashView);
		splashView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		// The splash is shown for at least 3 s from now; hideSplashView waits out whatever remains
		// of that time.
		splashViewDelay = 3 * 1000;
		splashStartTime = System.currentTimeMillis();
	}

	public void hideSplashView() {
		LogUtils.D("hideSplash start");
		// Remaining wait equals delay minus elapsed time. With a splash shown at t=0 and hidden at
		// t=1200 ms, the runnable waits 1800 ms. With 5000 ms elapsed the delay is -2000 and the
		// runnable runs as soon as the Handler can. Without a prior showSplashView the delay is 0
		// and the start time 0, so it also runs at once.
		long time = splashViewDelay - (System.currentTimeMillis() - splashStartTime);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// With no splash view, which is always the case on Unity since showSplashView
				// returns early, it hides the waiting dialog and marks the splash closed.
				if (splashView == null) {
					cpp_actionvoid(ACTION_VOID_DIALOG_HIDE_WAITING, null);
					onSplashClosed();
				} else {
					if (activityInterface.isUnity()) {
						releaseSplashView();
						onSplashClosed();
					} else {
						splashView.clearAnimation();
						AlphaAnimation ani = new AlphaAnimation(1.0f, 0.0f);
						// A 500 ms fade from opaque to transparent; the view is released and the
						// splash marked closed only when the fade ends.
						ani.setDuration(500);
						ani.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								releaseSplashView();
								onSplashClosed();
							}
						});
						splashView.startAnimation(ani);
					}
				}
			}
		}, time);
	}

	private void onSplashClosed() {
		LogUtils.D("hideSplash complete");
		splashIsShowing = false;
	}

	private void releaseSplashView() {
		if (splashView != null) {
			// Hides the view and drops the reference; the view object stays in relativeLayout.
			splashView.setVisibility(View.INVISIBLE);
			splashView = null;
		}
	}

	private void confirmQuit() {
		showDialog(DIALOG_ID_CONFIRM_QUIT,
				activityObj.getResources().getString(R.string.quit_dialog_title),
				activityObj.getResources().getString(R.string.quit_dialog_text));
	}

	/**
	 * 获得圆角图片的方法
	 *
	 * @param bitmap
	 * @param roundPixels
	 * @return Bitmap
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int roundPixels) {
		// Draws an opaque rounded rectangle, then draws the source with SRC_IN so only pixels
		// inside the rounded shape remain; corners come out transparent. A null input returns
		// null.
		Bitmap output;
		if (bitmap == null) {
			output = null;
		} else {
			output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);
			final int color = 0xff424242;
			final Paint paint = new Paint();
			final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			final RectF rectF = new RectF(rect);
			final float roundPx = roundPixels;
			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(color);
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, rect, rect, paint);
		}
		return output;
	}

	static public String getUrlFileName(String urlFullPath) {
		int p = urlFullPath.lastIndexOf('/');
		return urlFullPath.substring(p + 1);
	}

	/**
	 * Streams the URL into dstPath in 1 KB chunks and returns false on any failure. getInputStream
	 * also throws for HTTP error statuses, which leads here to false. A failed download deletes
	 * the partial file.
	 */
	static public boolean downloadFileFromInternet(String urlStr, String dstPath) {
		boolean ok = true;

		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream os = null;
		try {
			File file = new File(dstPath);
			if (!file.exists()) {
				file.createNewFile();
			}
			os = new FileOutputStream(dstPath);
			URL url = new URL(urlStr);
			conn = (HttpURLConnection)url.openConnection();

			is = conn.getInputStream();

			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = is.read(buffer)) > 0) {
				os.write(buffer, 0, len);
			}
		} catch (Exception e) {
			LogUtils.D("download file error:" + e.getMessage());
			ok = false;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.flush();
					os.close();
					if (ok == false) {
						File file = new File(dstPath);
						if (file.exists()) {
							file.delete();
						}
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (Exception ex) {
			}
		}
		return ok;
	}

	static public String readSharedPreferences(String key) {
		return readSharedPreferences(key, "");
	}

	static public String readSharedPreferences(String key, String defaultValue) {
		// All of these helpers share the private "userdatas" preferences file, and integers are
		// stored there as decimal strings.
		SharedPreferences datas = activityObj.getSharedPreferences("userdatas", Context.MODE_PRIVATE);
		String value = datas.getString(key, defaultValue);
		return value;
	}

	static public int readSharedPreferencesInt(String key, int defaultValue) {
		String value = activityObj.getSharedPreferences("userdatas", Context.MODE_PRIVATE).getString(key, "");
		// A missing, empty or non-numeric value returns defaultValue.
		if ("".equals(value) == false) {
			try {
				return Integer.parseInt(value);
			} catch (NumberFormatException e) {
			}
		}
		return defaultValue;
	}

	static public void writeSharedPreferences(String key, String value) {
		SharedPreferences.Editor dataEditor = activityObj.getSharedPreferences("userdatas",
				Context.MODE_PRIVATE).edit();
		dataEditor.putString(key, value);
		// commit() writes synchronously, so the value is on disk when this returns.
		dataEditor.commit();
	}

	static public void writeSharedPreferencesInt(String key, int value) {
		writeSharedPreferences(key, String.valueOf(value));
	}

	static public void showMoreGameButton(String param) {
		String params[] = param.split(",");
		int x = Integer.parseInt(params[0]);
		int y = Integer.parseInt(params[1]);
		int w = Integer.parseInt(params[2]);
		int h = Integer.parseInt(params[3]);
		char textColor = params[4].charAt(0);
		String thisAppId = params[5];
		String defUrl = params[6];
		showMoreGameButton(x, y, w, h, thisAppId, defUrl, textColor);
	}

	static public void showMoreGameButton(int x, int y, int w, int h, String thisAppId, String defUrl, char textColor) {
		LBMoreGame.ButtonTextColor tc = LBMoreGame.ButtonTextColor.White;
		// Color codes: '0' for none, '2' for black, any other character for white.
		if (textColor == '0') {
			tc = LBMoreGame.ButtonTextColor.None;
		} else if (textColor == '2') {
			tc = LBMoreGame.ButtonTextColor.Black;
		}
		LBMoreGame.setThisAppId(thisAppId);
		LBMoreGame.showMoreGameButton(x, y, w, h, tc);
	}

	static public void hideMoreGameButton() {
		LBMoreGame.hideMoreGameButton();
	}

	public void updateMoreGameData(String param) {
		String values[] = param.split(",");
		// Only the third comma-separated field, the app id, is read; fewer than three fields
		// throws.
		String thisAppId = values[2];
		LBMoreGame.setThisAppId(thisAppId);
		updateMoreGameData();
	}

	/**
	 * Default advertising id is empty; subclasses may override it, and updateMoreGameData sends it
	 * to the SDK.
	 */
	protected String getGAID(Context ctx) {
		return "";
	}

	public static String getMNC() {
		String mnc = "";
		TelephonyManager telManager = (TelephonyManager) activityObj.getSystemService(Context.TELEPHONY_SERVICE);
		if (telManager == null) {
			mnc = "";
		} else {
			// SIM operator code from TelephonyManager, or "" when the service or value is missing.
			mnc = telManager.getSimOperator();
			if (mnc == null) {
				mnc = "";
			}
		}
		return mnc;
	}

	public static boolean isPurchasedAnything() {
		// Stored as 1/0 under "purchasedFlag"; setPurchasedAnything(true) is called by both
		// purchase-success callbacks.
		return (1 == readSharedPreferencesInt("purchasedFlag", 0));
	}

	public static void setPurchasedAnything(boolean flag) {
		writeSharedPreferencesInt("purchasedFlag", flag ? 1 : 0);
	}

	static public void showMoreGameDialog(String st) {
		LBMoreGame.showMoreGameDialog();
	}

	public static void updateMoreGameData() {
		// The values are read now; while the splash shows they are sent to the SDK 2 s later
		// rather than read again then.
		final String openUdid = OpenUDID_manager.getOpenUDID();
		final String gaid = WJUtils.getInstance().getGAID(activityObj);
		final boolean isPurchased = WJUtils.isPurchasedAnything();

		if (splashIsShowing) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					LBMoreGame.updateData(openUdid, gaid, isPurchased);
				}
			}, 2000);
		} else {
			LBMoreGame.updateData(openUdid, gaid, isPurchased);
		}
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("MissingPermission")
	public static boolean isInternetConnected() {
		try {

			ConnectivityManager connectivity = (ConnectivityManager) activityObj
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = null;
			if (connectivity != null) {
				info = connectivity.getActiveNetworkInfo();
			}
			if ((info != null) && (info.isConnected())) {
				return true;
			}
		} catch (Exception ex) {
			return false;
		}
		return false;
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("MissingPermission")
	public static boolean isWifiConnected() {
		try {
			ConnectivityManager connectivity = (ConnectivityManager) activityObj
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = null;
			if (connectivity != null) {
				info = connectivity.getActiveNetworkInfo();
			}
			if (info != null && info.isConnected()) {
				// Only an active connection whose type is Wi-Fi counts; a connected mobile network
				// returns false.
				return info.getType() == ConnectivityManager.TYPE_WIFI;
			}
		} catch (Exception ex) {
			return false;
		}
		return false;
	}

	private static void callRating(final String param, final boolean isPrompt) {
		// Format "a,b,rateUrl,flag": fields 0 and 1 are not read, field 2 is the rating URL, and a
		// flag of "1" sets the rate-again-on-new-version option. Fewer than four fields throws.
		// The title is always empty.
		String values[] = param.split(",");
		String title = "";
		String text = activityObj.getResources().getString(R.string.rate_dialog_text);

		final String rateUrl = values[2];
		boolean bnewVersionRateAgain = "1".equals(values[3]);
		final WJRate rate = WJRate.sharedRate(activityObj, title, text, rateUrl, bnewVersionRateAgain);

		// While the splash is showing, the prompt or the startup check runs 2 s later so it does
		// not appear over the splash.
		if (splashIsShowing) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (isPrompt) {
						rate.promptForRating();
					} else {
						rate.checkRatingOnStartup();
					}
				}
			}, 2000);
		} else {
			if (isPrompt) {
				rate.promptForRating();
			} else {
				rate.checkRatingOnStartup();
			}
		}
	}

	static public void promptForRating(String param) {
		callRating(param, true);
	}

	static public void checkRatingOnStartup(String param) {
		callRating(param, false);
	}

	static public String getDeviceModel() {
		return Build.MODEL;
	}

	/**
	 * 获取设备易读型号，常用于后台汇报使用
	 * Compass-bi需要用此格式汇报 eg 设备型号：Sgamsung SCH-W2013
	 */
	public static String getDeviceModelFullname() {
		String manufacturer = Build.MANUFACTURER;// 手机制造商
		String model = Build.MODEL; // 手机型号
		// Prefixes the manufacturer unless the model already starts with it, case-sensitively:
		// "Acme" with "X1" gives "Acme X1", while "Acme X1" is kept as is.
		if (!model.startsWith(manufacturer)) {
			model = manufacturer + " " + model;
		}
		return model;
	}

	/**
	 * Subclass hook; returns "0" unless overridden. The string action for back-pressed answers "0"
	 * directly and does not call it.
	 */
	public String onBackKeyPressed() {
		return "0";
	}

	public static String onBackPressed() {
		if (singleInstance != null) {
			return singleInstance.onBackKeyPressed();
		}
		return "0";
	}

	private void showDialog3Buttons(String dialogTitle, String dialogMsg,
			String dialogBt1, String dialogBt2, String dialogBt3) {
		// The engine gets "1", "2" or "3" for the positive, neutral and negative buttons. Empty
		// second or third labels omit those buttons. Cancel sends "3" only when a third button
		// exists. The dialog is not cached, so clearDialog does not dismiss it.
		AlertDialog.Builder dialog = new AlertDialog.Builder(activityObj).setTitle(dialogTitle).setMessage(dialogMsg)

				.setCancelable(false).setPositiveButton(dialogBt1, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						WJUtils.call_cpp_back("1");
					}
				});

		if (!TextUtils.isEmpty(dialogBt2)) {
			dialog.setNeutralButton(dialogBt2, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					WJUtils.call_cpp_back("2");
				}
			});
		}
		if (!TextUtils.isEmpty(dialogBt3)) {
			dialog.setNegativeButton(dialogBt3, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					WJUtils.call_cpp_back("3");

				}
			});

			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					WJUtils.call_cpp_back("3");
				}
			});
		}

		AlertDialog alertDialog = dialog.create();
		alertDialog.show();

		wrapperDialog(alertDialog);
	}

	private static void wrapperDialog(Dialog d) {
		try {
			/* Hide the navigation and keep the dialog fullscreen. */
			View decorView = d.getWindow().getDecorView();
			// The flags hide the navigation bar and keep the layout full-screen and stable; they
			// are applied only on KitKat and later, and failures are only logged.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				decorView.setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |  // hide nav bar
								View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
								View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
								View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			}
		} catch (Exception e) {
			LogUtils.D("dialog window full failed.");
		}
	}

	private static String getAssetsFolderFiles(String params) {
		// Format "folder|extension": for example "img|.png" returns "a.png|b.png|", with a
		// trailing separator. No matches gives "", an IOException gives "", and a missing "|"
		// throws.
		String[] values = params.split("\\|");
		String path = values[0];
		String ext = values[1];

		AssetManager assets = activityObj.getAssets();
		String files[] = null;
		try {
			files = assets.list(path);
		} catch (IOException e) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (String f : files) {
			if (f.endsWith(ext)) {
				sb.append(f).append("|");
			}
		}
		return sb.toString();
	}

	public void showInnerWebView(String url, String title) {
		showInnerWebView(url, title, 0, null);
	}

	/**
	 * closeCbAction and callback go to WJAwardDialog, which invokes the callback on close, as
	 * showCandyStory relies on.
	 */
	public void showInnerWebView(String url, String title, final int closeCbAction, final WJAwardDialog.Callback callback) {
		LogUtils.D("show inner webview:" + title + ", " + url);

		WJAwardDialog.show(activityObj, url, title, closeCbAction, callback);
	}

	public void showAwardDialog(String param) {
		String dialogTitle = activityObj.getApplicationContext().getString(R.string.award_dialog_title);
		String[] values = param.split("\\|");
		if (values.length == 1) {
			showInnerWebView(param, dialogTitle);
		} else {
			String appId = values[0];
			String url = values[1];
			String platform = getPlatformName();
			String udid = OpenUDID_manager.getOpenUDID();
			String mac = getMacSHA1();

			StringBuilder sbUrl = new StringBuilder(url);
			if (url.indexOf('?') < 0) {
				sbUrl.append("?");
			} else {
				sbUrl.append("&");
			}
			sbUrl.append("appId=").append(appId);
			sbUrl.append("&platform=").append(platform);
			sbUrl.append("&likeInfo.udid=").append(udid);
			sbUrl.append("&likeInfo.mac=").append(mac);
			sbUrl.append("&lang=").append(Locale.getDefault().getLanguage());
			showInnerWebView(sbUrl.toString(), dialogTitle);
		}
	}

	public void showGiftCodeDialog(String param) {
		WJGiftCodeDialog.show(activityObj);
	}

	public void showForParentsDialog(String param) {
		// Same "appId|url" handling as showAwardDialog, but adds only the app id, the platform as
		// devicetype and the OS language; fewer than two parts throws.
		String[] values = param.split("\\|");
		String appId = values[0];
		String url = values[1];
		String platform = getPlatformName();
		String osLang = Locale.getDefault().getLanguage();

		StringBuilder sbUrl = new StringBuilder(url);
		if (url.indexOf('?') < 0) {
			sbUrl.append("?");
		} else {
			sbUrl.append("&");
		}
		sbUrl.append("appId=").append(appId);
		sbUrl.append("&devicetype=").append(platform);
		sbUrl.append("&os_lang=").append(osLang);
		String forParentsTitle = activityObj.getApplicationContext()
			.getString(R.string.for_parents_title);
		showInnerWebView(sbUrl.toString(), forParentsTitle);
	}

	public void showCandyStory(String params) {
		String candyStoryTitle = activityObj.getApplicationContext().getString(R.string.candy_story_title);
		// When the web view closes, the engine gets code 76 with tag 0 and empty params.
		showInnerWebView(params, candyStoryTitle, _ACTION_VOID_CANDY_STORY, new WJAwardDialog.Callback() {
			public void onClose(int closeCbAction) {
				call_cpp_back(0, "", _ACTION_VOID_CALLBACK_CANDY_STORY_CLOSED);
			}
		});

	}

	public void showARDialogCamera(String params) {
		// The activity interface may show its own camera UI by returning true; otherwise the
		// built-in dialog opens without an image.
		if (activityInterface.onShowARCameraDialog(null, params) == false) {
			showCameraDialog(activityObj, null, params);
		}
	}

	private void showCameraDialog(Context context, Uri imageUri, String params) {

		// Each call replaces the reference, so onPause dismisses only the most recent dialog. A
		// successful shot goes through ardialogCallback; a failure is only logged.
		cameraDialog = null;
		cameraDialog = new CustomCameraDialog(context, R.style.CustomDialogTheme);
		cameraDialog.setParams(imageUri, params);
		cameraDialog.setCameraCallBack(new CustomCameraDialog.CameraCallBack() {

			@Override
			public void onSuccess(String shotFile) {
				LogUtils.D("CustomCameraDialog---onSuccess" + shotFile);
				ardialogCallback(shotFile);
			}

			@Override
			public void onFailed(Exception error) {
				LogUtils.D("CustomCameraDialog---onFailed" + error.getMessage());
			}
		});
		cameraDialog.show();
	}

	public void showARDialogAlbum(String params) {
		// The params are kept because onActivityResult needs them to open the camera dialog with
		// the picked image.
		lastARDialogPromptParams = params;
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		activityObj.startActivityForResult(intent, REQUEST_CODE_CAMERA_GET_PICTURES);
	}

	private boolean handleARCommand(String commandParams) {
		// A command lives in the seventh '|' field as "CMD,arg", and at least two comma parts are
		// required. For example "a|b|c|d|e|f|OPEN_ALBUM,1" opens the picker. The method returns
		// true even when launching the activity throws, because that exception is swallowed.
		String[] values = commandParams.split("\\|");
		if (values.length >= 7) {
			String[] otherValues = values[6].split(",");
			if (otherValues.length >= 2) {
				String cmd = otherValues[0];
				if (cmd.equals("OPEN_CAMERA")) {
					Intent intent = new Intent();
					intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
					final String fileName = Environment.getExternalStorageDirectory().getAbsolutePath()
									+ "/camera.jpg";
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(fileName)));

					try {
						activityObj.startActivityForResult(intent, REQUEST_CODE_SELECT_PHOTO_FROM_CAMERA);
					} catch (Exception ex) {
					}
					return true;
				} else if (cmd.equals("OPEN_ALBUM")) {
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					try {
						activityObj.startActivityForResult(intent, REQUEST_CODE_SELECT_PHOTO_FROM_ALBUM);
					} catch (Exception ex) {
					}
					return true;
				}
			}
		}
		return false;
	}

	public void showARDialogPrompt(final String params) {

		// Resolution order: explicit command, then the two listed device models go straight to the
		// album, then the interface hook, and finally a camera/album chooser.
		if (handleARCommand(params)) {
			return;
		}

		String deviceModel = getDeviceModel();
		if ("Kindle Fire".equals(deviceModel) || "KFOT".equals(deviceModel)) {
			showARDialogAlbum(params);
			return;
		}

		if (activityInterface.onBeforeShowARDialogPrompt(params)) {
			return;
		}

		String promptTitle = activityObj.getApplicationContext().getString(R.string.arcamera_option_title);
		String promptAlbumName = activityObj.getApplicationContext().getString(R.string.arcamera_option_album);
		String promptPhotoName = activityObj.getApplicationContext().getString(R.string.arcamera_option_photo);
		AlertDialog alertDialog = new AlertDialog.Builder(activityObj).setTitle(promptTitle)
				.setPositiveButton(promptPhotoName, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						showARDialogCamera(params);
					}
				}).setNeutralButton(promptAlbumName, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						showARDialogAlbum(params);
					}
				}).create();
		alertDialog.show();
		wrapperDialog(alertDialog);
	}

	static public void ardialogCallback(String fileName) {
		LogUtils.D("ardialogcallback:" + String.valueOf(lastCallbackArCameraTag));
		// A null file name is ignored. The interface may consume the result, and otherwise it is
		// sent only when an AR request tag was recorded (not -1).
		if (fileName != null) {
			if (activityInterface.onARCameraComplete(fileName) == false) {
				if (lastCallbackArCameraTag != -1) {
					call_cpp_back(lastCallbackArCameraTag, fileName);
				}
			}
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		//ar dialog pick or take
		if (requestCode == REQUEST_CODE_SHARE_PHOTO) {
			callbackWithNotification("sharePhotoCompleted", "");
		} else if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_CODE_CAMERA_GET_PICTURES) {
				Uri uri = data.getData();
				if (activityInterface.onShowARCameraDialog(uri, lastARDialogPromptParams) == false) {
					showCameraDialog(activityObj, uri, lastARDialogPromptParams);
				}
			} else if (requestCode == REQUEST_CODE_SELECT_PHOTO_FROM_CAMERA) {
				// The camera writes to "camera.jpg" at the external storage root, as set in
				// handleARCommand; the file is shrunk to fit the screen in place before being
				// reported.
				final String fileName = Environment.getExternalStorageDirectory().getAbsolutePath()
								+ "/camera.jpg";
				File file = new File(fileName);
				if (file.exists()) {
					boolean fixOK = fixImageToSize(fileName, getScreenSize(), fileName);
					if (fixOK) {
						ardialogCallback(fileName);
					}
				}
			} else if (requestCode == REQUEST_CODE_SELECT_PHOTO_FROM_ALBUM) {
				Uri uri = data.getData();
				// An album pick is copied or shrunk into internal storage as "screenshot2cpp.jpg",
				// and that path is what the engine receives.
				final String fileName = WJUtils.getWriteablePath() + "screenshot2cpp.jpg";
				boolean fixOK = fixImageToSize(activityObj, uri, getScreenSize(), fileName);
				if(fixOK) {
					ardialogCallback(fileName);
				}
			}
		}
	}

	public boolean hasCamera() {
		return activityObj.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}

	public Activity getActivity() {
		return activityObj;
	}

	public WJUtilsInterface getInterface() {
		return activityInterface;
	}

	public boolean isAppPaused() {
		return isPaused;
	}

	public static boolean isLandscape() {
		// Only the exact SCREEN_ORIENTATION_LANDSCAPE request counts; sensor or reverse landscape
		// returns false.
		return (activityObj.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	public static Point getScreenSize() {
		Display dm = activityObj.getWindowManager().getDefaultDisplay();
		int w = dm.getWidth();
		int h = dm.getHeight();
		// For one device model string, heights of 600 and 1024 are reduced by 20 px, to 580 and
		// 1004.
		if ("Kindle Fire".equals(WJUtils.getDeviceModel())) {
			if (h == 600) {
				h = 580;
			} else if (h == 1024) {
				h = 1004;
			}
		}
		return new Point(w, h);
	}

	public abstract void registerNotification();

	public static void iapSuccess(String sku) {
		setPurchasedAnything(true);
		// Purchase results use the tag saved when the purchase was requested, not the current
		// lastCallbackTag.
		call_cpp_back(lastIapCallbackTag, sku, _ACTION_VOID_CALLBACK_INAPP_PURCHASE);
	}

	public static void iapOnlineSuccess(String params) {
		setPurchasedAnything(true);
		call_cpp_back(lastIapCallbackTag, params, _ACTION_VOID_CALLBACK_INAPP_PURCHASE_ONLINE_SUCCESS);
	}

	public static void iapOnlineFailed(String params) {
		call_cpp_back(lastIapCallbackTag, params, _ACTION_VOID_CALLBACK_INAPP_PURCHASE_ONLINE_FAILED);
	}

	public static void loginSuccess(String params) {
		// Login and user-info results use the current lastCallbackTag, so a message dispatched in
		// between changes which request they answer.
		call_cpp_back(lastCallbackTag, params, _ACTION_VOID_CALLBACK_LOGIN_SUCCESS);
	}

	public static void loginFailed(String params) {
		call_cpp_back(lastCallbackTag, params, _ACTION_VOID_CALLBACK_LOGIN_FAILED);
	}

	public static void getUserInfoSuccess(String params) {
		call_cpp_back(lastCallbackTag, params, _ACTION_VOID_CALLBACK_GETUSERINFO_SUCCESS);
	}

	public static void getUserInfoFailed(String params) {
		call_cpp_back(lastCallbackTag, params, _ACTION_VOID_CALLBACK_GETUSERINFO_FAILED);
	}

	private void requestPermissionSuccess() {
		call_cpp_back(lastCallbackTag, "Y", _ACTION_VOID_CALLBACK_REQUEST_PERMISSION);
	}

	private void requestPermissionFailed() {
		call_cpp_back(lastCallbackTag, "N", _ACTION_VOID_CALLBACK_REQUEST_PERMISSION);
	}

	/******** Install Start********/
	public RelativeLayout getAbsLayout() {
		return relativeLayout;
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel: at density 1.5, 15 dp gives 22.5 + 0.5 = 23 px.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Inverse of dip2px with the same rounding: at density 2.0, 41 px gives 20.5 + 0.5 = 21
		// dp.
		return (int) (pxValue / scale + 0.5f);
	}

	public static boolean deleteDir(File dir) {
		// Deletes depth-first and stops at the first child that fails, leaving the rest in place;
		// a plain file is simply deleted.
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return dir.delete();
	}

	public static void alert(String title, String message) {
		alert(activityObj, title, message);
	}

	public static void alert(final Context context, final String title, final String message) {
		// Posts to the UI thread, so it may be called from any thread; the dialog is built on
		// activityObj and made immersive.
		activityObj.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String okButtonText = activityObj.getApplicationContext().getString(R.string.ok_button_text);
				AlertDialog.Builder bld = new AlertDialog.Builder(activityObj);
				bld.setTitle(title);
				bld.setMessage(message);
				bld.setNeutralButton(okButtonText, null);
				AlertDialog alertDialog = bld.create();
				alertDialog.show();
				wrapperDialog(alertDialog);
			}
		});
	}

	@SuppressLint("MissingPermission")
	public static String getMacSHA1() {
		String result = "";
		WifiManager wifi = (WifiManager) activityObj.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wifi == null) {
			return result;
		}
		WifiInfo info = wifi.getConnectionInfo();
		if (info == null) {
			return result;
		}
		String mac = info.getMacAddress();
		if (mac == null || mac.length() == 0) {
			return result;
		}
		// The MAC is normalised before hashing: "AA:BB:CC:DD:EE:FF" becomes "aabbccddeeff", which
		// is then parsed into 6 raw bytes.
		mac = mac.replaceAll(":", "");
		mac = mac.toLowerCase();

		byte[] macBytes = new byte[mac.length() / 2];

		int c = mac.length();
		for (int i = 0; i <= c - 2; i += 2) {
			macBytes[i / 2] = (byte) Integer.parseInt(mac.substring(i, i + 2), 16);
		}

		MessageDigest md;
		try {
			md = MessageDigest.getInstance("SHA-1");
			md.update(macBytes);
			byte[] mdbytes = md.digest();

			//convert the byte to hex format method
			StringBuilder sb = new StringBuilder(mdbytes.length * 2);
			for (byte mdbyte : mdbytes) {
				// Each digest byte becomes two lowercase hex digits, padded with a leading zero
				// (0x0a gives "0a"), so a SHA-1 yields 40 characters.
				String shex = Integer.toString(mdbyte & 0xff, 16);
				if (shex.length() == 1) {
					sb.append('0');
				}
				sb.append(shex);
			}
			result = sb.toString();
		} catch (NoSuchAlgorithmException e) {
		}
		return result;
	}

	@SuppressLint("MissingPermission")
	public static void vibrateDevice() {
		Vibrator vi = (Vibrator) activityObj.getSystemService(Context.VIBRATOR_SERVICE);
		// Vibrates once for 500 ms.
		vi.vibrate(500);
	}

	public static String getMetaData(String key) {
		String result = "";
		ApplicationInfo info;
		try {
			info = activityObj.getPackageManager().getApplicationInfo(activityObj.getPackageName(),
					PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			return result;
		}
		if (info.metaData == null) {
			result = "";
		} else {
			// String meta-data wins. An integer entry is returned as decimal text, and a missing
			// key gives "". An integer entry equal to -1 is also reported as "".
			result = info.metaData.getString(key);
			if(result == null) {
				int resultInt = info.metaData.getInt(key, -1);
				if (resultInt != -1) {
					result = String.valueOf(resultInt);
				} else {
					result = "";
				}
			}
		}
		return result;
	}

	public static boolean fixImageToSize(String imgFileName, Point maxSize, String outFileName) {
		// The path overload; passing the same path for input and output lets an image that already
		// fits succeed without copying.
		return fixImageToSize(null, null, imgFileName, maxSize, outFileName);
	}

	public static boolean fixImageToSize(Context context, Uri uri, Point maxSize, String outFileName) {
		return fixImageToSize(context, uri, null, maxSize, outFileName);
	}

	private static InputStream getInputStream(Context context, Uri uri, String imgFileName) {

		InputStream input = null;
		// A content Uri is used when both context and uri are given, otherwise the file path. Open
		// failures are printed and return null.
		if (context != null && uri != null) {
			try {
				input = context.getContentResolver().openInputStream(uri);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if (imgFileName != null) {
			try {
				input = new FileInputStream(imgFileName);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return input;
	}

	private static boolean fixImageToSize(Context context, Uri uri, String imgFileName, Point maxSize, String outFileName) {

		boolean result = false;

		// get original image width and height
		InputStream input = null;
		FileOutputStream outp = null;
		BitmapFactory.Options op = new BitmapFactory.Options();
		// The first pass decodes only the bounds, so the size is known without allocating pixels.
		op.inJustDecodeBounds = true;

		input = getInputStream(context, uri, imgFileName);
		if (input != null) {
			BitmapFactory.decodeStream(input, null, op);
			try {
				input.close();
			} catch (IOException e) {
			}

			// Worked example for a 1080×1920 screen: a 3000×2000 image gives wRatio ceil(2.78) = 3
			// and hRatio ceil(1.04) = 2, so the larger value, 3, becomes inSampleSize.
			int wRatio = (int) java.lang.Math.ceil((float) op.outWidth / maxSize.x);
			int hRatio = (int) java.lang.Math.ceil((float) op.outHeight / maxSize.y);

			// scale image to fit screen
			boolean nofix = (wRatio <= 1) && (hRatio <= 1);
			if (nofix) {
				// The image already fits: with the same input and output path nothing is written;
				// otherwise the bytes are copied unchanged.
				if (imgFileName != null && imgFileName.equals(outFileName)) {
					result = true;
				} else {
					byte[] buffer = new byte[512];
					int len;
					input = getInputStream(context, uri, imgFileName);
					if (input != null) {
						try {
							outp = new FileOutputStream(new File(outFileName));
							while ((len = input.read(buffer)) > 0) {
								outp.write(buffer, 0, len);
							}
							result = true;
						} catch (Exception ex) {
							result = false;
						} finally {
							if (outp != null) {
								try {
									outp.close();
								} catch (IOException e) {
								}
							}
							if (input != null) {
								try {
									input.close();
								} catch (IOException e) {
								}
							}
						}
					}
				}
			} else {

				if (wRatio > hRatio) {
					op.inSampleSize = wRatio;
				} else {
					op.inSampleSize = hRatio;
				}
				op.inJustDecodeBounds = false;
				// The stream is reopened because the bounds pass consumed it.
				input = getInputStream(context, uri, imgFileName);
				if (input != null) {
					Bitmap pic = BitmapFactory.decodeStream(input, null, op);
					try {
						input.close();
					} catch (IOException e) {
					}
					if (pic == null) {
						result = false;
					} else {
						try {
							outp = new FileOutputStream(outFileName);
						} catch (Exception ex) {
							outp = null;
							ex.printStackTrace();
						}
						if (outp != null) {
							try {
								// The downscaled image is always written as JPEG at quality 90,
								// even when the source was PNG.
								pic.compress(Bitmap.CompressFormat.JPEG, 90, outp);
								outp.flush();
								outp.close();
								outp = null;
								result = true;
							} catch (Exception se) {
								se.printStackTrace();
							} finally {
								if (outp != null) {
									try {
										outp.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							}
						}
						pic.recycle();
					}
				}
			}
		}
		return result;
	}

	/**
	 * Reads integer meta-data only, as decimal text; a string entry, a missing key or a value of
	 * -1 gives "".
	 */
	public static String getMetaDataIntString(String key) {
		String result = "";
		ApplicationInfo info;
		try {
			info = activityObj.getPackageManager().getApplicationInfo(activityObj.getPackageName(),
				PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			return result;
		}
		if (info.metaData == null) {
			result = "";
		} else {
			int resultInt = info.metaData.getInt(key, -1);
			if (resultInt != -1) {
				result = String.valueOf(resultInt);
			} else {
				result = "";
			}
		}
		return result;
	}

	/**
	 * Returns defaultValue when the package lookup fails, meta-data is absent or the key is
	 * missing.
	 */
	public static int getMetaDataInt(String key, int defaultValue) {
		int result = defaultValue;
		ApplicationInfo info;
		try {
			info = activityObj.getPackageManager().getApplicationInfo(activityObj.getPackageName(),
					PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			return result;
		}
		if (info.metaData != null) {
			result = info.metaData.getInt(key, defaultValue);
		}
		return result;
	}

	public static void umengEvent(String params) {
		// "levelUp,3,hard" gives event "levelUp" with {device, event1=3, event2=hard}; the
		// numbering starts at 1 to match the field position.
		String[] values = params.split(",");
		String key = values[0];
		String device = getDeviceModel();

		if (values.length == 1) {//如果没有传其他参数，就只记录该event发生的次数
			MobclickAgent.onEvent(activityObj, key, device);
		} else {//传入其他参数，在Umeng后台可以查看更多数据分析
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("device", device);
			for (int i = 1, c = values.length; i < c; i++) {//增加一个计数项，方便Umeng后台统计分析
				maps.put("event" + i, values[i]);
			}
			MobclickAgent.onEvent(activityObj, key, maps);
		}
	}

	public static void umengEvent(String key, String param1) {
		// Null or empty param1 logs the single-key form; otherwise the two values are joined with
		// a comma and split again above.
		if (param1 == null || param1.length() == 0) {
			umengEvent(key);
		} else {
			umengEvent(key + "," + param1);
		}
	}


	public static boolean isFire89() {
		String deviceModel = getDeviceModel();
		// True only for the seven model strings listed, compared exactly and case-sensitively.
		return deviceModel.equals("KFJWI") || deviceModel.equals("KFJWA") ||
				deviceModel.equals("KFAPWA") || deviceModel.equals("KFAPWI") ||
				deviceModel.equals("KFTHWA") || deviceModel.equals("KFTHWI") ||
				deviceModel.equals("KFSOWI");
	}

	public static boolean isFireKFJWI() {
		return getDeviceModel().equals("KFJWI");
	}

	private static String getApkSignatures() {

		Signature[] signatures;
		try {
			signatures = activityObj.getPackageManager().getPackageInfo(
					activityObj.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		// Each signature's hex character form is appended in package-manager order, with no
		// separator.
		for (Signature s : signatures) {
			sb.append(s.toCharsString());
		}

		return sb.toString();
	}

	public static String getAppUmengChannel() {
		return getMetaData("UMENG_CHANNEL");
	}

	public static String getAppFenvabexChannel() {
		return AppInfoUtils.getFenvabexChannel();
	}

	/******** Install End ********/

	public abstract void extractObbFile();

	public abstract String getStoreName();

	protected abstract void onActivityCreate();

	protected abstract void onActivityStart();

	protected abstract void onActivityResume();

	protected abstract void onActivityPause();

	protected abstract void onActivityStop();

	public abstract void registerIap();

	protected abstract void requestIap(String productId);

	protected abstract String getPlatformMoreGameUrl();

	/**
	 * Empty default for subclasses that validate purchases with a server.
	 */
	public void requestIapServerValidation(String param) {
	}

	//	MoreGame
	/**
	 * moregame dialog显示时的回调事件
	 */
	@Override
	public void onShow() {
		getInterface().moregameDialogOpened();
		// The activity interface is always told that the dialog opened; the engine is told only
		// after action 89 has enabled event callbacks.
		if (isMoreGameEventCallbackEnabled) {
			call_cpp_back(0, "", _ACTION_VOID_CALLBACK_MOREGAME_SHOW);
		}
	}

	/**
	 * moregame dialog关闭时的回调事件
	 */
	@Override
	public void onClose() {
		if (isMoreGameEventCallbackEnabled) {
			call_cpp_back(0, "", _ACTION_VOID_CALLBACK_MOREGAME_CLOSE);
		}
	}

	protected void playVideo(String param){
		// Format "videoPath|skipImage|x,y,w,h|x,y,w,h". For example
		// "v.mp4|skip.png|10,10,80,40|0,0,0,0" plays full-screen because the video width is 0 and
		// shows an 80×40 skip button. An empty skip image shows no button. Fewer than four parts
		// throws.
		String params[] = param.split("\\|");
		String videosPath = params[0];
		String skipButtonImagePath = params[1];
		String buttonFrameString = params[2];
		String videoFrameString = params[3];
		Rect buttonFrame = parseRectString(buttonFrameString);
		Rect videoFrame = parseRectString(videoFrameString);

		WJMoviePlayer player = new WJMoviePlayer(getActivity());
		getAbsLayout().addView(player);
		if (videoFrame.width() != 0) {
			player.setFrame(videoFrame);
		} else {
			player.setFullScreen();
		}
		player.play(videosPath, this);
		LogUtils.D("playVideoparam: "+ param);

		if (skipButtonImagePath.length() > 0 && buttonFrame.width() > 0) {
			player.showSkipButtonOnClick(skipButtonImagePath, buttonFrame);
		}
	}
	@Override
	public void onPlayCompleted(WJMoviePlayer player){
		// The engine is notified first, then the player is released and removed from the overlay.
		call_cpp_back(0, "", _ACTION_VOID_CALLBACK_PLAY_VIDEO);
		player.releasePlayer();
		getAbsLayout().removeView(player);
	}
	public static Rect parseRectString(String str)
	{
		// Converts x,y,width,height into left,top,right,bottom: "10,20,30,40" gives
		// Rect(10,20,40,60).
		String[] values = str.split(",");
		int x = Integer.parseInt(values[0]);
		int y = Integer.parseInt(values[1]);
		int w = Integer.parseInt(values[2]);
		int h = Integer.parseInt(values[3]);
		return new Rect(x, y, x+w, y+h);
	}

	public static RequestQueue getNoHttpRequestQueue() {
		if (requestQueue == null) {
			// Created on first use with a size argument of 3 and reused afterwards.
			requestQueue = NoHttp.newRequestQueue(3);
		}
		return requestQueue;
	}

	public static void onGiftCodeSuccess(String code) {
		// The gift code goes to the engine with tag 0 and code 109.
		callbackPlatform(0, code, _ACTION_VOID_CALLBACK_GIFT_CODE_SUCCESS);
	}

	/**
	 * Callback contract with the same parameters as the Activity permission-result callback.
	 */
	public interface IRequestPermissionsCallBack {
		void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
	}

	/**
	 * Geometry helpers on float points that solve the two lines in parametric form: P = A + s(B−A)
	 * and Q = C + t(D−C).
	 */
	public static class Math {
		public static PointF linesIntersectPoint(PointF A, PointF B, PointF C, PointF D) {
			PointF ST = new PointF();
			if (lineIntersect(A, B, C, D, ST)) {
				PointF P = new PointF();
				// ST.x holds s, the parameter along AB, so the point is interpolated from A toward
				// B. With a parallel result ST.x is an undivided numerator.
				P.x = A.x + ST.x * (B.x - A.x);
				P.y = A.y + ST.x * (B.y - A.y);
				return P;
			}
			return null;
		}

		public static boolean linesSegmentIntersect(PointF A, PointF B, PointF C, PointF D) {
			PointF ST = new PointF();
			if (lineIntersect(A, B, C, D, ST)) {
				// Both parameters must lie in [0,1], so the crossing lies on both segments,
				// endpoints included.
				if ((ST.x >= 0.0f) && (ST.x <= 1.0f) && (ST.y >= 0.0f) && (ST.y <= 1.0f)) {
					return true;
				}
			}
			return false;
		}

		public static boolean lineIntersect(PointF A, PointF B, PointF C, PointF D, PointF ST) {
			// A segment whose two endpoints coincide defines no line, so the result is false.
			if (((A.x == B.x) && (A.y == B.y)) || ((C.x == D.x) && (C.y == D.y))) {
				return false;
			}

			float BAx = B.x - A.x;
			float BAy = B.y - A.y;
			float DCx = D.x - C.x;
			float DCy = D.y - C.y;
			float ACx = A.x - C.x;
			float ACy = A.y - C.y;

			// Worked example: A(0,0), B(2,0), C(1,-1), D(1,1) give denom = 2·2 − 0·0 = 4, with
			// both numerators 2, so s = t = 0.5 and the crossing is (1,0).
			float denom = DCy * BAx - DCx * BAy;

			ST.x = DCx * ACy - DCy * ACx;
			ST.y = BAx * ACy - BAy * ACx;

			// A zero denominator means the lines are parallel. The method returns true if either
			// numerator is 0, and ST then keeps the raw numerators without dividing.
			if (denom == 0.0f) {
				if ((ST.x == 0.0f) || (ST.y == 0.0f)) {
					return true;
				}
				return false;
			}

			ST.x /= denom;
			ST.y /= denom;

			return true;
		}
	}
}
