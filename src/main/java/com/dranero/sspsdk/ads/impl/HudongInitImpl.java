/*
 * Initializes the Hudong SDK at most once per process, guarded by a static flag. The context must
 * be an `Application`; any exception, including a failed cast, is printed and swallowed.
 */
package com.dranero.sspsdk.ads.impl;

import app.log.Logger;

import android.app.Application;
import android.content.Context;

import com.dranero.reward.manager.EmarAdManager;
import com.dranero.sspsdk.ads.adbean.IAdInterfaceInit;

public class HudongInitImpl implements IAdInterfaceInit {
    private static final String TAG = "HudongInitImpl";
    private static boolean isInit = false;

    @Override
    public void initSdk(Context context,String channelId) {
        try {
            if(isInit)
                return;
            // The flag is set before `init` runs, so if `init` throws, later calls still return
            // early and do not retry.
            isInit = true;
            EmarAdManager.getInstance().init((Application) context,channelId).isLogSwitch(true);
            Logger.debug(TAG, "互动推初始化完毕");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
