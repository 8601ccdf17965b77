/*
 * Initializes the cbx SDK once per process by calling install and then initBx with the app id
 * parsed as an integer.
 */
package com.dranero.sspsdk.ads.impl;

import app.log.Logger;

import android.content.Context;

import com.obvenix.cbxlib.BxCore;
import com.dranero.adcommon.utils.StringUtils;
import com.dranero.sspsdk.ads.adbean.IAdInterfaceInit;

/**
 * cbx 平台的初始化
 */
public class CbxInitImpl implements IAdInterfaceInit {
    /**
     * Static and set before the try block, so an empty app id or a failed attempt still blocks
     * later calls.
     */
    private static boolean isInit = false;
    private final String TAG = "CbxInitImpl";

    /**
     * 初始化
     */
    @Override
    public void initSdk(Context mContext, String appId) {
        if (isInit) {
            return;
        }
        isInit = true;
        try {
            Logger.debug(TAG, "cbx准备初始化 appId=" + appId);
            if (!StringUtils.isEmpty(appId)) {
                //初始化
                BxCore.instance().install(mContext);
                // Integer.valueOf throws NumberFormatException for a non-numeric id, and the catch
                // below logs it.
                BxCore.instance().initBx(mContext, Integer.valueOf(appId));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "cbx准备初始化 出现问题：" + e.toString());
        }
    }
}
