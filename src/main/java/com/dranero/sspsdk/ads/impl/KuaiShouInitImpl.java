/*
 * Initializes the Kuaishou `KsAdSDK` at most once per process. It passes `channelId` as the app
 * id, the package name as the app name, and the debug flag from `ApiDebugSwitch`. Exceptions are
 * printed and swallowed.
 */
package com.dranero.sspsdk.ads.impl;

import ssp.sdk.core.ApiDebugSwitch;
import app.log.Logger;

import android.content.Context;

import com.dranero.adcommon.utils.AppUtils;
import com.dranero.sspsdk.ads.adbean.IAdInterfaceInit;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

import java.util.concurrent.atomic.AtomicBoolean;

public class KuaiShouInitImpl implements IAdInterfaceInit {
    private static final String TAG = "KuaiShouInitImpl";
    private static AtomicBoolean isInit = new AtomicBoolean(false);

    @Override
    public void initSdk(Context context,String channelId) {
        try {
            // `compareAndSet` lets exactly one caller through even under concurrent calls. Because
            // the flag flips before `init`, an initialization that throws is never retried.
            if(isInit.compareAndSet(false,true)) {
                Logger.debug(TAG, "快手初始化");
                String packageName = AppUtils.getPackageName(context);
                KsAdSDK.init(context, new SdkConfig.Builder()
                        .appId(channelId)
                        .appName(packageName)
                        .showNotification(true)
                        .debug(ApiDebugSwitch.isDebug())
                        .build());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
