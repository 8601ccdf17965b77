/*
 * Loads and shows a reward video through the uniplay `VideoAd` singleton, whatever the channel
 * type. SDK callbacks are reported through `basicAd` and forwarded to its reward listener. A
 * failure calls `nextPlatform()`, and `showAd` plays only a video the SDK reports as ready.
 */
package com.dranero.sspsdk.ads.impl;

import app.log.Logger;

import com.dranero.sspsdk.ads.SdkRewardVideoAd;
import com.uniplay.adsdk.VideoAd;
import com.uniplay.adsdk.VideoAdListener;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 聚量
 */
public class JuLiangAdsImpl extends BaseAdsImpl {
    private VideoAd videoAd;
    private SdkRewardVideoAd rewardVideoAd;
    /**
     * Nothing here resets this flag, so one instance issues at most one `onRewardVerify`, even
     * across several loads.
     */
    private AtomicBoolean isVerify = new AtomicBoolean(false);

    @Override
    public void loadAd(String channelId,String adId) {
        requestRewardVideo(channelId);
    }

    @Override
    public void showAd() {
        super.showAd();
        // If the video is not loaded or not ready, nothing is played and no callback is issued.
        if(videoAd != null && videoAd.isVideoReady()) {
            videoAd.playVideoAd();
        }
    }

    private void requestRewardVideo(String channelId){
        // This cast throws if `basicAd` is not a reward ad. It is not caught in this method, so
        // the exception reaches the caller of `loadAd`.
        rewardVideoAd = (SdkRewardVideoAd) basicAd;
        videoAd = VideoAd.getInstance().init(mContext, channelId, new VideoAdListener() {
            @Override
            public void onVideoAdReady() {
                // Report tags are prefixed with the code of the base class's
                // `currentAdWeightInfoBean`, so it must be set before any callback arrives.
                Logger.debug(TAG, "onVideoAdReady " + currentAdWeightInfoBean.getCode());
                basicAd.dealOtherStatusReport(6,currentAdWeightInfoBean.getCode() + "reward video AdShow", "");
                if(null != basicAd.getRewardAdListener()) {
                    basicAd.getRewardAdListener().onAdLoad();
                }
            }

            @Override
            public void onVideoAdStart() {
                Logger.debug(TAG, "onVideoAdStart " + currentAdWeightInfoBean.getCode());
                basicAd.dealOtherStatusReport(8,currentAdWeightInfoBean.getCode() + "reward video AdShow", "");
                if(null != basicAd.getRewardAdListener()) {
                    basicAd.getRewardAdListener().onAdViewShow(basicAd.getCurrentPlatform());
                }
            }

            @Override
            public void onVideoPageClick() {
                Logger.debug(TAG, "onVideoLPGClickListener");
                basicAd.dealOtherStatusReport(9,currentAdWeightInfoBean.getCode() + "reward video AdClick", "");
                if (null != basicAd.getRewardAdListener()) {
                    basicAd.getRewardAdListener().onAdViewClick();
                }
            }

            @Override
            public void onVideoAdAdd() {

            }

            @Override
            public void onVideoAdClose() {
                Logger.debug(TAG, "onVideoAdClose");
                if(null != basicAd.getRewardAdListener()) {
                    basicAd.getRewardAdListener().onAdClose();
                }
            }

            @Override
            public void onVideoAdComplete() {
                Logger.debug(TAG, "onVideoAdComplete");
                // `compareAndSet` lets only the first completion through, even if the SDK reports
                // completion more than once.
                if(isVerify.compareAndSet(false,true)) {
                    if (null != basicAd.getRewardAdListener()) {
                        basicAd.getRewardAdListener().onRewardVerify(true,1,"");
                    }
                }
            }

            @Override
            public void onVideoAdProgress(int i, int i1) {

            }

            @Override
            public void onVideoAdFailed(String msg) {
                Logger.debug(TAG, "onVideoAdFailed info:" + msg);
                // Unlike the other reports, the failure tag carries no weight-info code prefix.
                basicAd.dealOtherStatusReport(7, "reward video Adfailed", "error code: errorMsg:"+msg);
                basicAd.nextPlatform();
            }
        }).loadVideoAd();
    }
}
