/*
 * Drives reward videos through the TTAdSdk library. init configures the SDK with the CSJ app id
 * and stores the config, which every load needs. loadRewardVideoAd shows an ad already held in
 * mTTRewardVideoAd, or else requests one and stores it without showing it. A held ad is therefore
 * displayed on the next load call, and its interaction callbacks post type-2 codes to
 * ListenerManager and upload logs. reset drops the held ad so the next call requests a fresh one.
 */
package com.dranero.reward.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dranero.reward.ADConfig;
import com.dranero.reward.bean.UploadInfoBean;
import com.dranero.reward.error.EmarAdError;
import com.dranero.reward.listener.ListenerManager;
import com.dranero.reward.util.ADUtils;
import com.dranero.reward.util.AppUtils;
import com.dranero.reward.util.EmarLogger;
import com.dranero.reward.util.ShareUtils;
import com.dranero.reward.util.UniversalNetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 穿山甲SDK管理类
 */

public final class CsjManager implements IManager {
    private static final String TAG = "CsjManager";
    private ADConfig mConfig;
    private TTAdManager mTTAdManager;
    private TTRewardVideoAd mTTRewardVideoAd;
    /**
     * Set when an ad is shown. Click and completion durations are derived from it in whole seconds
     * by integer division, e.g. 45,900 ms gives 45.
     */
    private long startTime;
    /**
     * Static, so it is shared by every instance; init clears it before adding, so repeated init
     * calls still leave exactly three codes.
     */
    private final static List<Integer> loadErrorCodes = new ArrayList<>();

    public CsjManager() {
    }

    @Override
    public void init(Context context, ADConfig config) {
        // Returning here leaves mConfig null, so every later load logs and stops.
        if (config == null || TextUtils.isEmpty(config.getCsjAppId())) {
            return;
        }
        mConfig = config;
        //在使用SDK的任何功能前，需要调用SDK初始化函数
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId(config.getCsjAppId())
                .appName(AppUtils.getAppName(context))
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .titleBarTheme(1)  //落地页主题
                .allowShowNotify(true)  //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(true)  //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                .directDownloadNetworkType(4, 5)
                .supportMultiProcess(false)//是否支持多进程，true支持，false不支持
                .build());

