/*
 * Shows a reward video ad, reports progress to an OnGetRewardListener, and tracks how long must
 * pass before the next video may play. load first resets three static flags. It then either shows
 * an ad taken from RewardVideoAdListManager at once, or loads a new one behind a progress dialog
 * and shows it in onAdLoad. In both paths the callbacks set the flags, pass their current values
 * to getReward, send audio pause, resume and success codes on Bus, and log analytics events tagged
 * with describe. Closing an ad stores the current time under VIDEO_AD_PLAY_SPACE, which
 * playVideoAdRemainSpace reads back.
 */
package com.zendera.module_base.utils;

import android.app.Activity;

import com.eightbitlab.rxbus.Bus;
import com.dranero.sspsdk.ads.SdkRewardVideoAd;
import com.dranero.sspsdk.callback.RewardAdListener;
import com.zendera.module_base.BaseManager;
import com.zendera.module_base.BusManager;
import com.zendera.module_base.burypoint.BuryingPointConstantUtils;
import com.zendera.module_base.burypoint.BusyPointButtonViewQuery;
import com.zendera.module_base.burypoint.BusyPointForViewShow;
import com.zendera.module_base.dialog.ShowProgressDialog;
import com.zendera.module_base.dialog.loading.CustomProgressDialog;
import com.zendera.module_base.manager.AppConfigManager;
import com.zendera.module_base.third.listener.abs.AbsRewardAdListener;
import com.zendera.module_base.third.listener.abs.OnGetRewardListener;

public class SimpleRewardVideoAdUtils {

    /**
     * Key for the last ad close time in milliseconds. Both onAdClose handlers write it and
     * playVideoAdRemainSpace reads it.
     */
    public static String VIDEO_AD_PLAY_SPACE = "videoAdPlaySpace";

    /**
     * Plays a reward video: the one RewardVideoAdListManager keeps loaded if there is one, else a
     * fresh load behind a progress dialog; the reward listener hears from the ad's callbacks.
     */
    public static void load(final Activity activity, final String adPlaceId, final String describe, final OnGetRewardListener onGetRewardListener) {
        // The flags are reset first so that values left by a previous ad don't reach this ad's
        // getReward calls.
        isAdClose = false;
        isAdRewardVerify = false;
        isAdError = false;
        // A non-null result is shown and the method returns; null falls through to a fresh load.
        final SdkRewardVideoAd cachedAd = RewardVideoAdListManager.getInstance().consumeAd();
        if (cachedAd != null) {
            // This listener implements every RewardAdListener method itself. The fresh path
            // instead extends AbsRewardAdListener, overrides only what it needs and calls super
            // first.
            cachedAd.setRewardAdListener(new RewardAdListener() {
                @Override
                public void onAdViewShow(int curPlatform) {
                    // Background audio is paused while the ad plays; onAdClose and onAdError send
                    // the matching resume.
                    Bus.INSTANCE.send(BusManager.CODE_AUDIO_PAUSE);
                    BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.AD.onAdViewShow, activity.getClass());
                    busyPointForViewShow.setItemId(describe);
                    busyPointForViewShow.setItemName("onAdViewShow: curPlatform = " + curPlatform);
                    BuryingPointConstantUtils.INSTANCE.viewShow(activity, busyPointForViewShow);
                }

                @Override
                public void onAdError(int platformCode, String errorMsg) {
                    // getReward gets the flags as they stand, for example (adPlaceId, false,
                    // false, true) if nothing else has happened, and then the ad is destroyed.
                    // Unlike the fresh path, there is no toast and no error log event.
                    isAdError = true;
                    if (onGetRewardListener != null) {
                        onGetRewardListener.getReward(adPlaceId, isAdClose, isAdRewardVerify, isAdError);
                    }
                    Bus.INSTANCE.send(BusManager.CODE_AUDIO_RESUME);
                    cachedAd.destroyAd();
                }

                @Override
                public void onAdViewClick() {
                    BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.AD.onAdViewClick, activity.getClass());
                    busyPointForViewShow.setItemId(describe);
                    BuryingPointConstantUtils.INSTANCE.viewShow(activity, busyPointForViewShow);
                }

                @Override
                public void onAdClose() {
                    // The close time is saved before the listener runs, which starts the wait that
                    // playVideoAdRemainSpace counts down.
                    MultiChannelSharedUtil.setParam(BaseManager.INSTANCE.getApplicationContext(), SimpleRewardVideoAdUtils.VIDEO_AD_PLAY_SPACE, System.currentTimeMillis());
                    isAdClose = true;
                    // The flags are cumulative: after a verify, this call sees both isAdClose and
                    // isAdRewardVerify as true.
                    if (onGetRewardListener != null) {
                        onGetRewardListener.getReward(adPlaceId, isAdClose, isAdRewardVerify, isAdError);
                    }
                    cachedAd.destroyAd();
                    Bus.INSTANCE.send(BusManager.CODE_AUDIO_RESUME);
                    Bus.INSTANCE.send(BusManager.CODE_VIDEO_SUCCESS);
                    BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.AD.onAdClose, activity.getClass());
                    busyPointForViewShow.setItemId(describe);
                    BuryingPointConstantUtils.INSTANCE.viewShow(activity, busyPointForViewShow);
                }

                /**
                 * The reward listener is told on verify and again on close, as for a freshly loaded ad.
                 */
                @Override
                public void onRewardVerify(boolean verify, int amount, String name) {
                    isAdRewardVerify = true;
                    if (onGetRewardListener != null) {
                        onGetRewardListener.getReward(adPlaceId, isAdClose, isAdRewardVerify, isAdError);
                    }
                    BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.AD.onRewardVerify, activity.getClass());
                    busyPointForViewShow.setItemId(describe);
                    busyPointForViewShow.setItemName("onRewardVerify:" + verify + "_" + amount + "_" + name);
                    BuryingPointConstantUtils.INSTANCE.viewShow(activity, busyPointForViewShow);
                }

