/*
 * Adapter that serves only splash ads from the cbx library; any other initial channel type is
 * passed straight to the next platform through basicAd. A splash request clears the container,
 * attaches a SplashAD whose listener reports status codes and forwards events to basicAd's
 * listener, and starts a 10 second timer. The isSplashResult flag is shared by the listener and
 * the timer, so the timer reports a timeout only when no result callback has arrived.
 */
package com.dranero.sspsdk.ads.impl;

import app.log.Logger;

import android.os.CountDownTimer;
import android.view.ViewGroup;

import com.obvenix.cbxlib.ad.BannerView;
import com.obvenix.cbxlib.ad.NativeAd;
import com.obvenix.cbxlib.ad.SplashAD;
import com.obvenix.cbxlib.ad.SplashADListener;
import com.dranero.adcommon.ads.info.AdType;

public class CbxAdsImpl extends BaseAdsImpl {
    private BannerView bannerView;
    private NativeAd nativeAd;
    private boolean isLoadAd = false;
    /**
     * Set by the loaded, present, exposure and no-ad callbacks; the timeout timer checks it and
     * also sets it.
     */
    private boolean isSplashResult = false;

    @Override
    public void loadAd(String otherAdSlot, String slotAdId) {
        // Reset on each request so that a result from an earlier load does not suppress this
        // request's timeout.
        isSplashResult = false;
        try {
            if (initChannelType == AdType.AD_TYPE_SPLASH) {
                requestSplashAd(otherAdSlot);
            } else {
                //只支持开屏
                basicAd.nextPlatform();
            }
        } catch (Exception e) {
            // Any exception while building the request falls through to the next platform instead
            // of leaving the caller waiting.
            e.printStackTrace();
            basicAd.nextPlatform();
        }
    }

    private void requestSplashAd(String otherAdSlot) {
        Logger.debug(TAG, "请求鸿典开屏 id=" + otherAdSlot);
        // Removes earlier views so the splash is the only content in the container; a null
        // container skips this step and is passed to SplashAD unchanged.
        if (mAdContainer != null) {
            mAdContainer.removeAllViews();
        }
        new SplashAD(mContext, mAdContainer, otherAdSlot, new SplashADListener() {
            @Override
            public void onADClick() {
                Logger.debug(TAG, "onADClick    ");
                basicAd.dealOtherStatusReport(9, "splashAdClick");
                if (basicAd.getAdListener() != null) {
                    basicAd.getAdListener().onAdViewClick();
                }
            }

            @Override
            public void onADDismissed() {
                Logger.debug(TAG, "onADDismissed    ");
                if (basicAd.getAdListener() != null) {
                    basicAd.getAdListener().onAdClose();
                }
            }

            @Override
            public void onADExposure() {
                Logger.debug(TAG, "onADExposure");
                basicAd.dealOtherStatusReport(8, "splashAdShow");
                isSplashResult = true;
                if (basicAd.getAdListener() != null) {
                    basicAd.getAdListener().onAdViewShow();
                }
            }

            public void onADLoaded() {
                Logger.debug(TAG, "onADLoaded    ");
                isSplashResult = true;
                basicAd.dealOtherStatusReport(6, "splashAdload");
                if (basicAd.getAdListener() != null) {
                    basicAd.getAdListener().onDataLoadSuccess(null);
                }
            }

            @Override
            public void onADPresent() {
                Logger.debug(TAG, "onADPresent");
                isSplashResult = true;
            }

            @Override
            public void onNoAD(String s) {
                Logger.debug(TAG, "onNoAD    s=" + s);
                basicAd.dealOtherStatusReport(7, "splashAdFailed", "error code: errorMsg:" + s);
                isSplashResult = true;
                // isSplashResult is set before this call, so the pending timer stays silent while
                // the chain moves on.
                basicAd.nextPlatform();
            }

        }, 3000L);

        // 开屏超时计时器：10秒内没有结果则报告加载失败
        CountDownTimer timer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                Logger.debug(TAG, "cbx开屏计时器 到点  isSplashResult=" + isSplashResult);
                // Example: if onADLoaded ran at 2 seconds, the flag is already true at 10 seconds
                // and nothing is reported; with no callback at all, the failure goes to the
                // listener with code -1.
                if (!isSplashResult) {
                    isSplashResult = true;
                    basicAd.dealOtherStatusReport(7, "reward video onSdkError", "error code: errorMsg:time out");
                    if (basicAd.getAdListener() != null) {
                        basicAd.getAdListener().onDataLoadAdFailed(-1, "cbx splash time out");
                    }
                }
            }
        };
        timer.start();
    }

}
