/*
 * Loads ads from the Hudong SDK and relays their events to the surrounding ad object `basicAd`.
 * `loadAd` picks one request method from `initChannelType`; for interstitials it also checks
 * `currentChannelType`. Each request method attaches an SDK listener that reports load, show,
 * click and failure through `basicAd.dealOtherStatusReport` and forwards events to `basicAd`'s ad
 * or reward listener. Each failure callback and caught exception calls `basicAd.nextPlatform()`.
 * Reward and H5 interstitial loads keep their SDK object in a field so that a later `showAd` call
 * can display it.
 */
package com.dranero.sspsdk.ads.impl;

import app.log.Logger;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dranero.adcommon.ads.info.AdType;
import com.dranero.adcommon.ads.info.ChannelType;
import com.dranero.reward.ads.banner.BannerADListener;
import com.dranero.reward.ads.banner.EmarBannerAD;
import com.dranero.reward.ads.icon.EmarIconAD;
import com.dranero.reward.ads.icon.IconADListener;
import com.dranero.reward.ads.insert.EmarInsertAD;
import com.dranero.reward.ads.insert.InsertADListener;
import com.dranero.reward.ads.noentrance.NoEntranceAD;
import com.dranero.reward.ads.noentrance.OutputADListener;
import com.dranero.reward.bean.PicInfoBean;
import com.dranero.reward.error.EmarAdError;
import com.dranero.sspsdk.ads.SdkInterstitialNativeAd;
import com.dranero.sspsdk.ads.SdkRewardVideoAd;

import java.util.ArrayList;
import java.util.List;

public class HudongAdsImpl extends BaseAdsImpl {
    /**
     * Set by `requestReward`. `showAd` checks it before `interstitialH5Ad`, and nothing in this
     * class resets it, so once set it takes priority on every later show.
     */
    private NoEntranceAD rewardAd;
    /**
     * Set only by requestInterstitialH5. showAd uses it only when rewardAd is null.
     */
    private NoEntranceAD interstitialH5Ad;
    /**
     * Stored on every `loadAd` call before dispatch. In this class it is read only by the
     * `onLoadActivity` log in `requestInterstitialH5`.
     */
    private String adId;

    /**
     * Dispatches on `initChannelType`, and for interstitials also on `currentChannelType`. Any
     * combination without a request method here is passed on through `nextPlatform()` without a
     * status report.
     */
    @Override
    public void loadAd(String channelId,String adId) {
        Logger.debug(TAG,"互动推请求广告 广告id："+channelId+" initChannelType:"+initChannelType);
        this.adId = adId;
        switch (initChannelType){
            case AD_TYPE_LITTLE:
                requestIcon(channelId);
                break;
            case AD_TYPE_BANNER:
                requestBanner(channelId);
                break;
            case AD_TYPE_REWARD_VIDEO:
                requestReward(channelId);
                break;
            case AD_TYPE_INTERSTITIAL:
                // Example: `initChannelType` `AD_TYPE_INTERSTITIAL` with `currentChannelType`
                // `AD_TYPE_INFO` goes to the H5 path. With `AD_TYPE_INTERSTITIAL` it goes to the
                // native insert path.
                if(currentChannelType == AdType.AD_TYPE_INFO) {
                    requestInterstitialH5(channelId);
                } else if (currentChannelType == AdType.AD_TYPE_INTERSTITIAL){
                    requestInterstitial(channelId);
                } else {
                    basicAd.nextPlatform();
                }
                break;
            default:
                basicAd.nextPlatform();
                break;
        }
    }

    /**
     * Runs the base `showAd` first, then displays whichever stored ad exists. Icon, banner and
     * native interstitial requests keep no reference here, so this method adds nothing for them.
     */
    @Override
    public void showAd() {
        super.showAd();
        if(rewardAd != null) {
            rewardAd.showVideo();
        }else if(interstitialH5Ad != null && basicAd != null) {
            SdkInterstitialNativeAd interstitialNativeAd = (SdkInterstitialNativeAd) basicAd;
            // Pairs with `preLoadActivity` in `requestInterstitialH5`, which is used when
            // `isAutoShow()` is false.
            interstitialH5Ad.showPreActivity();
        }
    }

