/*
 * Opens an ad's click URL with a system ACTION_VIEW intent and does nothing when the context, the
 * ad or the URL is missing. When the landing type is 1, it first registers the app receiver
 * through SdkManager.
 */
package com.dranero.adcommon.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dranero.adcommon.ads.adbean.AdEmarNativeInfoDataImp;
import com.dranero.sspsdk.sdk.SdkManager;

/**
 * 广告点击后的落地页处理：落地地址交给系统打开（网页或下载链接）
 */
public class ClickActionDealUtils {

    public static void onAdClickEvent(Context context, AdEmarNativeInfoDataImp adInfo, View clickView) {
        if (context == null || adInfo == null || StringUtils.isEmpty(adInfo.getClick_url())) {
            return;
        }
        if (adInfo.getLanding_type() == 1) {
            SdkManager.getInstance().initAppReceiver(adInfo);
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adInfo.getClick_url()));
            // NEW_TASK lets a non-Activity context start the activity; failures such as no app
            // handling the URI are only printed.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
