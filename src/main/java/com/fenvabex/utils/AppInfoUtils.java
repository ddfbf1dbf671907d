package com.fenvabex.utils;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * app data utils class.
 * for get app meta data,version info,etc.
 */
@SuppressWarnings("WeakerAccess")
public final class AppInfoUtils {

    /**
     * get package name.
     * @return package name.
     */
    public static String getAppPackageName() {
        return UtilsManager.getAppContext().getPackageName();
    }

	/**
	 * get app name from system meta data.
	 * @return app name.
	 */
	public static String getAppName() {
		// Stays null if the package lookup or label read throws; the exception is only printed.
		String appName = null;
		try {
            PackageManager packageManager = UtilsManager.getAppContext().getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(UtilsManager.getAppContext().getPackageName(), 0);
			appName = packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
        
		return appName;
	}

    /**
     * get app version name.
     * @return app version name.
     */
    public static String getVersionName() {
        String versionName = null;
        try {
            PackageManager packageManager = UtilsManager.getAppContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(UtilsManager.getAppContext().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionName;
    }
    
    /**
     * get app version code.
     *
     * @return app version code.
     */
    public static int getVersionCode() {
    	// Stays 0 when the lookup throws, so callers get 0 rather than an exception.
    	int versionCode = 0;
    	try {
    		PackageManager packageManager = UtilsManager.getAppContext().getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(UtilsManager.getAppContext().getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return versionCode;
    }

	/**
	 * get app package name.
	 * @return app package name.
	 */
	public static String getPackageName() {
		String packageName = null;
		try {
            PackageManager packageManager = UtilsManager.getAppContext().getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(UtilsManager.getAppContext().getPackageName(), 0);
			packageName = packageInfo.packageName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return packageName;
	}

	/**
	 * get app icon.
	 * @return app icon.
	 */
	public static Bitmap getAppIcon() {
		try {
			PackageManager packageManager = UtilsManager.getAppContext().getPackageManager();
			if (packageManager != null) {
				ApplicationInfo applicationInfo =
						packageManager.getApplicationInfo(UtilsManager.getAppContext().getPackageName(), 0);
				if (packageManager != null) {
					Drawable d = packageManager.getApplicationIcon(applicationInfo);
					// The drawable's own bitmap is returned, so callers should not recycle or
					// modify it.
					if (d instanceof BitmapDrawable) {
						return ((BitmapDrawable) d).getBitmap();
					}
					// Math.max(1, ...) keeps both sizes positive, because createBitmap rejects
					// zero or negative sizes. For example, a drawable reporting -1 by 48 becomes a
					// 1 x 48 bitmap.
					Bitmap bitmap = Bitmap.createBitmap(Math.max(1, d.getIntrinsicWidth()), Math.max(1, d.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(bitmap);
					d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
					d.draw(canvas);
					return bitmap;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		// Returned when the package's application info is not found.
		return null;
	}

    /**
     * get fenvabex channel from system meta data.
     * @return fenvabex sdk channel id.
     */
    public static String getFenvabexChannel() {
        return getMetaDataString(Constant.META_KEY_FENVABEX_CHANNEL);
    }
    
    /**
     * get umeng channel from system meta data.
     * @return umeng channel.
     */
    public static String getUmengChannel() {
    	return getMetaDataString(Constant.META_KEY_UMENG_CHANNEL);
    }
    
    /**
     * get assets file content.
     * 
     * @param fileWholePath file whole path.
     * @return file content.
     */
    public static String getAssetsFileToString(String fileWholePath) {
    	StringBuilder stringBuilder = new StringBuilder();
    	BufferedReader br = null;
    	try { 
    		InputStream is = UtilsManager.getAppContext().getAssets().open(fileWholePath);
    		br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
    		String line = null;
			// readLine strips line terminators and lines are appended with no separator, so a file
			// holding "a", newline, "b" yields "ab".
			while ((line = br.readLine()) != null) { 
				stringBuilder.append(line); 
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

    	// Empty when the asset cannot be opened; holds only the lines read so far if reading fails
    	// midway.
    	return stringBuilder.toString();
    }
    
    /**
     * get the specified key string value from system meta data.
     * @param key meta data key.
     * @return string value.
     */
    public static String getMetaDataString(String key) {
        Object value = getMetaData(key);
        // Non-string meta data is converted to text, so an integer value 123 gives "123". A
        // missing key gives null, not "null".
        return value == null ? null : String.valueOf(value);
    }

    /**
     * get the specified key value from system meta data.
     * @param key meta data key.
     * @return value.
     */
    private static Object getMetaData(String key) {
        // Returns null before UtilsManager holds an app context instead of throwing.
        if (UtilsManager.getAppContext() == null) {
            return null;
        }

        ApplicationInfo info = null;
        try {
            info = UtilsManager.getAppContext().getPackageManager().getApplicationInfo(
                    UtilsManager.getAppContext().getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        if (info == null || info.metaData == null) {
            return null;
        }

        // Null when the key is not declared in the manifest meta data.
        return info.metaData.get(key);
    }

    /**
     * get ad sdk version
     * @return ad sdk version
     */
    public static String getFenvabexAdSdkVersion() {
        return getMetaDataString(Constant.META_KEY_FENVABEX_AD_VERSION);
    }

    /**
     * judge the specified activity is exists or not.
     *
     * @param intent intent to resolve.
     * @return true if at least one activity matches the intent.
     */
    public static boolean specifiedActivityExist(Intent intent) {
        final PackageManager packageManager = UtilsManager.getAppContext().getPackageManager();
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, 0);

        // True when at least one activity resolves; a null or empty list gives false.
        return (resolveInfoList != null && resolveInfoList.size() > 0);
    }

    /**
     * judge the specified activity is exists or not.
     *
     * @param intent intent to resolve.
     * @param flag query flags.
     * @return true if at least one activity matches the intent.
     */
    public static boolean specifiedActivityExist(Intent intent, int flag) {
        final PackageManager packageManager = UtilsManager.getAppContext().getPackageManager();
        // The flag is passed straight to queryIntentActivities; for example, MATCH_DEFAULT_ONLY
        // keeps only activities that accept CATEGORY_DEFAULT.
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, flag);

        return (resolveInfoList != null && resolveInfoList.size() > 0);
    }
}
