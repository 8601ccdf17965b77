/*
 * Loads and shows a rewarded video through the OneWay SDK for one slot of the waterfall run by
 * basicAd, turning SDK callbacks into status reports and reward-listener calls. loadAd resets the
 * per-request flags and, only for the reward-video channel type, builds a fresh OWRewardedAd and
 * starts a 20-second timer. The first onAdReady inside that window reports the load. A timeout, an
 * SDK error or a context that is not a live Activity reports code 7 and calls
 * basicAd.nextPlatform() instead. showAd plays the ad only once it is ready and the Activity is
 * still alive.
 */
package com.dranero.sspsdk.ads.impl;

import app.log.Logger;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;

import mobi.oneway.export.Ad.OWRewardedAd;
import mobi.oneway.export.AdListener.OWRewardedAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

/**
 * OneWay 激励视频广告实现
 */
public class OneWayAdsImpl extends BaseAdsImpl {
    /**
     * Null until requestRewardVideo runs with a live Activity; replaced on each request and
     * released in destroyAd.
     */
    private OWRewardedAd owRewardedAd;
    /**
     * Set true by the first onAdReady and reset on each load request, so load is reported at most
     * once per request.
     */
    private boolean isInit=false;
    /**
     * Load timeout of the current request, cancelled when a new request starts or the SDK reports
     * an error.
     */
    private CountDownTimer time;
    /**
     * Once the timeout has fired, a later onAdReady still sets isInit but reports nothing, because
     * nextPlatform() has already been called for this request.
     */
    private boolean isCountOut=false;//计时器是否完成
    /**
     * Slot id from the latest loadAd, used only in log lines.
     */
    private String adslot;
    @Override
    public void destroyAd() {
        super.destroyAd();
        if (owRewardedAd!=null) {
            owRewardedAd.destory();
        }

    }

    @Override
    public void loadAd(String adOtherPlaceId,String slotAdId) {
        Logger.info(TAG,"loadAd   adOtherPlaceId:"+adOtherPlaceId+"  slotAdId:"+slotAdId);
        // Both flags are cleared first so this request's timer and onAdReady start from a clean
        // state.
        isCountOut=false;
        isInit=false;
        adslot=slotAdId;
        // Any channel type other than reward video leaves the call with no request, no timer and
        // no report.
        switch (initChannelType) {
            case AD_TYPE_REWARD_VIDEO:
                requestRewardVideo(adOtherPlaceId);
                break;
        }
    }

    @Override
    public void showAd() {
        super.showAd();
        // Before onAdReady, or before any ad was built, the call does nothing.
        if (owRewardedAd!=null&&owRewardedAd.isReady()) {
            // The cast relies on mContext being an Activity, the same condition requestRewardVideo
            // requires before building the ad.
            if (mContext!=null&&!((Activity)mContext).isFinishing()) {
                owRewardedAd.show((Activity)mContext);
            }
        }
    }

    private void requestRewardVideo(String adOtherPlaceId) {
        if (mContext!=null&&(mContext instanceof Activity)&&!((Activity)mContext).isFinishing()) {
            // The previous ad and its timer are released first so the earlier request's timeout
            // cannot fire during this one.
            if (owRewardedAd!=null) {
                owRewardedAd.destory();
            }
            if (time!=null) {
                time.cancel();
            }
            owRewardedAd=new OWRewardedAd((Activity) mContext, adOtherPlaceId, new OWRewardedAdListener() {
                @Override
                public void onAdClick(String s) {
                    Logger.info(TAG,"onAdClick s:"+s+" adid:"+adslot);
                    // Click is reported with code 9 and the weight entry's code before the host
                    // listener hears of it.
                    basicAd.dealOtherStatusReport(9,
                            currentAdWeightInfoBean.getCode()+"reward video AdClick","");
                    if(basicAd.getRewardAdListener() != null)
                        basicAd.getRewardAdListener().onAdViewClick();
                }

                @Override
                public void onAdClose(String s, OnewayAdCloseType onewayAdCloseType) {
                    Logger.info(TAG,"onAdClose s:"+s+" adid:"+adslot+" onewayAdCloseType:"+onewayAdCloseType);
                    if(basicAd.getRewardAdListener() != null){
                        basicAd.getRewardAdListener().onAdClose();
                    }
                }

                @Override
                public void onAdFinish(String s, OnewayAdCloseType onewayAdCloseType, String s1) {
                    Logger.info(TAG,"onAdFinish s:"+s+" adid:"+adslot+" s1:"+s1+" onewayAdCloseType:"+onewayAdCloseType);
                    // Finish counts as the reward: onRewardVerify receives true, 1 and the SDK's
                    // s1 string.
                    if(basicAd.getRewardAdListener() != null)
                        basicAd.getRewardAdListener().onRewardVerify(true,1,s1);
                }

                @Override
                public void onAdReady() {
                    Logger.info(TAG,"onAdReady adid:"+adslot+" isInit:"+isInit+" isCountOut:"+isCountOut);
                    // Only the first call after loadAd counts; later calls are only logged.
                    if (!isInit) {
                        if (!isCountOut) {
                            basicAd.dealOtherStatusReport(6,
                                    currentAdWeightInfoBean.getCode()+"reward video Ad load","");
                            if(basicAd.getRewardAdListener() != null)
                                basicAd.getRewardAdListener().onAdLoad();
                        }
                        isInit=true;
                    }
                }

                @Override
                public void onAdShow(String s) {
                    Logger.info(TAG,"onAdShow    s:"+s+" adid:"+adslot);
                    // Show is reported with code 8 before the host listener is told.
                    basicAd.dealOtherStatusReport(8,
                            currentAdWeightInfoBean.getCode()+"reward video AdShow","");
                    if(basicAd.getRewardAdListener() != null)
                        basicAd.getRewardAdListener().onAdViewShow(basicAd.getCurrentPlatform());
                }

                @Override
                public void onSdkError(OnewaySdkError onewaySdkError, String s) {
                    Logger.info(TAG,"onSdkError "+(onewaySdkError!=null?onewaySdkError.name():"")+" s:"+s+" adid:"+adslot);
                    basicAd.dealOtherStatusReport(7,
                            "reward video onSdkError","error code: errorMsg:"+s);
                    // Cancelling the timeout stops onFinish, which would see isInit still false,
                    // from calling nextPlatform() a second time.
                    if (time!=null) {
                        time.cancel();
                    }
                    basicAd.nextPlatform();
                }
            });
            // The load is sent before the timer is created, so the 20-second window starts just
            // after the request.
            owRewardedAd.loadAd();
            // 20000 ms in 1000 ms steps; ticks do nothing, only onFinish matters.
            time=new CountDownTimer(20*1000,1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    Logger.info(TAG,"计时器 到点  init="+isInit);
                    // A timeout counts only when no onAdReady arrived; setting isCountOut keeps a
                    // late onAdReady from reporting a load.
                    if (!isInit) {
                        isCountOut=true;
                        basicAd.dealOtherStatusReport(7,
                                "reward video onSdkError","error code: errorMsg: no init");
                        basicAd.nextPlatform();
                    }
                }
            };
            time.start();


        }else {
            Logger.info(TAG,"context is null or context is not activity or activity is finish mcontext:"+mContext);
            basicAd.dealOtherStatusReport(7,
                    "reward video onSdkError","error code: errorMsg:context is error "+mContext);
            basicAd.nextPlatform();
        }
    }
}
