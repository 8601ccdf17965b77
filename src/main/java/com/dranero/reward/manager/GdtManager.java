/*
 * Drives one rewarded-video ad through the RewardVideoAD SDK. init stores the config and starts
 * the SDK with its app id. The two loadRewardVideoAD methods either show a loaded ad that is still
 * valid or build a new RewardVideoAD with a listener and start loading it. That listener turns
 * each SDK callback into ListenerManager events, requests URLs read from ShareUtils and uploads an
 * UploadInfoBean log. State is shared between calls: adLoaded and rewardVideoAd decide whether an
 * ad is reused, and startTime, set on show, is the base for the durations logged later, so init
 * must succeed before any load call does anything.
 */
package com.dranero.reward.manager;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.dranero.reward.ADConfig;
import com.dranero.reward.bean.UploadInfoBean;
import com.dranero.reward.listener.ListenerManager;
import com.dranero.reward.util.ADUtils;
import com.dranero.reward.util.EmarLogger;
import com.dranero.reward.util.ShareUtils;
import com.dranero.reward.util.UniversalNetUtil;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import java.util.Locale;

/**
 * 广点通广告处理类
 */
public final class GdtManager implements IManager {

    private static final String TAG = "GdtManager";
    /**
     * Set true only in onADLoad and cleared by reset or by a non-reusing load; together with
     * rewardVideoAd it lets a later load call show the cached ad instead of requesting a new one.
     */
    private boolean adLoaded = false;

    private RewardVideoAD rewardVideoAd;
    private ADConfig mConfig;
    /**
     * Wall-clock milliseconds taken in onADShow; the click, complete and close logs divide the
     * elapsed time by 1000 with integer division, so 15,900 ms is logged as "15".
     */
    private long startTime;

    private Context mContext;

    @Override
    public void init(Context context, ADConfig config) {
        // A null config or an empty app id leaves mConfig unset, so every later load call only
        // logs an error and returns.
        if (config == null || TextUtils.isEmpty(config.getGdtAppId())) {
            return;
        }
        this.mConfig = config;

        GDTADManager.getInstance().initWith(context, config.getGdtAppId());
    }

    /**
     * 加载广告
     *
     * @param context  context
     * @param posId    广告位
     * @param isChange 为false时丢弃已加载的广告，重新拉取
     */
    void loadRewardVideoAD(Context context, String posId, boolean isChange) {

        if (mConfig == null) {
            EmarLogger.e(TAG, "初始化参数为null");
            return;
        }
        // 不复用已加载的广告，需要加载新广告
        if (!isChange) {
            // With adLoaded false the two-argument overload skips its reuse branch and always
            // builds a new ad.
            adLoaded = false;
            rewardVideoAd = null;
        }
        mContext = context;

        loadRewardVideoAD(context, posId);
    }

