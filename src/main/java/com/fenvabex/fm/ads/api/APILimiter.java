/*
 * Decides from the server's ad parameters whether API ads are currently blocked, returning true
 * when the parameters or their API section are missing.
 */
package com.fenvabex.fm.ads.api;

import android.text.TextUtils;

import com.fenvabex.fm.ads.mg.AdManager;
import com.fenvabex.fm.ads.mg.AdParamInfo;
import com.fenvabex.fm.ads.utils.AdUtils;

/**
 * <p>
 * API投放限制。
 * </p>
 */
public final class APILimiter {

    /**
     * 获取当前是否处于API投放屏蔽状态。
     *
     * @return true: 屏蔽（参数缺失时也视为屏蔽）；否则相反。
     */
    public static boolean isLimited() {
        boolean resultFlag = true;

        // 一级判断
        AdParamInfo adParamInfo = AdManager.getAdParams();

        if (null == adParamInfo) {
            return resultFlag;
        }

        // 二级判断
        AdParamInfo.APIManageInfo manageInfo = adParamInfo.getApiManageInfo();
        if (null == manageInfo) {
            return resultFlag;
        }

        boolean isWorkDay = manageInfo.isWorkday(); // 是否为工作日
        String shieldedWorkdays = manageInfo.getShieldedWorkdays(); // 屏蔽工作日
        String shieldedDate = manageInfo.getShieldedDate(); // 屏蔽日期
        String shieldedPeriod = manageInfo.getShieldedPeriod(); // 屏蔽时间段

        // A workday rule applies only when it is set and today is a workday; it then decides alone
        // and any blocked date is ignored. Otherwise a matching blocked date blocks for its
        // period, or for the whole day when no period is set; no match means not blocked.
        if (TextUtils.isEmpty(shieldedWorkdays) || !isWorkDay) {
            // 工作日无效，进行第二步判定
            if (!TextUtils.isEmpty(shieldedDate) && AdUtils.matchDay(shieldedDate)) {
                // 第二项判定，日期有效。再去判定时间段是否可以匹配上；没有时间段则整天屏蔽
                if (TextUtils.isEmpty(shieldedPeriod)) {
                    resultFlag = true;
                } else {
                    resultFlag = AdUtils.matchPeriod(shieldedPeriod);
                }
            } else {
                resultFlag = false;
            }
        } else {
            // 工作日决定，忽略掉屏蔽日期
            resultFlag = AdUtils.matchPeriod(shieldedWorkdays);
        }

        return resultFlag;
    }

}
