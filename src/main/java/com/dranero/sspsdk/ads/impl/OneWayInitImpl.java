/*
 * Configures the OneWay SDK with the app id once per process and turns its debug mode on. The
 * static AtomicBoolean lets only the first initSdk call through, across threads and instances. An
 * exception is logged, but the flag stays set, so later calls do not retry.
 */
package com.dranero.sspsdk.ads.impl;

import app.log.Logger;

import android.content.Context;

import com.dranero.sspsdk.ads.adbean.IAdInterfaceInit;

import java.util.concurrent.atomic.AtomicBoolean;

import mobi.oneway.export.Ad.OnewaySdk;

/**
 * OneWay SDK 初始化
 */
public   class OneWayInitImpl  implements IAdInterfaceInit {
    private final String TAG = "OneWayInitImpl";
    private static AtomicBoolean isInit= new AtomicBoolean(false);
    @Override
    public void initSdk(Context context, String appId) {

        if (isInit.compareAndSet(false,true)) {
            try {
                Logger.info(TAG,"OneWayInitImpl initSdk  初始化 isInit="+isInit);
                OnewaySdk.configure(context, appId);
                OnewaySdk.setDebugMode(true);
                Logger.info(TAG,"OneWayInitImpl initSdk  初始化方法调用顺利完成");
            }catch (Exception e) {
                e.printStackTrace();
                Logger.error(TAG,"OneWayInitImpl initSdk  初始化异常信息  "+e.toString());

            }

        }
    }
}
