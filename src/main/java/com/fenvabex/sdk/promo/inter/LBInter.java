/*
 * Drives interstitial promo ads for one activity. start fetches ad data asynchronously, getting
 * the device id first and then requesting from the server, and stores the result in mInterData.
 * show filters that data through InterDataFilter, picks an image by show share, loads its bitmap
 * and opens an LBInterDialog, recording cooldown, show count and statistics. A click either opens
 * the ad URL or, for APK ads, binds LBInterApkDownloadService and queues the request until the
 * binder connects. start and release force the service down, while onPause stops it only when no
 * download is running.
 */
package com.fenvabex.sdk.promo.inter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;

import com.fenvabex.sdk.promo.DeviceIdTask;
import com.fenvabex.sdk.promo.LBPromo;
import com.fenvabex.sdk.promo.LBPromoService;
import com.fenvabex.sdk.promo.inter.InterResponseBean.InterMessageBean;
import com.fenvabex.sdk.promo.inter.InterResponseBean.InterMessageBean.AdBean;
import com.fenvabex.sdk.promo.inter.InterResponseBean.InterMessageBean.AdBean.TableImagesBean;
import com.fenvabex.sdk.promo.inter.LBInterApkDownloadService.ApkStatus;
import com.fenvabex.sdk.promo.inter.LBInterApkDownloadService.DownloadBinder;
import com.fenvabex.statistics.AdEventStatistics;
import com.fenvabex.statistics.AdEventStatistics.AdEvent;
import com.fenvabex.utils.JacksonUtils;
import com.fenvabex.utils.LogUtils;
import com.fenvabex.utils.ScreenUtils;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LBInter {
	private static final String S_INTER_SERVER = "https://stat.promo-sdk.example/service/ccc/";
	private static final String S_INTER_DATA_API = "info/";
	private static final long FAIL_RETRY_TIME = 10 * 1000;
	private long mPausedTime;
	/**
	 * True only between onServiceConnected and a disconnect or forced stop. It guards every use of
	 * mApkServiceBinder.
	 */
	private boolean mApkDownloadServiceConnected;
	private Activity mActivity;
	/**
	 * Holds download requests made before the service connects. They are replayed and cleared in
	 * onServiceConnected, or dropped by stopDownloadServiceForce.
	 */
	private List<DownloadServiceStartedCallbackInfo> mApkDownloadServiceStartedCallbackList = new ArrayList<>();
	private LBInterApkDownloadService.DownloadBinder mApkServiceBinder;
	/**
	 * Null until the first successful load. While it is null, show triggers a load instead of
	 * showing.
	 */
	private InterResponseBean.InterMessageBean mInterData;
	private InterDataFilter mDataFilter;
	public void start(Activity activity) {
		mActivity = activity;
		LBInterApkInstaller.refreshPackageList(mActivity);
		// Tears down any service left bound or running. This needs mActivity, which is why the
		// assignment above comes first.
		stopDownloadServiceForce();
		LBPromoService.clearOverdueInstallingInfoCache();


		loadAd();

		mDataFilter = new InterDataFilter();
	}

	public void release() {
		stopDownloadServiceForce();
	}

	public void onPause() {
		mPausedTime = System.currentTimeMillis();

		// A download in progress keeps the service alive across the pause.
		stopDownloadServiceIfNoTask();
	}

	public void onResume() {
	}

	public boolean show() {
		boolean res = false;
		LogUtils.D( "promo show inter ");
		if(mInterData == null){
			loadAd();
		} else {
			// mApkServiceBinder may be null here, in which case the filter skips the downloading
			// check.
			AdBean adBean = mDataFilter.filter(mApkServiceBinder, mInterData.getAd());
			if(null != adBean){
				String[] adAppIdJoin = new String[]{adBean.getAppId()};
				TableImagesBean imageInfo = getImageInfo(adBean);

				// Null when the ad has no images, and show then returns false.
				if(null != imageInfo){
					String[] imageUrlJoin = new String[]{imageInfo.getLandscapeUrl(), imageInfo.getPortraitUrl()};
					String imageUrl ;
					// Any orientation other than landscape, including unspecified or sensor
					// values, uses the portrait image.
					if(ScreenUtils.getActivityScreenOrientation(mActivity) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
						imageUrl = imageInfo.getLandscapeUrl();

					} else {
						imageUrl = imageInfo.getPortraitUrl();

					}
					LBPromoService.getAdImage(imageUrl, new OnResponseListener<Bitmap>() {
						@Override
						public void onStart(int what) {

						}

						@Override
						public void onSucceed(int what, Response<Bitmap> response) {
							Bitmap bitmap = response.get();
							if (null != bitmap){
								LBInterDialog dialog = new LBInterDialog(mActivity, bitmap );
								dialog.setOnclickListener(new LBInterDialog.OnClickListener() {
									@Override
									public void onClick(View v) {
										AdEventStatistics.innerAdEventStatistics(AdEvent.EVENT_CLICK, adAppIdJoin, imageUrlJoin);
										if (adBean.isUrlIsApk()) {
											LogUtils.D( "LBPromo download apk:" + adBean.getAppUrl());
											startDownloadService(onStartDownloadServiceCallback,adBean);
										} else {
											LogUtils.D( "LBPromo open url:"+ adBean.getAppUrl());
											LBPromoService.openURL(mActivity , adBean.getAppUrl());

										}
										// Recorded on every click, APK or URL alike, keyed by the
										// ad's package name.
										LBPromoService.cacheInstallingAppInfo(LBPromoService.getPackageName(adBean) , imageUrlJoin);
									}
								});
								dialog.show();
								// Cooldown, image count and the show event are recorded only after
								// the bitmap arrives and the dialog opens. A failed image load
								// records none of them.
								LBPromoService.saveAdCdTime(adBean.getId());
								LBPromoService.saveAdImageShowCount(imageInfo.getId());
								AdEventStatistics.innerAdEventStatistics(AdEvent.EVENT_SHOW, adAppIdJoin, imageUrlJoin);
							}
						}

						@Override
						public void onFailed(int what, Response<Bitmap> response) {
							LogUtils.E( "LBPromo show failed:" + response.getException().getMessage());
						}

						@Override
						public void onFinish(int what) {

						}
					});
					// True means the image request was issued, not that the dialog appeared.
					res = true;
				}
			}
		}
		return res;
	}

	private void loadAd(){
		LogUtils.D( "promo load inter ");
		DeviceIdTask.create(LBPromo.getInstance().getActivity().getApplicationContext(), new DeviceIdTask.IDeviceIdCallback() {
			@Override
			public void onFinish(String deviceId) {

				LBPromoService.getPromoAdData(S_INTER_SERVER + S_INTER_DATA_API, deviceId, new OnResponseListener<String>() {

				@Override
				public void onStart(int what) {

				}

				@Override
				public void onSucceed(int what, Response<String> response) {


					String resData = response.get();
					if (TextUtils.isEmpty(resData)) {
						LogUtils.D("Empty Data Response.");
						return;
					}

					boolean isSuccess = false;
					String message = "";
					try {
						JSONObject jsonObject = new JSONObject(resData);
						final int act = jsonObject.getInt("act");
						// An act of 0 means success. A JSON parse error leaves isSuccess false, so
						// it falls into the error branch below.
						isSuccess = act == 0;
						message = jsonObject.getString("message");

					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (!isSuccess) {
						LogUtils.E("promo inter error Msg: " + message);

						return;
					}
					if(TextUtils.isEmpty(message)){
						LogUtils.E("promo inter error data is null. ");
						return;
					}
					// message is itself JSON for the ad payload. sort() fixes the order that
					// InterDataFilter later scans.
					mInterData = JacksonUtils.stringAsBean(message, InterMessageBean.class);
					mInterData.sort();

					List<AdBean> adBeans = mInterData.getAd();
					String[] adAppIds = new String[adBeans.size()];
					for(int i=0; i< adBeans.size(); i++){
						AdBean adBean = adBeans.get(i);
						adAppIds[i] = adBean.getAppId();
					}
					// Reports EVENT_GET with every received app id and an empty image list.
					AdEventStatistics.innerAdEventStatistics(AdEvent.EVENT_GET, adAppIds,new String[0]);
				}

				@Override
				public void onFailed(int what, Response<String> response) {
					LogUtils.E( "LBPromo load failed:" + response.getException().getMessage());
				}

				@Override
				public void onFinish(int what) {

				}
			});


			}
		}).start();

	}

	// Picks the image whose share of shows lags furthest behind its configured percentage.
	private InterResponseBean.InterMessageBean.AdBean.TableImagesBean getImageInfo(InterResponseBean.InterMessageBean.AdBean adBean){
		// Sum of recorded shows across all images of this ad, used as the denominator below.
		int totalShowCount = 0;
		for (InterResponseBean.InterMessageBean.AdBean.TableImagesBean imgInfo : adBean.getTableImages()){
			totalShowCount+= LBPromoService.getAdImageShowCount(imgInfo.getId());
		}
		// Starting maximum for the search. With no images, the result stays null.
		float minValue = 999 ;
		InterResponseBean.InterMessageBean.AdBean.TableImagesBean willShowImg = null;
		for (InterResponseBean.InterMessageBean.AdBean.TableImagesBean imgInfo : adBean.getTableImages()){
			int adImageShowCount = LBPromoService.getAdImageShowCount(imgInfo.getId());
			// The +1 terms keep the ratio defined before anything has shown, when every share is
			// 1/1. Example: counts 3 and 1 give a total of 4, so the shares are 4/5 = 0.8 and 2/5
			// = 0.4. The target share is then subtracted, the lowest difference wins, and because
			// the comparison is strict, ties keep the earlier image.
			float p = (adImageShowCount + 1f) / (totalShowCount + 1f) ;
			p = p - (float) (imgInfo.getPercentage()/100);
			if(p < minValue){
				minValue = p;
				willShowImg = imgInfo;
			}
		}
		return willShowImg;
	}

	private interface DownloadServiceStartedCallback {
		void onStarted(DownloadBinder binder , AdBean adBean);
	}

	private DownloadServiceStartedCallback onStartDownloadServiceCallback = new DownloadServiceStartedCallback() {
		@Override
		public void onStarted(DownloadBinder binder, AdBean adBean) {
			ApkStatus apkStatus = binder.getApkStatus(adBean.getAppId() , adBean.getAppUrl() ,  LBPromoService.getPackageName(adBean), adBean.getAppId());

			// A completed download installs directly, an ongoing one is left alone, and any other
			// status starts a new download.
			if (apkStatus == ApkStatus.DownloadCompleted) {
				binder.installApk(adBean.getAppId());
			} else if (apkStatus != ApkStatus.Downloading) {
				binder.startDownloadApk(adBean.getAppId() , adBean.getAppName());
			}
		}
	};

	private ServiceConnection apkDownloadServiceConnect = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
			LogUtils.D( "LBPromo service connected.");
			mApkDownloadServiceConnected = true;
			mApkServiceBinder = (LBInterApkDownloadService.DownloadBinder) iBinder;
			// Replays the requests queued while binding, in order, then clears the queue so none
			// runs twice.
			mApkServiceBinder.init(mActivity);
			for (DownloadServiceStartedCallbackInfo info : mApkDownloadServiceStartedCallbackList) {
				info.callback.onStarted(mApkServiceBinder , info.userObject);
			}
			mApkDownloadServiceStartedCallbackList.clear();
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			LogUtils.D( "LBPromo service disconnect.");
			mApkDownloadServiceConnected = false;
			mApkServiceBinder = null;
		}
	};

	private void startDownloadService(DownloadServiceStartedCallback callback , AdBean adBean) {
		// While not connected, each call queues its request and asks to bind. The queued requests
		// are replayed when the connection arrives.
		if (!mApkDownloadServiceConnected) {
			mApkDownloadServiceStartedCallbackList.add(new DownloadServiceStartedCallbackInfo(callback,adBean));

			Intent intent = new Intent(mActivity, LBInterApkDownloadService.class);
			// startService keeps the service alive independent of the binding, which is why
			// stopDownloadServiceForce also calls stopService.
			mActivity.startService(intent);
			mActivity.bindService(intent, apkDownloadServiceConnect, Context.BIND_AUTO_CREATE);
		} else {
			callback.onStarted(mApkServiceBinder, adBean);
		}
	}

	private void stopDownloadServiceIfNoTask() {
		// Stops only when the binder reports no downloading task.
		if (mApkDownloadServiceConnected && !mApkServiceBinder.haveDownloadingTask()) {
			stopDownloadServiceForce();
		}
	}

	private void stopDownloadServiceForce() {
		if (mApkDownloadServiceConnected) {
			// Cancels downloads before unbinding so none keep running once the binder is released.
			mApkServiceBinder.cancelAllDownload();
			mActivity.unbindService(apkDownloadServiceConnect);

			mApkDownloadServiceConnected = false;
			mApkServiceBinder = null;
		} else if (!mApkDownloadServiceStartedCallbackList.isEmpty()) {
			mActivity.unbindService(apkDownloadServiceConnect);
			mApkDownloadServiceStartedCallbackList.clear();
		}
		// Always sent, because the service was started with startService as well as bound.
		mActivity.stopService(new Intent(mActivity, LBInterApkDownloadService.class));
	}

	/**
	 * Pairs a callback with the ad it acts on once the binder becomes available.
	 */
	private static class DownloadServiceStartedCallbackInfo {
		private DownloadServiceStartedCallback callback;
		private AdBean userObject;

		public DownloadServiceStartedCallbackInfo(DownloadServiceStartedCallback callback, AdBean userObj) {
			this.callback = callback;
			userObject = userObj;
		}
	}
}
