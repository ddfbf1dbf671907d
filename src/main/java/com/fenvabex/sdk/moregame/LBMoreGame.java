/*
 * Static facade for a cross-promotion "more games" feature. init sets up the HTTP library and a
 * default store URL once, then hands the activity, layout, app id, platform and channel to Utils,
 * which later calls read back. updateData builds a query URL from those values and passes it to
 * LBMoreGameDataCenter. The show and hide methods drive LBMoreGameDialog and the LBMoreGameButton
 * singleton. The host activity is expected to forward its onPause, onResume and onDestroy, and
 * onResume also opens the dialog when the launching intent asks for it.
 */
package com.fenvabex.sdk.moregame;

import android.app.Activity;
import android.content.Intent;
import android.widget.RelativeLayout;

import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.cache.DiskCacheStore;

import java.util.Locale;

import lb.moregame.LBMoreGameButton;
import lb.moregame.LBMoreGameData;
import lb.moregame.LBMoreGameDataCenter;
import lb.moregame.LBMoreGameDialog;
import lb.moregame.Utils;

abstract public class LBMoreGame {
	public enum Platform {
		GooglePlay,
		Amazon
	}
	public enum ButtonTextColor {
		None,
		White,
		Black
	}
	
	/**
	 * Guards the one-time part of init and is never reset, so calling init again after onDestroy
	 * skips the HTTP setup and default URL.
	 */
	private static boolean isInited=false;
	
	/**
	 * Only the first call configures NoHttp and the default URL, but every call, including later
	 * ones, re-registers the given values with Utils. A null platform leaves the default URL
	 * unset.
	 */
	static public void init(Activity activity,RelativeLayout layout,String appId,Platform platform,String strChannel){
		if(isInited==false){
			isInited=true;
			
			initRequestLib(activity);
			
			//check which platform this app was published on.
			if(platform==Platform.GooglePlay){
				Utils.setDefUrl("market://search?q=exampledev&c=apps");
				
			}else if(platform==Platform.Amazon){
				Utils.setDefUrl("http://amzn-link.example/moregame");
				
			}
		}
		
		Utils.init(activity, layout, appId, platform,strChannel);
	}
	
	static public void onDestroy(){	
		Utils.recycle();
	}
	
	static public void onPause(){	
		// Marks the app paused before hiding anything. The isInstanced check avoids calling
		// getInstance when no button exists.
		Utils.setAppPaused(true);
		LBMoreGameData.hideNotificationDialog();
		if(LBMoreGameButton.isInstanced()){
			LBMoreGameButton.getInstance().hideOnPause();
		}
	}
	
	static public void onResume(){	
		Utils.setAppPaused(false);
		if(LBMoreGameButton.isInstanced()){
			LBMoreGameButton.getInstance().showOnResume();
		}
		checkOpenMoreGameDialog();
	}	
	
	/**
	 * This private function should be called in onResume()
	 */
	private static void checkOpenMoreGameDialog(){
		Activity activity=Utils.getActivity();
		if(activity==null){
			return;
		}
		Intent intent=activity.getIntent();
		if(intent!=null){
			
			// The extra defaults to false, so a launch without it does nothing here.
			boolean openMoreGame = intent.getBooleanExtra("openMoreGame", false);
			if(openMoreGame){
				// Clearing the intent stops the same request from reopening the dialog on every
				// later resume.
				Utils.getActivity().setIntent(null);
				LBMoreGameDialog.show(Utils.getDefUrl());
			}
		}
	}

	static public void updateData(){
		// Sends empty udid and ifa values and purchased=0.
		updateData("","",false);
	}	
	
	/**
	 * Builds the query in a fixed order. For example, a Google Play app with IAPPurchased true
	 * gives devicetype=GooglePlay&appid=...&udid=...&ifa=...&purchased=1, followed by mac, lang,
	 * store, version=2 and mnc taken from Utils and the default locale.
	 */
	static public void updateData(final String openUdid,final String gaid,final boolean IAPPurchased){
		StringBuilder strBuilder=new StringBuilder("https://moregame.example/MoreGame/get.jsp?devicetype=");
		
		if(Utils.getPlatform()==Platform.GooglePlay){
			strBuilder.append("GooglePlay");
		}else if(Utils.getPlatform()==Platform.Amazon){
			strBuilder.append("Amazon");
		}
		strBuilder.append("&appid=").append(Utils.getThisAppId());
		strBuilder.append("&udid=").append(openUdid);
		strBuilder.append("&ifa=").append(gaid);
		strBuilder.append("&purchased=").append(IAPPurchased?"1":"0");	
		strBuilder.append("&mac=").append(Utils.getMacSHA1());
		// Only the language code of the default locale is sent, such as "en" rather than "en_US".
		strBuilder.append("&lang=").append(Locale.getDefault().getLanguage());
		strBuilder.append("&store=").append(Utils.getChannel());
		strBuilder.append("&version=2");
		strBuilder.append("&mnc=").append(Utils.getMNC());
		LBMoreGameDataCenter.getInstance().updateMoreGameData(strBuilder.toString(), Utils.getThisAppId());
	}
	
	/**
	 * Only display More Game Dialog
	 */
	static public void showMoreGameDialog(){
		LBMoreGameDialog.show(Utils.getDefUrl());
	}	

	static public void hideMoreGameDialog(){
		LBMoreGameDialog.close();
	}
	
	/**
	 * Display a More Game Button, will open the More Game Dialog while user clicks the Button.
	 */
	static public void showMoreGameButton(){
		// The default button is a square with a 47 dp side, converted to pixels for the current
		// screen.
		int size=Utils.dip2px(47);
		showMoreGameButton(size,size);
	}
	
	static public void showMoreGameButton(int width,int height){
		// Passes -1 for both coordinates and uses white text.
		showMoreGameButton(-1,-1, width, height, ButtonTextColor.White);
	}
	
	static public void showMoreGameButton(int x,int y,int width,int height,ButtonTextColor textColor){
		// White and null both fall to the else branch and give '1'. None gives '0' and Black gives
		// '2'.
		char tc='0';
		if(textColor==ButtonTextColor.None){
			tc='0';
		}else if(textColor==ButtonTextColor.Black){
			tc='2';
		}else{
			tc='1';
		}		
		LBMoreGameButton.getInstance().show(Utils.getDefUrl(),x,y,width,height,tc);
	}
	
	static public void hideMoreGameButton(){
		if(LBMoreGameButton.isInstanced()){
			LBMoreGameButton.getInstance().hide();
		}
	}
	
	static public boolean isMoreGameEnabled(){
		return LBMoreGameDataCenter.getInstance().isMoregameEnabled();
	}
	
	static public void setThisAppId(String appId){
		Utils.setThisAppId(appId);
	}
	
	static private void initRequestLib(Activity activity){
		// Responses are cached in a "nohttp" folder under the application cache directory. Connect
		// and read timeouts are both 30 seconds (30 * 1000 ms).
		String strCachePath = activity.getApplication().getCacheDir().getAbsoluteFile()+"/nohttp";
		InitializationConfig config = InitializationConfig.newBuilder(activity.getApplication())
			    .cacheStore(new DiskCacheStore(activity,strCachePath))
			    .connectionTimeout(30 * 1000)
			    .readTimeout(30 * 1000)            
			    .build();
		NoHttp.initialize(config);
	}
}
