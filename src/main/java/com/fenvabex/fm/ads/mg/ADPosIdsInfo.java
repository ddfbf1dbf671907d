package com.fenvabex.fm.ads.mg;

/**
 * 广告位id列表中的一项
 */
public class ADPosIdsInfo {
}
