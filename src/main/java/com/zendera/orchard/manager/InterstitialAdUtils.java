/*
 * Shows native interstitial ads with a per-day cap that the whole app shares. The day's count is
 * stored in shared preferences as "<compact date>_<count>". A static flag marks an ad on screen.
 * showInterstitialAd checks the flag and the cap, sizes and loads the ad, and its listener bumps
 * the stored count when the ad appears. It clears the flag when the ad closes and logs tracking
 * events for load, show and close.
 */
package com.zendera.orchard.manager;

import android.app.Activity;

import com.dranero.sspsdk.ads.SdkInterstitialNativeAd;
import com.dranero.sspsdk.ads.adbean.AdPlaceUserConfig;
import com.dranero.sspsdk.bean.AdNativeInfoBean;
import com.zendera.module_base.burypoint.BuryingPointConstantUtils;
import com.zendera.module_base.burypoint.BusyPointButtonViewQuery;
import com.zendera.module_base.burypoint.BusyPointForViewShow;
import com.zendera.module_base.manager.AppConfigManager;
import com.zendera.module_base.manager.ad.AppAdManger;
import com.zendera.module_base.manager.ad.AppAdService;
import com.zendera.module_base.third.listener.abs.AbsAdListener;
import com.zendera.module_base.utils.CommonSharedUtils;
import com.zendera.module_base.utils.ScreenUtils;
import com.zendera.module_base.utils.StringUtils;
import com.zendera.orchard.GameApplication;
import com.zendera.orchard.ui.fruit.FruitActivity;

import java.util.List;

public class InterstitialAdUtils {
    /**
     * Static, so it is shared by all callers; it turns true in onAdViewShow and false only in
     * onAdClose.
     */
    private static boolean isShowingAd = false;
    private static int todayTimes = 0;

    public static void showInterstitialAd(Activity activity) {
        if (isShowingAd) return;
        // The count is reset to zero and is restored only when the stored date equals today, so a
        // new day starts from zero even though the old entry remains.
        todayTimes = 0;
        // Used only as the item id on the tracking events below.
        String resource = activity instanceof FruitActivity ? "水果兑换" : "大转盘";
        String config = CommonSharedUtils.getString(GameApplication.getApplication(), "key_interstitial_config", "");
        if (!StringUtils.isEmpty(config)) {
            // A value without "_" splits into a single part and skips the cap check.
            String[] split = config.split("_");
            if (split.length > 1) {
                String day = split[0];
                if (StringUtils.getCompactDateString(System.currentTimeMillis()).equals(day)) {
                    // parseInt throws on a non-numeric count.
                    int time = Integer.parseInt(split[1]);
                    todayTimes = time;
                    if (time > AppConfigManager.INSTANCE.getIntersTimes()) {
                        return;
                    }
                }
            }
        }

        String adPlaceId = AppAdManger.Companion.getInstance().getAdPlaceId(AppAdService.INSTANCE.getORCHARD_CONFIG_INTERSTITIAL());
        // An empty ad place id means nothing is loaded and no event is logged.
        if (!StringUtils.isEmpty(adPlaceId)) {
            SdkInterstitialNativeAd sdkInterstitialNativeAd = new SdkInterstitialNativeAd(activity, adPlaceId);
            AdPlaceUserConfig adPlaceUserConfig = new AdPlaceUserConfig();
            // Ad width is the real screen width minus an 80dp margin; for example, 1080 px at
            // density 3.0 gives 1080 − 240 = 840 px.
            adPlaceUserConfig.setAdWidth(ScreenUtils.getScreenRealWidth(activity) - ScreenUtils.dip2px(activity, 80));
            adPlaceUserConfig.setAdHeight(0);
            sdkInterstitialNativeAd.setAdPlaceUserConfig(adPlaceUserConfig);
            sdkInterstitialNativeAd.setAdListener(new AbsAdListener() {
                @Override
                public void onAdViewShow() {
                    super.onAdViewShow();
                    // The count rises only when an ad is actually shown, not when it loads, and is
                    // written back under the current date.
                    todayTimes = todayTimes + 1;
                    String compactDateString = StringUtils.getCompactDateString(System.currentTimeMillis());
                    CommonSharedUtils.putString(GameApplication.getApplication(), "key_interstitial_config", compactDateString + "_" + todayTimes);
                    isShowingAd = true;
                    BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.AD.onAdLoad, activity.getClass());
                    busyPointForViewShow.setItemId(resource);
                    busyPointForViewShow.setItemName("onAdViewShow");
                    BuryingPointConstantUtils.INSTANCE.viewShow(activity, busyPointForViewShow);
                }

                @Override
                public void onAdClose() {
                    super.onAdClose();
                    isShowingAd = false;
                    BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.AD.onAdClose, activity.getClass());
                    busyPointForViewShow.setItemId(resource);
                    busyPointForViewShow.setItemName("onAdClose");
                    BuryingPointConstantUtils.INSTANCE.viewShow(activity, busyPointForViewShow);
                }

                @Override
                public void onDataLoadSuccess(List<AdNativeInfoBean> adNativeInfoBean) {
                    super.onDataLoadSuccess(adNativeInfoBean);
                    // Load success is logged with the same onAdLoad query as a show, and the item
                    // name tells the two apart.
                    BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.AD.onAdLoad, activity.getClass());
                    busyPointForViewShow.setItemId(resource);
                    busyPointForViewShow.setItemName("onDataLoadSuccess");
                    BuryingPointConstantUtils.INSTANCE.viewShow(activity, busyPointForViewShow);
                }
            });
            sdkInterstitialNativeAd.loadAd();
        }
    }
}
