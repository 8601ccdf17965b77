/*
 * Shared base for platform ad adapters. init stores the context, container, request entry point,
 * channel types and weight info in protected fields that subclasses read in loadAd and in their
 * callbacks. showAd and destroyAd do nothing here, so a subclass overrides only what its platform
 * needs.
 */
package com.dranero.sspsdk.ads.impl;

import android.content.Context;
import android.view.ViewGroup;

import com.dranero.adcommon.ads.info.AdType;
import com.dranero.adcommon.bean.AdWeightInfoBean;
import com.dranero.sspsdk.ads.BasicAd;
import com.dranero.sspsdk.ads.adbean.IAdInterface;

/**
 * 这是公用类
 */
public abstract class BaseAdsImpl implements IAdInterface {
    /**
     * Uses the runtime subclass name, so each adapter logs under its own tag.
     */
    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;
    protected ViewGroup mAdContainer;
    protected BasicAd basicAd;
    protected AdType initChannelType, currentChannelType;
    protected AdWeightInfoBean currentAdWeightInfoBean;

    @Override
    public void init(Context mContext, ViewGroup mAdContainer, BasicAd basicAd,
                     AdType initChannelType, AdType currentChannelType, AdWeightInfoBean currentAdWeightInfoBean) {
        this.mContext = mContext;
        this.mAdContainer = mAdContainer;
        this.basicAd = basicAd;
        this.initChannelType = initChannelType;
        this.currentChannelType = currentChannelType;
        this.currentAdWeightInfoBean = currentAdWeightInfoBean;
    }

    @Override
    public void showAd() {
    }

    @Override
    public void destroyAd() {
    }
}
