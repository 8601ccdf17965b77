/*
 * Starts the Sigmob SDK once per process from an appId made of two parts joined by "_". The first
 * part and the second part become the two arguments of WindAdOptions.
 */
package com.dranero.sspsdk.ads.impl;

import app.log.Logger;

import android.content.Context;

import com.dranero.adcommon.utils.StringUtils;
import com.dranero.sspsdk.ads.adbean.IAdInterfaceInit;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;

public class SigmobInitImpl implements IAdInterfaceInit {
    /**
     * Static, so the once-only guard covers every instance.
     */
    private static boolean isInit = false;
    private final String TAG = "SigmobInitImpl";


    @Override
    public void initSdk(Context mContext, String appId) {
        try {
            if (!StringUtils.isEmpty(appId)) {
                Logger.log(TAG, "初始化 SigmobInitImpl isInit:" + isInit + " appId:" + appId);
                if (isInit) return;
                // The flag is set before the start call. A start that throws, or an appId without
                // "_", is never retried.
                isInit = true;
                if (!StringUtils.isEmpty(appId) && appId.contains("_")) {
                    // For "123_abc", res is {"123", "abc"}. Any parts after a second underscore
                    // are ignored.
                    String[] res = appId.split("_");
                    WindAds ads = WindAds.sharedAds();
                    Logger.log(TAG, "初始化 SigmobInitImpl-----------========");
                    ads.startWithOptions(mContext, new WindAdOptions(res[0], res[1]));
                    Logger.log(TAG, "初始化 SigmobInitImpl========---------------");
                }
                Logger.log(TAG, "初始化 SigmobInitImpl完成");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
