/*
 * Loads a full-screen video ad through either the QQ unified interstitial SDK or the TT SDK, then
 * plays it when showAd is called. Each channel's callbacks report numbered statuses through
 * dealOtherStatusReport: 6 when loaded, 7 on failure, 8 on show and 9 on click. They also forward
 * load, show, click and close events to adListener. On failure, dispatchAd is called so the
 * inherited flow can move on. A successful load leaves the loaded ad object in a field, so showAd
 * only has something to play after one of the load callbacks has run.
 */
package com.dranero.sspsdk.ads;

import app.log.Logger;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.dranero.adcommon.ads.info.AdType;
import com.dranero.adcommon.ads.info.ChannelType;
import com.dranero.sspsdk.ads.adbean.IAdInterface;
import com.dranero.sspsdk.bean.AdNativeInfoBean;
import com.dranero.sspsdk.callback.AdListener;
import com.dranero.sspsdk.callback.RewardAdListener;
import com.dranero.sspsdk.callback.VideoPlayAd;
import com.dranero.sspsdk.sdk.SdkManager;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class SdkFullScreenVideo extends BasicAd implements VideoPlayAd {

    /**
     * Set in onFullScreenVideoAdLoad. showAd checks it before the QQ ad and adInterface.
     */
    private TTFullScreenVideoAd mttFullVideoAd;
    /**
     * Holds the value passed to setRewardAdListener and is returned by getRewardAdListener, as
     * VideoPlayAd requires.
     */
    private RewardAdListener rewardAdListener;
    /**
     * Replaced with a new instance on every requestQqAd call. showAd uses it only when no TT ad is
     * held.
     */
    private UnifiedInterstitialAD interstitialAD;

    public SdkFullScreenVideo(Context context, String adSpaceId, ViewGroup adContainer) {
        super(context, adSpaceId, adContainer, AdType.AD_TYPE_FULL_SCREEN_VIDEO);
    }

    /**
     * Lets the caller choose the ad type instead of the full-screen-video default.
     */
    public SdkFullScreenVideo(Context context, String adSpaceId, ViewGroup adContainer, AdType adType) {
        super(context, adSpaceId, adContainer, adType);
    }

    @Override
    public RewardAdListener getRewardAdListener() {
        return rewardAdListener;
    }

    @Override
    protected void requestBdAd(String adSpaceId) {

    }

    @Override
    protected void requestQqAd(String adSpaceId) {
        // The context is cast to Activity, so this channel throws ClassCastException if the ad was
        // built with a non-Activity context.
        interstitialAD = new UnifiedInterstitialAD((Activity) context, qqAppId, adSpaceId, new UnifiedInterstitialADListener() {
                    @Override
                    public void onADReceive() {
                        // The QQ channel supplies no native data here, so success is signalled
                        // with a null list.
                        dealOtherStatusReport(6, "onADReceive");
                        if (adListener != null) {
                            adListener.onDataLoadSuccess(null);
                        }
                    }

                    @Override
                    public void onVideoCached() {
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        Logger.info(TAG, " qq 插屏广告出现错误 msg：" + adError.getErrorMsg());
                        // Reports failure code 7 before dispatchAd passes the request on.
                        dealOtherStatusReport(7, "onNoAD");
                        dispatchAd();
                    }

                    @Override
                    public void onADOpened() {

                    }

                    @Override
                    public void onADExposure() {
                        if (adListener != null) {
                            adListener.onAdViewShow();
                        }
                        // Show is reported as code 8, after the listener has been told.
                        dealOtherStatusReport(8, "OnShow");
                    }

                    @Override
                    public void onADClicked() {
                        if (adListener != null) {
                            adListener.onAdViewClick();
                        }
                        // Click is reported as code 9.
                        dealOtherStatusReport(9, "OnClick");
                    }

                    @Override
                    public void onADLeftApplication() {

                    }

                    @Override
                    public void onADClosed() {
                        if (adListener != null) {
                            adListener.onAdClose();
                        }
                    }
                }

        );
        interstitialAD.setMinVideoDuration(0);
        interstitialAD.setMaxVideoDuration(0);
        // 请在拉取广告前设置视频播放策略
        interstitialAD.setVideoPlayPolicy(VideoOption.VideoPlayPolicy.AUTO);
        // Loading starts only after both durations and the play policy are set, as the SDK comment
        // above requires.
        interstitialAD.loadFullScreenAD();
    }

    @Override
    protected void requestTTAd(String adSpaceId) {
        ChannelType channelType = ChannelType.TT_CHANNEL_TYPE;
        // Requests vertical creatives with a 1080x1920 accepted image size and a 500x500 express
        // view size, with deep links allowed.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(adSpaceId).setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920).setExpressViewAcceptedSize(500, 500)
                .setOrientation(TTAdConstant.VERTICAL).build();
        TTAdManager ttAdManager = SdkManager.getInstance().getTtAdManager();
        // Without a TT manager the method ends silently: no load, no status report and no
        // dispatchAd call.
        if (ttAdManager != null) {
            TTAdNative adNativeLoader = ttAdManager.createAdNative(SdkManager.getInstance().getContext());
            adNativeLoader.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                @Override
                public void onError(int i, String s) {
                    Logger.error(TAG, "tt 模板广告出现问题 错误码：" + i + "  信息描述：" + s);
                    // The report carries the TT error code and message. dispatchAd then hands the
                    // request on.
                    dealOtherStatusReport(7, "bannerAdfailed", "error code:" + i + " errorMsg:" + s);
                    dispatchAd();
                }

                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                    // The ad is stored first so that showAd can play it. The interaction listener
                    // is attached before adListener hears of the load, so show, click and close
                    // callbacks are wired before the caller can show the ad.
                    mttFullVideoAd = ttFullScreenVideoAd;
                    mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            Logger.info(TAG, "tt 模板fullVideoAd onAdShow");
                            if (adListener != null) {
                                adListener.onAdViewShow();
                            }
                            dealOtherStatusReport(8, "onAdShow");
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            Logger.info(TAG, "tt 模板fullVideoAd onAdVideoBarClick");
                            dealOtherStatusReport(9, "fullVideoAdClick");
                            if (adListener != null) {
                                adListener.onAdViewClick();
                            }
                        }

                        @Override
                        public void onAdClose() {
                            Logger.info(TAG, "tt 模板fullVideoAd onAdClicked");
                            if (adListener != null) {
                                adListener.onAdClose();
                            }
                        }

                        @Override
                        public void onVideoComplete() {
                            Logger.info(TAG, "tt 模板fullVideoAd onVideoComplete");
                        }

                        @Override
                        public void onSkippedVideo() {
                            Logger.info(TAG, "tt 模板fullVideoAd onSkippedVideo");
                        }
                    });
                    // The load report is prefixed with the current platform info. Unlike the QQ
                    // path, success passes an empty list rather than null.
                    dealOtherStatusReport(6, getCurrentPlatformInfo()+"onAdLoad", "");
                    if (adListener != null) {
                        adListener.onDataLoadSuccess(new ArrayList<>());
                    }
                }

                @Override
                public void onFullScreenVideoCached() {
                    Logger.info(TAG, "tt 模板fullVideoAd onFullScreenVideoCached");
                }
            });
        }
    }

    @Override
    public void setRewardAdListener(RewardAdListener rewardAdListener) {
        this.rewardAdListener = rewardAdListener;
    }

    /**
     * Returns without doing anything for a null or finishing activity. Otherwise it plays the
     * first loaded ad it finds, checking the TT ad, then the QQ ad, then adInterface. If none is
     * set, nothing happens.
     */
    public void showAd(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (mttFullVideoAd != null) {
            mttFullVideoAd.showFullScreenVideoAd(activity);
        } else if (interstitialAD != null) {
            interstitialAD.showFullScreenAD(activity);
        } else if (adInterface != null) {
            adInterface.showAd();
        }
    }

    @Override
    protected void createView(List<AdNativeInfoBean> list) {

    }

}
