package com.dranero.sspsdk.ads.adbean;

import android.content.Context;

/**
 * 初始化接口类
 */
public interface IAdInterfaceInit {

    /**
     * 初始化
     *
     * @param mContext context
     * @param appId    应用id
     */
    void initSdk(Context mContext, String appId);
}