        loadErrorCodes.clear();
        loadErrorCodes.add(40004);
        loadErrorCodes.add(40005);
        loadErrorCodes.add(40006);
    }

    void reset() {
        mTTRewardVideoAd = null;
    }

    /**
     * With isCache false, any held ad is dropped and a new request is made. With true, a held ad
     * is shown, so a caller can preload with one call and show with the next.
     */
    void loadRewardVideoAd(Activity mActivity, String adId, boolean isCache) {
        if (!isCache) {
            reset();
        }
        loadRewardVideoAd(mActivity, adId);
    }

    void loadRewardVideoAd(Activity mActivity, String adId) {
        if (mConfig == null) {
            EmarLogger.e(TAG, "穿山甲初始化未成功");
            return;
        }
        // The held ad is shown whatever adId is passed now; the id only matters when a new request
        // is made.
        if (mTTRewardVideoAd != null) {
            showRewardVideo(mActivity, mTTRewardVideoAd);
            return;
        }
        // The SDK ad manager is fetched once, after init has configured TTAdSdk.
        if (mTTAdManager == null)
            mTTAdManager = TTAdSdk.getAdManager();
        // Requests one ad with a reward of 1 金币 and an empty user id; the slot is rebuilt on every
        // request.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(1)  //奖励的数量
                .setUserID("")//用户id,必传参数
                .setOrientation(1)//期望视频的播放方向
                .build();
        mTTAdManager.createAdNative(mActivity).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                EmarLogger.e(TAG, "onError,i:" + i + ",s:" + s);
                reset();
                ListenerManager.getInstance().postNoADEvent(2, 7);
                ListenerManager.getInstance().postWebEvent(2, 0);
                UniversalNetUtil.uploadLog(new UploadInfoBean
                        .Builder()
                        .setVideoDockingMedia(2)
                        .setVideoPlayError(s)
                        .setClickTime(System.currentTimeMillis() + "")
                        .setSdkLogType(ADUtils.getADType(ADManager.getInstance().getCurrentAdType()))
                        .create());
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                EmarLogger.i(TAG, "onRewardVideoAdLoad");
                mTTRewardVideoAd = ttRewardVideoAd;
                ListenerManager.getInstance().postNoADEvent(2, 0);
                ListenerManager.getInstance().postWebEvent(2, 2);
                UniversalNetUtil.get(ShareUtils.getString("lotteryUrl"));
            }

            @Override
            public void onRewardVideoCached() {
                EmarLogger.i(TAG, "onRewardVideoCached");

            }
        });

    }

    /**
     * The interaction listener is attached before showRewardVideoAd so that no callback from the
     * display is missed.
     */
    private void showRewardVideo(Activity mActivity, TTRewardVideoAd ttRewardVideoAd) {
        //在获取到广告后展示
        //设置广告互动监听回调
        ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onAdShow() {
                EmarLogger.i(TAG, "onAdShow");
                // Records the start time for later durations and clears the held ad, so each
                // loaded ad is displayed once and the next load requests a new one.
                startTime = System.currentTimeMillis();
                ListenerManager.getInstance().postNoADEvent(2, 1);
                reset();

                UniversalNetUtil.decodeGet(ShareUtils.getString("adShowUrl"));
                UniversalNetUtil.uploadLog(new UploadInfoBean.Builder()
                        .setVideoDockingMedia(2)
                        .setVideoPlayTime(System.currentTimeMillis() + "")
                        .setClickTime(System.currentTimeMillis() + "")
                        .setSdkLogType(ADUtils.getADType(ADManager.getInstance().getCurrentAdType()))
                        .create());
            }

            @Override
            public void onAdVideoBarClick() {
                ListenerManager.getInstance().postNoADEvent(2, 6);
                String url = ShareUtils.getString("adUrl");
                // Appends a time parameter with & when the URL already has a query and ?
                // otherwise, e.g. "x?a=1" becomes "x?a=1&time=…".
                UniversalNetUtil.get(url + (url.contains("?") ? "&" : "?") + "time=" + System.currentTimeMillis());
                UniversalNetUtil.uploadLog(new UploadInfoBean.Builder()
                        .setVideoDockingMedia(2)
                        .setClickTime(System.currentTimeMillis() + "")
                        .setVideoDuration(String.valueOf((System.currentTimeMillis() - startTime) / 1000))
                        .setSdkLogType(ADUtils.getADType(ADManager.getInstance().getCurrentAdType()))
                        .create());
            }

            @Override
            public void onAdClose() {
                EmarLogger.i(TAG, "onAdClose");
                ListenerManager.getInstance().postNoADEvent(2, 4);
                ListenerManager.getInstance().postWebEvent(2, 1);
                UniversalNetUtil.uploadLog(new UploadInfoBean.Builder()
                        .setVideoDockingMedia(2)
                        .setVideoPlayClosed("1")
                        .setClickTime(System.currentTimeMillis() + "")
                        .setSdkLogType(ADUtils.getADType(ADManager.getInstance().getCurrentAdType()))
                        .create());
            }

            @Override
            public void onVideoComplete() {
                EmarLogger.i(TAG, "onVideoComplete");
                // Completion clears the held ad again and reports the total seconds since show.
                reset();
                ListenerManager.getInstance().postNoADEvent(2, 3);
                UniversalNetUtil.uploadLog(new UploadInfoBean.Builder()
                        .setVideoDockingMedia(2)
                        .setVideoOverTime(System.currentTimeMillis() + "")
                        .setClickTime(System.currentTimeMillis() + "")
                        .setVideoTotalTime(String.valueOf((System.currentTimeMillis() - startTime) / 1000))
                        .setSdkLogType(ADUtils.getADType(ADManager.getInstance().getCurrentAdType()))
                        .create());
            }

            @Override
            public void onVideoError() {
                EmarLogger.e(TAG, "onVideoError");
                reset();
                // Playback errors go to onError with code 101 rather than as a result code, while
                // web pages get the same (2, 0) used for load errors and skips.
                ListenerManager.getInstance().postNoADError(new EmarAdError(101, "视频播放错误"));
                ListenerManager.getInstance().postWebEvent(2, 0);
                UniversalNetUtil.uploadLog(new UploadInfoBean.Builder()
                        .setVideoDockingMedia(2)
                        .setVideoPlayError("onViewError")
                        .setClickTime(System.currentTimeMillis() + "")
                        .setSdkLogType(ADUtils.getADType(ADManager.getInstance().getCurrentAdType()))
                        .create());
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                EmarLogger.i(TAG, "onRewardVerify");
                // Reward verification posts (2, 2) to the listener and (2, 3) to web pages, then
                // uploads a log.
                ListenerManager.getInstance().postNoADEvent(2, 2);
                ListenerManager.getInstance().postWebEvent(2, 3);

                UniversalNetUtil.uploadLog(new UploadInfoBean.Builder()
                        .setVideoDockingMedia(2)
                        .setVideoExcitationIssue("1")
                        .setClickTime(System.currentTimeMillis() + "")
                        .setSdkLogType(ADUtils.getADType(ADManager.getInstance().getCurrentAdType()))
                        .create());
            }

            @Override
            public void onSkippedVideo() {
                EmarLogger.i(TAG, "onSkippedVideo");
                // A skip only notifies web pages; the OnNoEntranceListener receives nothing for
                // it.
                ListenerManager.getInstance().postWebEvent(2, 0);
            }

        });
        ttRewardVideoAd.showRewardVideoAd(mActivity);
    }

}
