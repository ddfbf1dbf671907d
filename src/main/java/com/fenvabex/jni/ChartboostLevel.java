/*
 * The ordinal of each constant matches the level number the game passes in.
 */
package com.fenvabex.jni;

/**
 * 游戏请求插屏广告的时机，顺序即游戏传入的level
 */
public enum ChartboostLevel {
    LEVEL_CLICK_PLAY_BUTTON,
    LEVEL_PICTURE,
    LEVEL_LOADING_OUT_GAME,
    LEVEL_LOADING_IN_GAME,
    LEVEL_RESUME
}
