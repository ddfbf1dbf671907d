package com.fenvabex.sdk.promo.inter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.fenvabex.sdk.promo.LBPromoService;
import com.fenvabex.sdk.promo.inter.InterResponseBean.InterMessageBean;
import com.fenvabex.sdk.promo.inter.InterResponseBean.InterMessageBean.AdBean;
import com.fenvabex.utils.JacksonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PromoInterRulesTest {

    /**
     * For example, ad(1, 0) has appId a1 and package pkg1, from the part of launchUrl before "|".
     */
    private static String ad(int id, int frequency) {
        return "{\"id\":" + id + ",\"frequency\":" + frequency + ",\"appId\":\"a" + id
                + "\",\"appUrl\":\"http://stat.promo.example/apk/a" + id + ".apk\",\"launchUrl\":\"pkg" + id + "|main\"}";
    }

    @Test
    public void filterDropsInstalledDownloadingAndCoolingDownAds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "pkg1";
        shadowOf(activity.getPackageManager()).installPackage(installed);
        // Refreshed after installing, so the installer's package list holds pkg1.
        LBInterApkInstaller.refreshPackageList(activity);
        InterMessageBean data = JacksonUtils.stringAsBean("{\"ad\":[" + ad(1, 0) + "," + ad(2, 0) + "," + ad(3, 5)
                + "," + ad(4, 5) + "]}", InterMessageBean.class);
        LBInterApkDownloadService.DownloadBinder binder = (LBInterApkDownloadService.DownloadBinder)
                Robolectric.setupService(LBInterApkDownloadService.class).onBind(null);
        binder.init(activity);
        // Ad a2 is put into downloading.
        binder.getApkStatus("a2", "http://stat.promo.example/apk/a2.apk", "pkg2", "a2");
        binder.startDownloadApk("a2", "two");
        // Ad 3, with frequency 5, is put into cool-down.
        LBPromoService.saveAdCdTime(3);

        // Ad 1 is installed, ad 2 downloading and ad 3 cooling down, so ad 4 is chosen.
        assertEquals(4, new InterDataFilter().filter(binder, data.getAd()).getId());
        assertEquals(4, data.getAd().size());  // the fetched ads stay for later shows
        LBPromoService.saveAdCdTime(4);
        // With ad 4 cooling down too, no ad is left and the result is null.
        assertNull(new InterDataFilter().filter(binder, data.getAd()));
    }

    @Test
    public void imagesAreChosenByTheirPercentage() throws Exception {
        AdBean ad = JacksonUtils.stringAsBean("{\"tableImages\":[{\"id\":21,\"percentage\":75},{\"id\":22,\"percentage\":25}]}", AdBean.class);
        // getImageInfo is private, so it is called by reflection.
        Method choose = LBInter.class.getDeclaredMethod("getImageInfo", AdBean.class);
        choose.setAccessible(true);
        List<Integer> shown = new ArrayList<>();
        // Each choice is saved as a show, so the next choice follows the counts: 75/25 over 4
        // shows gives 21, 21, 22, 21.
        for (int i = 0; i < 4; i++) {
            // A new LBInter each time, so the varying choice comes from the saved show counts.
            int id = ((AdBean.TableImagesBean) choose.invoke(new LBInter(), ad)).getId();
            LBPromoService.saveAdImageShowCount(id);
            shown.add(id);
        }
        assertEquals(Arrays.asList(21, 21, 22, 21), shown);
    }
}
