/*
 * Lazily created singleton that requests a native express ad through UserAdListManager and returns
 * whatever it consumes. Both public methods run the same steps: register the single ad place id,
 * set the requested width, start loading, then consume.
 */
package com.zendera.orchard.view.dialog;

import android.content.Context;

import com.dranero.sspsdk.ads.adbean.AdPlaceUserConfig;
import com.dranero.sspsdk.ads.view.EAdNativeExpressView;
import com.zendera.module_base.utils.UserAdListManager;

/**
 * 加载广告的类
 */
public class RewardDialogHelper {
    private RewardDialogHelper() {

    }

    //获取单例
    public static RewardDialogHelper getInstance() {
        // The nested holder class is loaded only on first access, so the instance is created
        // lazily and exactly once, during class initialization.
        return RewardDialogHelperHolder.INSTANCE;
    }

    private static class RewardDialogHelperHolder {
        private static final RewardDialogHelper INSTANCE = new RewardDialogHelper();
    }

    public EAdNativeExpressView getDialogAdNativeExpressView(Context context, String adId, int width) {
        //全局注册
        UserAdListManager.getInstance().setAdPlace(new String[]{adId});
        //设置广告宽度
        AdPlaceUserConfig config = new AdPlaceUserConfig();
        config.setAdWidth(width);

        // The ad is consumed right after startLoadAd returns, with no wait or callback in between,
        // and the result is returned unchecked.
        UserAdListManager.getInstance().startLoadAd(context, config);
        //获取广告
        EAdNativeExpressView mAdData = UserAdListManager.getInstance().consumeAd();

        return mAdData;
    }

    public EAdNativeExpressView getUserAdNativeExpressView(Context context, String adId, int width) {
        //全局注册
        UserAdListManager.getInstance().setAdPlace(new String[]{adId});
        //设置广告宽度
        AdPlaceUserConfig config = new AdPlaceUserConfig();
        config.setAdWidth(width);

        UserAdListManager.getInstance().startLoadAd(context, config);
        //获取广告
        EAdNativeExpressView mAdData = UserAdListManager.getInstance().consumeAd();

        return mAdData;
    }
}