                // Load, install, cache and download events get no handling in the cached path.
                @Override
                public void onAdLoad() {
                }

                @Override
                public void onInstall() {
                }

                @Override
                public void onCacheVideoFinish() {
                }

                @Override
                public void onDownloadActive() {
                }

                @Override
                public void onDownloadFailed() {
                }

                @Override
                public void onDownloadPaused() {
                }
            });
            // The ad is shown straight away with no progress dialog; the listener is attached
            // before show so the show's callbacks reach it.
            cachedAd.show(activity);
            return;
        }
        // The dialog covers the wait for a fresh load. The load, close, error and verify callbacks
        // below each dismiss it.
        final CustomProgressDialog customProgressDialog = ShowProgressDialog.showProgressDialog(activity, "加载中...", true);
        final SdkRewardVideoAd rewardVideoAd = new SdkRewardVideoAd(activity, adPlaceId);
        // Auto show is off so that onAdLoad shows the ad only after dismissing the dialog.
        rewardVideoAd.setAutoShowDefault(false);
        rewardVideoAd.setRewardAdListener(new AbsRewardAdListener() {
            @Override
            public void onAdViewShow(int curPlatform) {
                super.onAdViewShow(curPlatform);
                Bus.INSTANCE.send(BusManager.CODE_AUDIO_PAUSE);
                BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.AD.onAdViewShow, activity.getClass());
                busyPointForViewShow.setItemId(describe);
                busyPointForViewShow.setItemName("onAdViewShow: curPlatform = " + curPlatform);
                BuryingPointConstantUtils.INSTANCE.viewShow(activity, busyPointForViewShow);
            }

            @Override
            public void onCacheVideoFinish() {
                super.onCacheVideoFinish();
                BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.AD.onCacheVideoFinish, activity.getClass());
                busyPointForViewShow.setItemId(describe);
                BuryingPointConstantUtils.INSTANCE.viewShow(activity, busyPointForViewShow);
            }

            @Override
            public void onAdViewClick() {
                super.onAdViewClick();
                BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.AD.onAdViewClick, activity.getClass());
                busyPointForViewShow.setItemId(describe);
                BuryingPointConstantUtils.INSTANCE.viewShow(activity, busyPointForViewShow);
            }

            @Override
            public void onAdLoad() {
                // Dismisses the dialog, then shows the ad that setAutoShowDefault(false) held
                // back.
                ShowProgressDialog.dismissProgressDialog(customProgressDialog);
                rewardVideoAd.show(activity);
                BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.AD.onAdLoad, activity.getClass());
                busyPointForViewShow.setItemId(describe);
                BuryingPointConstantUtils.INSTANCE.viewShow(activity, busyPointForViewShow);
            }

            @Override
            public void onAdClose() {
                // Same close handling as the cached path, plus dismissing the dialog in case it is
                // still open.
                MultiChannelSharedUtil.setParam(BaseManager.INSTANCE.getApplicationContext(), SimpleRewardVideoAdUtils.VIDEO_AD_PLAY_SPACE, System.currentTimeMillis());
                isAdClose = true;
                if (onGetRewardListener != null) {
                    onGetRewardListener.getReward(adPlaceId, isAdClose, isAdRewardVerify, isAdError);
                }
                ShowProgressDialog.dismissProgressDialog(customProgressDialog);
                rewardVideoAd.destroyAd();
                Bus.INSTANCE.send(BusManager.CODE_AUDIO_RESUME);
                Bus.INSTANCE.send(BusManager.CODE_VIDEO_SUCCESS);
                BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.AD.onAdClose, activity.getClass());
                busyPointForViewShow.setItemId(describe);
                BuryingPointConstantUtils.INSTANCE.viewShow(activity, busyPointForViewShow);
            }

            @Override
            public void onAdError(int platformCode, String errorMsg) {
                // The dialog is dismissed first because an error may arrive before onAdLoad has
                // dismissed it. A toast tells the user, and the log event records the platform
                // code and message.
                ShowProgressDialog.dismissProgressDialog(customProgressDialog);
                isAdError = true;
                if (onGetRewardListener != null) {
                    onGetRewardListener.getReward(adPlaceId, isAdClose, isAdRewardVerify, isAdError);
                }
                Bus.INSTANCE.send(BusManager.CODE_AUDIO_RESUME);
                rewardVideoAd.destroyAd();
                ToastUtils.show("广告加载失败，稍后再试");
                BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.AD.onAdError, activity.getClass());
                busyPointForViewShow.setItemId(describe);
                busyPointForViewShow.setItemName("error:" + platformCode + "_" + errorMsg);
                BuryingPointConstantUtils.INSTANCE.viewShow(activity, busyPointForViewShow);
            }

            @Override
            public void onRewardVerify(boolean verify, int amount, String name) {
                isAdRewardVerify = true;
                if (onGetRewardListener != null) {
                    onGetRewardListener.getReward(adPlaceId, isAdClose, isAdRewardVerify, isAdError);
                }
                ShowProgressDialog.dismissProgressDialog(customProgressDialog);
                BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.AD.onRewardVerify, activity.getClass());
                busyPointForViewShow.setItemId(describe);
                busyPointForViewShow.setItemName("onRewardVerify:" + verify + "_" + amount + "_" + name);
                BuryingPointConstantUtils.INSTANCE.viewShow(activity, busyPointForViewShow);
            }
        });
        // Starts the request; everything after this happens in the callbacks above.
        rewardVideoAd.loadAd();
    }

    /**
     * Shared by all reward ads; load resets them for each new ad.
     */
    static boolean isAdClose, isAdRewardVerify, isAdError;


    /**
     * Returns the seconds still to wait: the configured gap minus the whole seconds since the last
     * close, with integer division truncating. For example, a 30 s gap and a close 12,500 ms ago
     * give 30 − 12 = 18. A result of zero or below means the gap has passed.
     */
    public static int playVideoAdRemainSpace() {
        // With no stored time the default 0 makes the elapsed value the seconds since the epoch,
        // so the result is far below zero.
        long videoAdPlaySpace = (long) MultiChannelSharedUtil.getParam(BaseManager.INSTANCE.getApplicationContext(), SimpleRewardVideoAdUtils.VIDEO_AD_PLAY_SPACE, 0l);
        long videoAdPlayCurrentTime = System.currentTimeMillis();
        int second = (int) ((videoAdPlayCurrentTime - videoAdPlaySpace) / 1000);
        int remainSpace = AppConfigManager.INSTANCE.getVideoAdPlaySpaceTime() - second;
        return remainSpace;
    }
}
