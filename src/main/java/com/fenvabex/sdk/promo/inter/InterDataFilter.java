/*
 * Picks one interstitial ad to show from a candidate list. It copies the list, drops ads whose
 * package is already installed, then drops ads the download service reports as downloading. It
 * returns the first remaining ad whose cooldown has expired. The binder is stored in a field
 * before the filters run because DownloadedFilter reads it from the enclosing instance.
 */
package com.fenvabex.sdk.promo.inter;

import com.fenvabex.sdk.promo.AdFilter;
import com.fenvabex.sdk.promo.LBPromoService;
import com.fenvabex.sdk.promo.inter.InterResponseBean.InterMessageBean.AdBean;
import com.fenvabex.sdk.promo.inter.LBInterApkDownloadService.ApkStatus;
import com.fenvabex.sdk.promo.inter.LBInterApkDownloadService.DownloadBinder;
import com.fenvabex.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InterDataFilter {
    private DownloadBinder downloadBinder;
    public AdBean filter(DownloadBinder downloadBinder,List<AdBean> adData) {
        this.downloadBinder = downloadBinder;
        // Filtering a copy means iterator.remove never shrinks the caller's list, so the loaded ad
        // data stays intact across repeated calls.
        List<AdBean> list =new  InstalledFilter().filter(new ArrayList<>(adData));
        new DownloadedFilter().filter(list);
        AdBean res = null;
        for(AdBean bean : list){
            long time = LBPromoService.getAdCdTime(bean.getId(),bean.getFrequency());
            // A non-positive remaining cooldown means the ad may show. The first such ad in list
            // order wins, and null is returned when the list is empty or every ad is still cooling
            // down.
            if(time <= 0){
                res = bean;
                break;
            }
            LogUtils.I("show inter failed. ad is not CD.");
        }
        return res;
    }
    public class InstalledFilter implements AdFilter<List<AdBean>>{

        @Override
        public List<AdBean> filter(List<AdBean> data) {
            Iterator<AdBean> iterator = data.iterator();
            while (iterator.hasNext()){
                AdBean next = iterator.next();
                String packageName = LBPromoService.getPackageName(next);
                if(LBInterApkInstaller.isAppInstalled(packageName)){
                    iterator.remove();
                }
            }
            return data;
        }
    }

    public class DownloadedFilter implements AdFilter<List<AdBean>> {


        @Override
        public List<AdBean> filter(List<AdBean> adData) {
            // With no binder, for example before the download service connects, no ad is removed
            // here.
            if(null !=downloadBinder){
                Iterator<AdBean> iterator = adData.iterator();
                while (iterator.hasNext()){
                    AdBean next = iterator.next();
                    String packageName = LBPromoService.getPackageName(next);
                    ApkStatus apkStatus = downloadBinder.getApkStatus(next.getAppId(), next.getAppUrl(), packageName, next.getAppId());
                    // Only the Downloading status removes an ad. Completed or other statuses stay
                    // eligible so a click can install or start the download.
                    if(apkStatus == ApkStatus.Downloading){
                        iterator.remove();
                    }
                }
            }
            return adData;
        }
    }
}
