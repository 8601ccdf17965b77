package com.zendera.module_base.utils;

import android.app.Activity;

import com.eightbitlab.rxbus.Bus;
import com.dranero.sspsdk.ads.SdkRewardVideoAd;
import com.zendera.module_base.burypoint.BuryingPointConstantUtils;
import com.zendera.module_base.burypoint.BusyPointButtonViewQuery;
import com.zendera.module_base.burypoint.BusyPointForViewShow;
import com.zendera.module_base.dialog.ShowProgressDialog;
import com.zendera.module_base.dialog.loading.CustomProgressDialog;
import com.zendera.module_base.third.listener.abs.AbsRewardAdListener;
import com.zendera.module_base.third.listener.abs.OnGetRewardListener;

/**
 * Reward listener that shows the ad as soon as it loads and reports to the reward listener on
 * close, error and verify.
 */
final class SimpleRewardVideoAdUtils$2 extends AbsRewardAdListener {
    final Activity activity;
    final String adId;
    final CustomProgressDialog customProgressDialog;
    final String describe;
    final OnGetRewardListener onGetRewardListener;
    final SdkRewardVideoAd rewardVideoAd;

    SimpleRewardVideoAdUtils$2(Activity activity, String describe, CustomProgressDialog customProgressDialog, SdkRewardVideoAd sdkRewardVideoAd, OnGetRewardListener onGetRewardListener, String adId) {
        this.activity = activity;
        this.describe = describe;
        this.customProgressDialog = customProgressDialog;
        this.rewardVideoAd = sdkRewardVideoAd;
        this.onGetRewardListener = onGetRewardListener;
        this.adId = adId;
    }

    public void onAdViewShow(int curPlatform) {
        super.onAdViewShow(curPlatform);
        Bus.INSTANCE.send(105);
        BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.AD.onAdViewShow, this.activity.getClass());
        busyPointForViewShow.setItemId(this.describe);
        busyPointForViewShow.setItemName("onAdViewShow: curPlatform = " + curPlatform);
        BuryingPointConstantUtils.INSTANCE.viewShow(this.activity, busyPointForViewShow);
    }

    public void onCacheVideoFinish() {
        super.onCacheVideoFinish();
        BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.AD.onCacheVideoFinish, this.activity.getClass());
        busyPointForViewShow.setItemId(this.describe);
        BuryingPointConstantUtils.INSTANCE.viewShow(this.activity, busyPointForViewShow);
    }

    public void onAdViewClick() {
        super.onAdViewClick();
        BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.AD.onAdViewClick, this.activity.getClass());
        busyPointForViewShow.setItemId(this.describe);
        BuryingPointConstantUtils.INSTANCE.viewShow(this.activity, busyPointForViewShow);
    }

    /**
     * The progress dialog is dismissed before the ad is shown so it does not stay on top of the
     * video.
     */
    public void onAdLoad() {
        ShowProgressDialog.dismissProgressDialog(this.customProgressDialog);
        this.rewardVideoAd.show(this.activity);
        BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.AD.onAdLoad, this.activity.getClass());
        busyPointForViewShow.setItemId(this.describe);
        BuryingPointConstantUtils.INSTANCE.viewShow(this.activity, busyPointForViewShow);
    }

    /**
     * The reward listener may be called both here and in onRewardVerify, so it can receive more
     * than one call for one ad; the flags tell it which events have happened.
     */
    public void onAdClose() {
        SimpleRewardVideoAdUtils.isAdClose = true;
        if (this.onGetRewardListener != null) {
            this.onGetRewardListener.getReward(this.adId, SimpleRewardVideoAdUtils.isAdClose, SimpleRewardVideoAdUtils.isAdRewardVerify, SimpleRewardVideoAdUtils.isAdError);
        }
        ShowProgressDialog.dismissProgressDialog(this.customProgressDialog);
        this.rewardVideoAd.destroyAd();
        Bus.INSTANCE.send(106);
        Bus.INSTANCE.send(6);
        BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.AD.onAdClose, this.activity.getClass());
        busyPointForViewShow.setItemId(this.describe);
        BuryingPointConstantUtils.INSTANCE.viewShow(this.activity, busyPointForViewShow);
    }

    /**
     * On error the listener is told with isAdError set; event 106 is sent but event 6 is not,
     * unlike onAdClose.
     */
    public void onAdError(int platformCode, String errorMsg) {
        ShowProgressDialog.dismissProgressDialog(this.customProgressDialog);
        SimpleRewardVideoAdUtils.isAdError = true;
        if (this.onGetRewardListener != null) {
            this.onGetRewardListener.getReward(this.adId, SimpleRewardVideoAdUtils.isAdClose, SimpleRewardVideoAdUtils.isAdRewardVerify, SimpleRewardVideoAdUtils.isAdError);
        }
        Bus.INSTANCE.send(106);
        this.rewardVideoAd.destroyAd();
        // User message that the ad failed to load and to try again later.
        ToastUtils.show("广告加载失败，稍后再试");
        BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.AD.onAdError, this.activity.getClass());
        busyPointForViewShow.setItemId(this.describe);
        busyPointForViewShow.setItemName("error:" + platformCode + "_" + errorMsg);
        BuryingPointConstantUtils.INSTANCE.viewShow(this.activity, busyPointForViewShow);
    }

    /**
     * If the reward is verified before close, the listener sees isAdClose false here and true
     * later in onAdClose.
     */
    public void onRewardVerify(boolean verify, int amount, String name) {
        SimpleRewardVideoAdUtils.isAdRewardVerify = true;
        if (this.onGetRewardListener != null) {
            this.onGetRewardListener.getReward(this.adId, SimpleRewardVideoAdUtils.isAdClose, SimpleRewardVideoAdUtils.isAdRewardVerify, SimpleRewardVideoAdUtils.isAdError);
        }
        ShowProgressDialog.dismissProgressDialog(this.customProgressDialog);
        BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.AD.onRewardVerify, this.activity.getClass());
        busyPointForViewShow.setItemId(this.describe);
        busyPointForViewShow.setItemName("onRewardVerify:" + verify + "_" + amount + "_" + name);
        BuryingPointConstantUtils.INSTANCE.viewShow(this.activity, busyPointForViewShow);
    }
}