    /**
     * Needs an `Activity` context, because `EmarIconAD` takes one. Without it, the request is
     * handed on immediately and no failure is reported.
     */
    private void requestIcon(String channelId){
        if(mContext == null || !(mContext instanceof Activity)) {
            basicAd.nextPlatform();
            return;
        }
        new EmarIconAD((Activity) mContext, channelId, new IconADListener() {
            @Override
            public void onADLoaded() {
                Logger.debug(TAG, "onADLoaded");
                // Each listener in this class reports load events with 6, failures with 7, shows
                // with 8 and clicks with 9, each tagged with the Hudong channel name. The ad
                // listener is optional, so every forward is null-checked.
                basicAd.dealOtherStatusReport(6, ChannelType.HUDONG_CHANNEL_TYPE.getChannelName() + "_loadData", "");
                if (basicAd.getAdListener() != null)
                    basicAd.getAdListener().onDataLoadSuccess(new ArrayList<>());
            }

            @Override
            public void onADShow() {
                Logger.debug(TAG, "onADShow");
                basicAd.dealOtherStatusReport(8, ChannelType.HUDONG_CHANNEL_TYPE.getChannelName()+"_show", "");
                if (basicAd.getAdListener() != null)
                    basicAd.getAdListener().onAdViewShow();
            }

            @Override
            public void onADClick() {
                Logger.debug(TAG, "onADClick");
                basicAd.dealOtherStatusReport(9, ChannelType.HUDONG_CHANNEL_TYPE.getChannelName()+"_click", "");
                if(basicAd.getAdListener() != null)
                    basicAd.getAdListener().onAdViewClick();
            }

            @Override
            public void onADDismissed() {
                Logger.debug(TAG, "onADDismissed");
                if(basicAd.getAdListener() != null)
                    basicAd.getAdListener().onAdClose();
            }

            @Override
            public void onNoAd(EmarAdError emarAdError) {
                // A null error is replaced by a local error with code -100, so the report line
                // below can read the code and message without a null check.
                if (emarAdError == null) {
                    emarAdError = new EmarAdError(-100,"hudong no ad");
                } else {
                    Logger.debug(TAG, "onNoAd msg:" + emarAdError.getMessage());
                }
                // The `_icon` suffix tells this failure apart from the `_banner`, `_Interstitial`
                // and `_rewardvideo` reports.
                basicAd.dealOtherStatusReport(7, ChannelType.HUDONG_CHANNEL_TYPE.getChannelName()+"_icon", "error code:"+emarAdError.getCode() + " errorMsg:"+emarAdError.getMessage());
                basicAd.nextPlatform();
            }
        }).loadAD(mAdContainer);
    }

    /**
     * Unlike `requestIcon`, this passes `mContext` as a plain `Context` with no `Activity` check.
     * It logs the container's current visibility and then forces it to `VISIBLE` before the SDK
     * loads the banner into it.
     */
    private void requestBanner(String channelId){
        Logger.debug(TAG,"==============可见性："+mAdContainer.getVisibility());
        mAdContainer.setVisibility(View.VISIBLE);
        new EmarBannerAD(mContext, channelId, new BannerADListener() {

            @Override
            public void onADLoaded() {
                Logger.debug(TAG, "onADLoaded");
                basicAd.dealOtherStatusReport(6, ChannelType.HUDONG_CHANNEL_TYPE.getChannelName()+"_loadData", "");
                if (basicAd.getAdListener() != null)
                    basicAd.getAdListener().onDataLoadSuccess(new ArrayList<>());
            }

            @Override
            public void onADShow() {
                Logger.debug(TAG, "onADShow");
                basicAd.dealOtherStatusReport(8, ChannelType.HUDONG_CHANNEL_TYPE.getChannelName()+"_show", "");
                if (basicAd.getAdListener() != null)
                    basicAd.getAdListener().onAdViewShow();
            }

            @Override
            public void onADClick() {
                Logger.debug(TAG, "onADClick");
                basicAd.dealOtherStatusReport(9, ChannelType.HUDONG_CHANNEL_TYPE.getChannelName()+"_click", "");
                if (basicAd.getAdListener() != null)
                    basicAd.getAdListener().onAdViewClick();
            }

            @Override
            public void onNoAd(EmarAdError emarAdError) {
                if (emarAdError == null) {
                    emarAdError = new EmarAdError(-100,"hudong no ad");
                } else {
                    Logger.debug(TAG, "onNoAd msg:" + emarAdError.getMessage());
                }
                basicAd.dealOtherStatusReport(7, ChannelType.HUDONG_CHANNEL_TYPE.getChannelName()+"_banner", "error code:"+emarAdError.getCode() + " errorMsg:"+emarAdError.getMessage());
                basicAd.nextPlatform();
            }
        }).loadAD(mAdContainer);
    }

