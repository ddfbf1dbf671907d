package com.fenvabex.utils;

/**
 * utils tool class constant variables.
 */
public final class Constant {

	/**
	 * fenvabex sdk channel meta key.
	 */
	static final String META_KEY_FENVABEX_CHANNEL = "FENVABEX_CHANNEL";
	
	
	/**
	 * umeng channel meta key.
	 */
	static final String META_KEY_UMENG_CHANNEL = "UMENG_CHANNEL";
	
	/**
	 * toolkit class tag.
	 */
	static final String TAG_TOOL = "fenvabex_utils";

	/**
	 * fenvabex ad sdk version meta key
	 */
	static final String META_KEY_FENVABEX_AD_VERSION = "FENVABEX_AD_VERSION";
	
	/**
	 * BuildConfig类全路径名称。
	 */
	public final static String BUILD_CONFIG_CLASS_PATH = "com.fenvabex.game.BuildConfig";
	
	/**
	 * BuildConfig类中定义的屏幕显示方向字段。
	 */
	public final static String PARAM_SCREEN_ORIENTATION = "APP_SCREEN_ORIENTATION";
	
	/**
	 * 横屏显示
	 */
	public final static String PARAM_SCREEN_ORIENTATION_LANDSCAPE = "landscape";
	
	/**
	 * 竖屏显示
	 */
	public final static String PARAM_SCREEN_ORIENTATION_PORTRAIT = "portrait";
	
	/**
	 * BuildConfig类中定义的项目编译类型字段。
	 */
	public final static String PARAM_FLAVOR = "FLAVOR";
	
	/**
	 * BuildConfig类中定义的项目是否为debug版本的字段。
	 */
	public final static String PARAM_DEBUG = "DEBUG";
	
	/**
     * BuildConfig类中定义的编译项目类型字段。
     */
    public final static String PARAM_BUILD_TYPE = "BUILD_TYPE";
    
    /**
	 * BuildConfig类中定义的项目构建时间字段。
	 */
	public final static String PARAM_BUILD_TIME = "BUILD_TIME";
}
