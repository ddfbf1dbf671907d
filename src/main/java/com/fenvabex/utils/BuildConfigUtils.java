/*
 * Reads constants from the app's generated BuildConfig class by reflection. The class is looked up
 * once by name when this class loads. Each getter then fetches one public static field through
 * getParamInBuildConfig and casts it. If the class or field is missing, the lookup yields null and
 * the getter falls back to its default: -1 for orientation, false for debug, 0 for build time, or
 * null for the strings.
 */
package com.fenvabex.utils;

import android.content.pm.ActivityInfo;
import android.text.TextUtils;

import java.lang.reflect.Field;

/**
 * BuildConfig类中字段获取工具类。
 */
public class BuildConfigUtils {

    /**
     * Stays null when the class is not found, and every later lookup then returns null without
     * using reflection.
     */
    private static Class sBuildConfigClass = null;
    
    /**
     * 初始化BuildConfig类引用。
     */
    static {
        try {
            sBuildConfigClass = Class.forName(Constant.BUILD_CONFIG_CLASS_PATH);
        } catch (ClassNotFoundException e) {
        	LogUtils.E("build config utils static initializer failed.");
            e.printStackTrace();
        }
    }

    /**
     * 获取项目的显示方向。
     *
     * @return 显示方向类型。 ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE--横屏显示
     *         ActivityInfo.SCREEN_ORIENTATION_PORTRAIT--竖屏显示 -1:未知类型。
     */
    public static int getScreenOrientation() {
    	Object obj = getParamInBuildConfig(Constant.PARAM_SCREEN_ORIENTATION);
    	if (obj != null) {
    		String value = (String) obj;
			// An empty value, or any value other than landscape or portrait, falls through to -1.
			if (!TextUtils.isEmpty(value)) {
				if (value.equals(Constant.PARAM_SCREEN_ORIENTATION_LANDSCAPE)) {
					return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				} else if (value.equals(Constant.PARAM_SCREEN_ORIENTATION_PORTRAIT)) {
					return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				}
			}
    	}
    	
    	return -1;
    }
    
    /**
     * 获取BuildConfig中是否为debug版本标识。
     *
     * @return debug版本标识。true-为debug版本。
     */
    public static boolean isDebug() {
    	Object obj = getParamInBuildConfig(Constant.PARAM_DEBUG);
    	if (obj != null) {
    		// DEBUG must hold a boolean; a value of another type makes this cast throw
    		// ClassCastException.
    		return (boolean) obj;
    	}
    	
        return false;
    }

    /**
     * 获取BuildConfig中构建时flavor标识。
     *
     * @return flavor标识。
     */
    public static String getBuildFlavor() {
    	Object obj = getParamInBuildConfig(Constant.PARAM_FLAVOR);
    	if (obj != null) {
    		return (String) obj;
    	} else {
    		return null;
    	}
    }
    
    /**
     * 获取BuildConfig中项目构建时间标识。
     *
     * @return 项目构建时间标识。
     */
    public static long getBuildTime() {
        Object obj = getParamInBuildConfig(Constant.PARAM_BUILD_TIME);
        if (obj != null) {
            // BUILD_TIME must be a long field, because an Integer value cannot be cast to long
            // here and would throw ClassCastException.
            return (long) obj;
        }
        
        return 0;
    }

    /**
     * 获取BuildConfig中构建项目build_type。
     *
     * @return build标识。
     */
    public static String getBuildType() {
    	Object obj = getParamInBuildConfig(Constant.PARAM_BUILD_TYPE);
    	if (obj != null) {
    		return (String) obj;
    	} else {
    		return null;
    	}
    }

    /**
     * 从BuildConfig中获取指定名称的常量.
     *
     * @param paramName 参数名称。
     * @return 指定名称常量值。
     */
    public static Object getParamInBuildConfig(String paramName) {
    	Object obj = null;
        if (sBuildConfigClass != null) {
            try {
                // getField finds only public fields, including inherited ones. get(null) then
                // reads the static value; a field that is not static would make it throw.
                Field field = sBuildConfigClass.getField(paramName);
                field.setAccessible(true);
                obj = field.get(null);
            } catch (NoSuchFieldException e) {
            	e.printStackTrace();
            } catch (IllegalAccessException e) {
            	e.printStackTrace();
            }
        }
        
        return obj;
    }
}