    /**
     * The native insert ad loads without a container. Besides the usual events, `onADDismissed` is
     * forwarded as `onAdClose`.
     */
    private void requestInterstitial(String channelId){
        new EmarInsertAD(mContext, channelId, new InsertADListener() {

            @Override
            public void onADLoaded() {
                Logger.debug(TAG, "onADLoaded");
                basicAd.dealOtherStatusReport(6, ChannelType.HUDONG_CHANNEL_TYPE.getChannelName()+"_loadData", "");
                if (basicAd.getAdListener() != null)
                    basicAd.getAdListener().onDataLoadSuccess(new ArrayList<>());
            }

            @Override
            public void onADShow() {
                Logger.debug(TAG, "onADShow");
                basicAd.dealOtherStatusReport(8, ChannelType.HUDONG_CHANNEL_TYPE.getChannelName()+"_show", "");
                if (basicAd.getAdListener() != null)
                    basicAd.getAdListener().onAdViewShow();
            }

            @Override
            public void onADClick() {
                Logger.debug(TAG, "onADClick");
                basicAd.dealOtherStatusReport(9, ChannelType.HUDONG_CHANNEL_TYPE.getChannelName()+"_click", "");
                if (basicAd.getAdListener() != null)
                    basicAd.getAdListener().onAdViewClick();
            }

            @Override
            public void onADDismissed() {
                Logger.debug(TAG, "onADDismissed");
                if(basicAd.getAdListener() != null)
                    basicAd.getAdListener().onAdClose();
            }

            @Override
            public void onNoAd(EmarAdError emarAdError) {
                Logger.debug(TAG, "onNoAd");
                if (emarAdError == null) {
                    emarAdError = new EmarAdError(-100,"hudong no ad");
                } else {
                    Logger.debug(TAG, "onNoAd msg:" + emarAdError.getMessage());
                }
                basicAd.dealOtherStatusReport(7, ChannelType.HUDONG_CHANNEL_TYPE.getChannelName()+"_Interstitial", "error code:"+emarAdError.getCode() + " errorMsg:"+emarAdError.getMessage());
                basicAd.nextPlatform();
            }
        }).loadAD();
    }

    /**
     * This path runs only when `basicAd` is an `SdkInterstitialNativeAd`; otherwise it is skipped
     * without a report. Any exception, such as `mContext` not being an `Activity`, is reported and
     * handed on.
     */
    private void requestInterstitialH5(String channelId){
        try {
            if(basicAd instanceof SdkInterstitialNativeAd) {
                SdkInterstitialNativeAd interstitialNativeAd = (SdkInterstitialNativeAd) basicAd;
                interstitialH5Ad = new NoEntranceAD((Activity) mContext, channelId);
                interstitialH5Ad.setOutputADListener(new OutputADListener() {
                    @Override
                    public void onADShow() {
                        Logger.debug(TAG, "onADShow");
                        basicAd.dealOtherStatusReport(8, ChannelType.HUDONG_CHANNEL_TYPE.getChannelName()+"_show", "");
                    }

                    @Override
                    public void onADClick() {
                        Logger.debug(TAG, "onADClick");
                        basicAd.dealOtherStatusReport(9, ChannelType.HUDONG_CHANNEL_TYPE.getChannelName()+"_click", "");
                    }

                    @Override
                    public void onVideoLoad() {
                        Logger.debug(TAG, "onVideoLoad");
                        basicAd.dealOtherStatusReport(6, ChannelType.HUDONG_CHANNEL_TYPE.getChannelName()+"_loadData", "");
                    }

                    @Override
                    public void onVideoComplete() {
                        Logger.debug(TAG, "onVideoComplete");
                    }

                    @Override
                    public void onADClose() {
                        Logger.debug(TAG, "onVideoClose");
                        if(basicAd.getAdListener() != null)
                            basicAd.getAdListener().onAdClose();
                    }

                    @Override
                    public void onReward() {
                        Logger.debug(TAG, "onReward");
                    }

                    @Override
                    public void onError(EmarAdError error) {
                        if (error == null) {
                            error = new EmarAdError(-100, "hudong no ad");
                        } else {
                            Logger.debug(TAG, "onNoAd msg:" + error.getMessage() + " code:" + error.getCode());
                        }
                        // The failure uses the `_rewardvideo` suffix, so reports from here and
                        // from `requestReward` share the same tag.
                        basicAd.dealOtherStatusReport(7, ChannelType.HUDONG_CHANNEL_TYPE.getChannelName() + "_rewardvideo", "error code:" + error.getCode() + " errorMsg:" + error.getMessage());
                        basicAd.nextPlatform();
                    }

                    @Override
                    public void onPicInfoLoad(List<PicInfoBean> list) {
                        Logger.debug(TAG,"onPicInfoLoad,bean:" +list);
                        // A picture-info result is not used by this path; receiving one hands the
                        // request to the next platform.
                        basicAd.nextPlatform();
                    }

                    @Override
                    public void onLoadActivity() {
                        Logger.debug(TAG,"onLoadActivity adid:" +adId);
                        // Marks the ad as ready only once the SDK's activity has loaded;
                        // `setReadyShow(false)` below clears the flag before each load.
                        interstitialNativeAd.setReadyShow(true);
                        if (basicAd.getAdListener() != null)
                            basicAd.getAdListener().onDataLoadSuccess(new ArrayList<>());
                    }
                });
                // Cleared before loading, so a ready state left from an earlier request cannot
                // mark this new ad ready.
                interstitialNativeAd.setReadyShow(false);
                // In auto-show mode the SDK loads directly. Otherwise it only preloads, and
                // `showAd` later calls `showPreActivity`.
                if(interstitialNativeAd.isAutoShow()) {
                    interstitialH5Ad.loadAD();
                } else {
                    interstitialH5Ad.preLoadActivity();
                }
            } else {
                basicAd.nextPlatform();
            }
        } catch (Exception e){
            e.printStackTrace();
            // The error code is left empty because only the exception message is available.
            basicAd.dealOtherStatusReport(7, ChannelType.HUDONG_CHANNEL_TYPE.getChannelName() + "_rewardvideo", "error code: errorMsg:" + e.getMessage());
            basicAd.nextPlatform();
        }
    }

