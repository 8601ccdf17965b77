/*
 * Loads and shows a Sigmob rewarded video through the SDK's shared WindRewardedVideoAd instance.
 * loadAd builds a request and a listener, and showAd later plays the ad for that same request. The
 * listener turns SDK callbacks into status reports with codes 6 to 9 and into calls on the reward
 * listener held by the inherited basicAd. A load failure moves basicAd to the next platform once
 * per load.
 */
package com.dranero.sspsdk.ads.impl;

import app.log.Logger;

import android.app.Activity;
import android.content.Context;

import com.dranero.sspsdk.sdk.EmarAdToastUtils;
import com.dranero.sspsdk.sdk.SdkManager;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;

public class SigmobAdsImpl extends BaseAdsImpl {
    /**
     * Both preload failure and load error can fire for one request. This flag makes sure only the
     * first of them calls nextPlatform. loadAd resets it.
     */
    private boolean hasNext = false;
    /**
     * Kept from requestRewardAd so showAd can check readiness and show the same placement.
     */
    private WindRewardAdRequest request;
    @Override
    public void loadAd(String adOtherPlaceId, String imgPath) {
        hasNext = false;
        requestRewardAd(adOtherPlaceId);
    }

    @Override
    public void showAd() {
        super.showAd();
        WindRewardedVideoAd windRewardedVideoAd = WindRewardedVideoAd.sharedInstance();
        try {
            Logger.log(TAG,"准备 show前的各种判断  is ready:"+windRewardedVideoAd.isReady(request.getPlacementId()));
            // The ad plays only if it is ready and mContext is a live Activity. Otherwise nothing
            // is shown and no callback follows.
            if (windRewardedVideoAd.isReady(request.getPlacementId()) && mContext != null && !((Activity) mContext).isFinishing()) {
                windRewardedVideoAd.show((Activity) mContext, request);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
    private void requestRewardAd(String adOtherPlaceId) {
        WindRewardedVideoAd windRewardedVideoAd = WindRewardedVideoAd.sharedInstance();
        // The request carries the SdkManager user id and no extra options.
        request = new WindRewardAdRequest(adOtherPlaceId, SdkManager.getInstance().getUserId(), null);
        // The listener is set on the shared singleton, so it replaces whatever listener an earlier
        // load registered.
        windRewardedVideoAd.setWindRewardedVideoAdListener(new WindRewardedVideoAdListener() {
            @Override
            public void onVideoAdLoadSuccess(String s) {
                Logger.log(TAG,"SigmobAdsImpl     onVideoAdLoadSuccess");
                // Status 6 marks a loaded ad and is tagged with the current weight entry's code.
                basicAd.dealOtherStatusReport(6,currentAdWeightInfoBean.getCode()+"reward video load");
                if (basicAd.getRewardAdListener() != null) {
                    basicAd.getRewardAdListener().onAdLoad();
                }
            }

            @Override
            public void onVideoAdPreLoadSuccess(String s) {
                Logger.log(TAG,"SigmobAdsImpl     onVideoAdPreLoadSuccess");
            }

            @Override
            public void onVideoAdPreLoadFail(String s) {
                Logger.log(TAG,"SigmobAdsImpl     onVideoAdPreLoadFail");
                if (!hasNext) {
                    hasNext = true;
                    basicAd.nextPlatform();
                }
            }

            @Override
            public void onVideoAdLoadError(WindAdError windAdError, String s) {
                if (windAdError != null) {
                    Logger.log(TAG,"SigmobAdsImpl     onVideoAdLoadError:"+windAdError.getMessage());
                    // Status 7 carries the SDK's error code and message.
                    basicAd.dealOtherStatusReport(7,"reward video onSdkError","error code:"+windAdError.getErrorCode()+" errorMsg:"+windAdError.getMessage());
                }

                if (!hasNext) {
                    hasNext = true;
                    basicAd.nextPlatform();
                }
            }

            @Override
            public void onVideoAdPlayStart(String s) {
                Logger.log(TAG,"SigmobAdsImpl     onVideoAdPlayStart");
                // Status 8 marks the ad being shown.
                basicAd.dealOtherStatusReport(8,currentAdWeightInfoBean.getCode()+"reward video AdShow");
                if (basicAd.getRewardAdListener() != null) {
                    basicAd.getRewardAdListener().onAdViewShow(basicAd.getCurrentPlatform());
                }
            }

            @Override
            public void onVideoAdPlayError(WindAdError windAdError, String s) {
                // A playback error only shows a toast. The reward listener is not notified.
                EmarAdToastUtils.show("SigmobAdsImpl     onVideoAdPlayError 完整播放",mContext);
            }

            @Override
            public void onVideoAdPlayEnd(String s) {
                Logger.log(TAG,"SigmobAdsImpl     onVideoAdPlayEnd");
                if (basicAd.getRewardAdListener() != null) {
                    // The reward is granted at play end with fixed arguments, before and
                    // regardless of the completion flag seen in onVideoAdClosed.
                    basicAd.getRewardAdListener().onRewardVerify(true, 1, "");
                }
            }

            @Override
            public void onVideoAdClicked(String s) {
                Logger.log(TAG,"SigmobAdsImpl     onVideoAdClicked");
                // Status 9 marks a click.
                basicAd.dealOtherStatusReport(9,currentAdWeightInfoBean.getCode()+"reward video AdClick");
                if (basicAd.getRewardAdListener() != null) {
                    basicAd.getRewardAdListener().onAdViewClick();
                }
            }

            @Override
            public void onVideoAdClosed(WindRewardInfo windRewardInfo, String s) {

                // Completion only changes the log text. onAdClose is called either way.
                if (windRewardInfo.isComplete()) {
                    Logger.log(TAG,"SigmobAdsImpl     onVideoAdClosed 完整播放"+"  basicAd:"+basicAd);
                } else {
                    Logger.log(TAG,"SigmobAdsImpl     onVideoAdClosed 关闭"+"  basicAd:"+basicAd);
                }
                if (basicAd.getRewardAdListener() != null) {
                    basicAd.getRewardAdListener().onAdClose();
                }
            }

        });
        Logger.log(TAG,"==================requestRewardAd======adOtherPlaceId:"+adOtherPlaceId+"   mContext:"+mContext);
        // Loading needs a non-finishing Activity. With any other context the request is built but
        // never loaded, so no callback arrives.
        if (mContext != null && mContext instanceof Activity) {
            Activity act = (Activity) mContext;
            if (!act.isFinishing()) {
                windRewardedVideoAd.loadAd(act,request);
                Logger.log(TAG,"=======================windRewardedVideoAd.loadAd(act,request);==============");
            }
        }
    }

}
