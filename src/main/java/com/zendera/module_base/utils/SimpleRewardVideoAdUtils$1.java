package com.zendera.module_base.utils;

import android.app.Activity;

import com.eightbitlab.rxbus.Bus;
import com.dranero.sspsdk.ads.SdkRewardVideoAd;
import com.dranero.sspsdk.callback.RewardAdListener;
import com.zendera.module_base.BaseManager;
import com.zendera.module_base.burypoint.BuryingPointConstantUtils;
import com.zendera.module_base.burypoint.BusyPointButtonViewQuery;
import com.zendera.module_base.burypoint.BusyPointForViewShow;
import com.zendera.module_base.third.listener.abs.OnGetRewardListener;

/**
 * Reward listener that stores the close time, which playVideoAdRemainSpace uses to space out
 * reward videos.
 */
final class SimpleRewardVideoAdUtils$1 implements RewardAdListener {
    final Activity activity;
    final String adId;
    final String describe;
    final OnGetRewardListener onGetRewardListener;
    final SdkRewardVideoAd videoAdWrapperVo;

    SimpleRewardVideoAdUtils$1(Activity activity, String describe, SdkRewardVideoAd sdkRewardVideoAd, OnGetRewardListener onGetRewardListener, String adId) {
        this.activity = activity;
        this.describe = describe;
        this.videoAdWrapperVo = sdkRewardVideoAd;
        this.onGetRewardListener = onGetRewardListener;
        this.adId = adId;
    }

    public void onAdViewShow(int curPlatform) {
        Bus.INSTANCE.send(105);
        BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.AD.onAdViewShow, this.activity.getClass());
        busyPointForViewShow.setItemId(this.describe);
        busyPointForViewShow.setItemName("onAdViewShow: curPlatform = " + curPlatform);
        BuryingPointConstantUtils.INSTANCE.viewShow(this.activity, busyPointForViewShow);
    }

    public void onAdError(int platformCode, String errorMsg) {
    }

    public void onAdViewClick() {
        BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.AD.onAdViewClick, this.activity.getClass());
        busyPointForViewShow.setItemId(this.describe);
        BuryingPointConstantUtils.INSTANCE.viewShow(this.activity, busyPointForViewShow);
    }

    public void onAdClose() {
        // This timestamp is what playVideoAdRemainSpace measures against.
        MultiChannelSharedUtil.setParam(BaseManager.INSTANCE.getApplicationContext(), SimpleRewardVideoAdUtils.VIDEO_AD_PLAY_SPACE, System.currentTimeMillis());
        SimpleRewardVideoAdUtils.isAdClose = true;
        this.videoAdWrapperVo.destroyAd();
        Bus.INSTANCE.send(106);
        // Event 106 follows the 105 sent on show, then event 6 is sent, in this order.
        Bus.INSTANCE.send(6);
        BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.AD.onAdClose, this.activity.getClass());
        busyPointForViewShow.setItemId(this.describe);
        BuryingPointConstantUtils.INSTANCE.viewShow(this.activity, busyPointForViewShow);
    }

    /**
     * Here the reward listener is told only on verify and never on close, so a close after the
     * reward does not report it twice.
     */
    public void onRewardVerify(boolean verify, int amount, String name) {
        SimpleRewardVideoAdUtils.isAdRewardVerify = true;
        if (this.onGetRewardListener != null) {
            this.onGetRewardListener.getReward(this.adId, SimpleRewardVideoAdUtils.isAdClose, SimpleRewardVideoAdUtils.isAdRewardVerify, SimpleRewardVideoAdUtils.isAdError);
        }
        BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.AD.onRewardVerify, this.activity.getClass());
        busyPointForViewShow.setItemId(this.describe);
        busyPointForViewShow.setItemName("onRewardVerify:" + verify + "_" + amount + "_" + name);
        BuryingPointConstantUtils.INSTANCE.viewShow(this.activity, busyPointForViewShow);
    }

    public void onAdLoad() {
    }

    public void onInstall() {
    }

    public void onCacheVideoFinish() {
    }

    public void onDownloadActive() {
    }

    public void onDownloadFailed() {
    }

    public void onDownloadPaused() {
    }
}