    /**
     * The cast of `basicAd` to `SdkRewardVideoAd` throws if it is not a reward ad, which lands in
     * the catch below and moves on. Events go to the reward listener: a loaded video becomes
     * `onAdLoad`, and each `onReward` becomes `onRewardVerify(true,0,"")`.
     */
    private void requestReward(String channelId){
        try {
            SdkRewardVideoAd rewardVideoAd = (SdkRewardVideoAd) basicAd;
            rewardAd = new NoEntranceAD((Activity) mContext, channelId);
            rewardAd.setOutputADListener(new OutputADListener() {
                @Override
                public void onADShow() {
                    Logger.debug(TAG, "onADShow");
                    basicAd.dealOtherStatusReport(8, ChannelType.HUDONG_CHANNEL_TYPE.getChannelName()+"_show", "");
                    if (basicAd.getRewardAdListener() != null)
                        basicAd.getRewardAdListener().onAdViewShow(basicAd.getCurrentPlatform());
                }

                @Override
                public void onADClick() {
                    Logger.debug(TAG, "onADClick");
                    basicAd.dealOtherStatusReport(9, ChannelType.HUDONG_CHANNEL_TYPE.getChannelName()+"_click", "");
                    if (basicAd.getRewardAdListener() != null)
                        basicAd.getRewardAdListener().onAdViewClick();
                }

                @Override
                public void onVideoLoad() {
                    Logger.debug(TAG, "onVideoLoad");
                    basicAd.dealOtherStatusReport(6, ChannelType.HUDONG_CHANNEL_TYPE.getChannelName()+"_loadData", "");
                    if(basicAd.getRewardAdListener() != null) {
                        basicAd.getRewardAdListener().onAdLoad();
                    }
                }

                @Override
                public void onVideoComplete() {
                    Logger.debug(TAG, "onVideoComplete");
                }

                @Override
                public void onADClose() {
                    Logger.debug(TAG, "onVideoClose");
                    if(basicAd.getRewardAdListener() != null)
                        basicAd.getRewardAdListener().onAdClose();
                }

                @Override
                public void onReward() {
                    Logger.debug(TAG, "onReward");
                    // There is no once-only guard here, so each `onReward` from the SDK produces a
                    // separate verify call.
                    if(basicAd.getRewardAdListener() != null)
                        basicAd.getRewardAdListener().onRewardVerify(true,0,"");
                }

                @Override
                public void onError(EmarAdError error) {
                    if (error == null) {
                        error = new EmarAdError(-100, "hudong no ad");
                    } else {
                        Logger.debug(TAG, "onNoAd msg:" + error.getMessage() + " code:" + error.getCode());
                    }
                    basicAd.dealOtherStatusReport(7, ChannelType.HUDONG_CHANNEL_TYPE.getChannelName()+"_rewardvideo", "error code:"+error.getCode() + " errorMsg:"+error.getMessage());
                    basicAd.nextPlatform();
                }

                @Override
                public void onPicInfoLoad(List<PicInfoBean> list) {
                    Logger.debug(TAG,"onPicInfoLoad,bean:" +list);
                }

                @Override
                public void onLoadActivity() {

                }
            });
            // Only loads. Playback waits for `showAd`, which calls `showVideo` on this stored
            // instance.
            rewardAd.loadAD();
        } catch (Exception e){
            e.printStackTrace();
            basicAd.dealOtherStatusReport(7, ChannelType.HUDONG_CHANNEL_TYPE.getChannelName()+"_rewardvideo", "error code: errorMsg:"+e.getMessage());
            basicAd.nextPlatform();
        }
    }
}