    /**
     * 加载广告，已加载且未过期的广告直接展示
     *
     * @param context
     * @param posId
     */
    void loadRewardVideoAD(Context context, String posId) {
        if (mConfig == null) {
            EmarLogger.e(TAG, "初始化参数为null");
            return;
        }
        // Reuse needs all three: onADLoad has fired, an instance exists, and the SDK reports it
        // has not been shown; an expired ad falls through to a fresh load.
        if (adLoaded && rewardVideoAd != null && !rewardVideoAd.hasShown()) {
            if (isDataAvailable(rewardVideoAd)) {
                // 展示广告
                rewardVideoAd.showAD();
                return;
            }
        }

        // The new instance replaces the field and is only loaded here, not shown; it is shown by a
        // later call that finds adLoaded true and the ad still valid.
        rewardVideoAd = new RewardVideoAD(context, mConfig.getGdtAppId(), posId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                EmarLogger.i(TAG, "onADLoad");
                // Marks the ad as loaded so that the next loadRewardVideoAD call shows it instead
                // of loading again.
                adLoaded = true;
                ListenerManager.getInstance().postNoADEvent(1, 0);
                ListenerManager.getInstance().postWebEvent(1, 2);
                UniversalNetUtil.get(ShareUtils.getString("lotteryUrl")); // 刮一刮在加载成功时上传
            }

            @Override
            public void onVideoCached() {
                EmarLogger.i(TAG, "onVideoCached");
                // 广告视频素材加载到本地后，此回调被触发，在此回调后展示激励视频广告可以保证播放的流畅性
            }

            @Override
            public void onADShow() {
                EmarLogger.i(TAG, "onADShow");
                startTime = System.currentTimeMillis();
                ListenerManager.getInstance().postNoADEvent(1, 1);
                // Clearing the flag once the ad is on screen stops a later load call from trying
                // to show this same ad again.
                reset();
                UniversalNetUtil.decodeGet(ShareUtils.getString("adShowUrl"));  //广告展示提交服务器

                UniversalNetUtil.uploadLog(new UploadInfoBean.Builder()
                        .setVideoPlayTime("" + System.currentTimeMillis())
                        .setVideoDockingMedia(1)   //仅在接入广点通视频时，上传此参数（值为1）
                        .setClickTime("" + System.currentTimeMillis())
                        .setSdkLogType(ADUtils.getADType(ADManager.getInstance().getCurrentAdType()))
                        .create()); //进行中媒体上传日志
            }

            @Override
            public void onADExpose() {
                Log.i(TAG, "onADExpose");
            }

            @Override
            public void onReward() {
                EmarLogger.i(TAG, "onReward");
                reset();
                ListenerManager.getInstance().postNoADEvent(1, 2);
                ListenerManager.getInstance().postWebEvent(1, 3);

                UniversalNetUtil.uploadLog(new UploadInfoBean.Builder()
                        .setVideoDockingMedia(1)      //仅在接入广点通视频时，上传此参数（值为1）
                        .setVideoExcitationIssue("1") //仅在接入广点通视频时，上传此参数（值为1）
                        .setClickTime("" + System.currentTimeMillis())
                        .setSdkLogType(ADUtils.getADType(ADManager.getInstance().getCurrentAdType()))
                        .create()); //进行中媒体上传日志
            }

            @Override
            public void onADClick() {
                EmarLogger.i(TAG, "onADClick");
                reset();
                ListenerManager.getInstance().postNoADEvent(1, 6);
                String clickUrl = ShareUtils.getString("adUrl");
                // Adds time as the first query parameter when the URL has no "?" and as an extra
                // one otherwise, so "u?a=1" becomes "u?a=1&time=<millis>".
                UniversalNetUtil.get(clickUrl + (clickUrl.contains("?") ? "&" : "?") + "time=" + System.currentTimeMillis());   //广告点击取客户返回来的点击地址和点击时间

                UniversalNetUtil.uploadLog(new UploadInfoBean.Builder()
                        .setVideoDockingMedia(1)          //仅在接入广点通视频时，上传此参数（值为1）
                        .setClickTime("" + System.currentTimeMillis())
                        .setVideoDuration(String.valueOf((System.currentTimeMillis() - startTime) / 1000))
                        .setSdkLogType(ADUtils.getADType(ADManager.getInstance().getCurrentAdType()))
                        .create()); //点击浮层上传日志
            }

            @Override
            public void onVideoComplete() {
                EmarLogger.i(TAG, "onVideoComplete");
                reset();
                ListenerManager.getInstance().postNoADEvent(1, 3);

                UniversalNetUtil.uploadLog(new UploadInfoBean.Builder()
                        .setVideoPlayOver("1")
                        .setVideoOverTime("" + System.currentTimeMillis())
                        .setVideoDockingMedia(1)  //仅在接入广点通视频时，上传此参数（值为1）
                        .setVideoTotalTime(String.valueOf((System.currentTimeMillis() - startTime) / 1000))
                        .setClickTime("" + System.currentTimeMillis())
                        .setSdkLogType(ADUtils.getADType(ADManager.getInstance().getCurrentAdType()))
                        .create()); //播放完成上媒体志
            }

            @Override
            public void onADClose() {
                EmarLogger.i(TAG, "onADClose");
                reset();
                ListenerManager.getInstance().postNoADEvent(1, 4);
                ListenerManager.getInstance().postWebEvent(1, 1);

                UniversalNetUtil.uploadLog(new UploadInfoBean.Builder()
                        .setVideoDockingMedia(1)
                        .setVideoPlayClosed("1")
                        .setVideoDuration(String.valueOf((System.currentTimeMillis() - startTime) / 1000))
                        .setClickTime("" + System.currentTimeMillis())
                        .setSdkLogType(ADUtils.getADType(ADManager.getInstance().getCurrentAdType()))
                        .create()); //关闭广告上传日志
            }

            @Override
            public void onError(AdError adError) {
                EmarLogger.e(TAG, String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
                        adError.getErrorCode(), adError.getErrorMsg()));
                reset();
                ListenerManager.getInstance().postNoADEvent(1, 7);
                // Every error posts no-AD event (1, 7); error code 5002 then posts web event (1,
                // 4), and any other code posts (1, 0).
                if (adError.getErrorCode() == 5002) {
                    ListenerManager.getInstance().postWebEvent(1, 4);
                } else {
                    ListenerManager.getInstance().postWebEvent(1, 0);
                }

                UniversalNetUtil.uploadLog(new UploadInfoBean.Builder()
                        .setVideoDockingMedia(1)
                        .setVideoPlayError(adError.getErrorMsg())
                        .setClickTime("" + System.currentTimeMillis())
                        .setSdkLogType(ADUtils.getADType(ADManager.getInstance().getCurrentAdType()))
                        .create()); //播放异常上传媒体日志
            }
        });

        // Loading is asynchronous; the outcome arrives only through the listener callbacks above.
        rewardVideoAd.loadAD();
    }

    // 一个广告配送请求，在调用show广告展示广告之前，都需要调用该方法，判断广告资源是否有效

    /**
     * 判断广告是否有效，过期时间前留1000ms缓冲
     *
     * @param rewardVideoAD rewardVideoAD
     * @return 有效返回true，无效返回false
     */
    boolean isDataAvailable(RewardVideoAD rewardVideoAD) {
        // Keeps a 1000 ms margin on the elapsedRealtime clock: with an expire timestamp of 50,000,
        // the ad counts as valid only while elapsedRealtime is below 49,000.
        return SystemClock.elapsedRealtime() < rewardVideoAD.getExpireTimestamp() - 1000;
    }

    /**
     * Clears only the flag; rewardVideoAd stays set, but the reuse check fails until another
     * onADLoad.
     */
    void reset() {
        adLoaded = false;
    }
}
