/*
 * Loads and shows one reward-video ad, taking it from one of three sources: the tt SDK, a qq
 * RewardVideoAD, or a native bean whose video is pre-cached through an HttpProxyCacheServer.
 * loadAd clears all per-request state before handing off to the base class, and the overridden
 * hooks below then start the matching load. On any load failure they report a status and call
 * dispatchAd. When onNoDefaultAd is reached, the class either repeats one pass from position zero
 * or falls back to a default landing URL, whose serve counts are kept per day through ShareUtils.
 * show(activity) presents the first source that holds a loaded ad, and every event goes to
 * rewardAdListener.
 */
package com.dranero.sspsdk.ads;

import app.log.Logger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.dranero.adcommon.activity.SdkRewardVideoActivity;
import com.dranero.adcommon.ads.adbean.AdEmarNativeInfoDataImp;
import com.dranero.adcommon.ads.info.AdType;
import com.dranero.adcommon.ads.info.ChannelType;
import com.dranero.adcommon.utils.ClickActionDealUtils;
import com.dranero.adcommon.utils.JsonUtils;
import com.dranero.reward.util.ShareUtils;
import com.dranero.adcommon.utils.StringUtils;
import com.dranero.sspsdk.ads.adbean.RewardAdPlaceUserConfig;
import com.dranero.sspsdk.bean.AdNativeInfoBean;
import com.dranero.sspsdk.callback.RewardAdListener;
import com.dranero.sspsdk.callback.VideoPlayAd;
import com.dranero.sspsdk.sdk.SdkManager;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds one request at a time in its source fields; show checks them in a fixed order, so loadAd
 * nulls them all to keep an ad from an earlier request from being shown.
 */
public class SdkRewardVideoAd extends BasicAd implements VideoPlayAd {
    /**
     * When null, the tt slot falls back to a 720x1280 image size and sets no reward name, amount,
     * orientation or given user id.
     */
    private RewardAdPlaceUserConfig rewardAdPlaceUserConfig;

    /**
     * Only the tt and qq cache callbacks set this true; the native-bean path reports cache
     * completion through cacheReport instead and leaves this flag untouched.
     */
    private boolean isCache = false;

    /**
     * Set only once a tt load succeeds; show tries it before every other source.
     */
    private TTRewardVideoAd mttRewardVideoAd;
    private RewardVideoAD rewardVideoAD;
    /**
     * Kept together with cacheListener so unregisterCacheListener can detach the listener on the
     * next load or on destroy.
     */
    private HttpProxyCacheServer proxy;
    private CacheListener cacheListener;
    /**
     * First bean of the native list; show packs it into the Intent for SdkRewardVideoActivity.
     */
    private AdNativeInfoBean nativeInfoBean;
    /**
     * Built by onNoDefaultAd; show opens it only when isAutoShowDefault is false, because
     * otherwise it was already opened.
     */
    private AdEmarNativeInfoDataImp adEmarNativeInfoDataImp;
    //是否运行默认广告
    private AtomicBoolean hasRunDefault = new AtomicBoolean(false);
    //    轮换次数
    private int adChangeCount = 0;
    /**
     * When true, onNoDefaultAd opens the default landing page at once; when false, it reports
     * error 10000 and leaves the page for show.
     */
    private boolean isAutoShowDefault = true;
    //缓存完成是否已回调
    private AtomicBoolean cacheReport = new AtomicBoolean(false);

    public SdkRewardVideoAd(Context context, String adId) {
        super(context, adId, null, AdType.AD_TYPE_REWARD_VIDEO);
    }

    public SdkRewardVideoAd(Context applicationContext, String id, ViewGroup adContainer) {
        super(applicationContext, id, adContainer, AdType.AD_TYPE_REWARD_VIDEO);
    }


    @Override
    protected void createOtherCommonView(String adId) {
        // Compares the platform code case-insensitively with the tt channel name; any other code
        // goes straight to dispatchAd, so this hook only serves tt.
        if (ChannelType.TT_CHANNEL_TYPE.getChannelName().equalsIgnoreCase(getCurrentPlatformCode())) {
            loadCommonTtRewardVideo(adId);
        } else {
            dispatchAd();
        }

    }

    @Override
    protected void createView(List<AdNativeInfoBean> adNativeInfoBeans) {
        // A null or empty list reports status 7 with "dsp no ad" and calls dispatchAd; when there
        // are several beans, only the first one is used.
        if (adNativeInfoBeans != null && adNativeInfoBeans.size() > 0) {
            nativeInfoBean = adNativeInfoBeans.get(0);
            // Without a video URL there is nothing to cache or play, so the request fails over
            // exactly as it does for an empty list.
            if (StringUtils.isEmpty(nativeInfoBean.getAdVideoUrl())) {
                dealOtherStatusReport(7, getCurrentPlatformInfo() + "onAdLoad", "error code: errorMsg:dsp video url is empty");
                dispatchAd();
                return;
            }
            proxy = SdkManager.getInstance().getProxy();
            String videoUrl = nativeInfoBean.getAdVideoUrl();
            // With the second argument true, the videocache proxy returns a local file URI if the
            // video is already fully cached, and otherwise a proxy URL that caches while playing.
            String localUrl = proxy.getProxyUrl(videoUrl, true);
            nativeInfoBean.setCacheVideoUrl(localUrl);
            // onAdLoad fires before caching finishes, so the caller always hears of the ad before
            // onCacheVideoFinish.
            if (rewardAdListener != null) {
                rewardAdListener.onAdLoad();
            }
            cacheListener = new CacheListener() {
                @Override
                public void onCacheAvailable(File file, String url, int percentsAvailable) {
                    // Partial progress is ignored; only a fully cached file counts as finished.
                    if (percentsAvailable == 100) {
                        if (cacheReport.compareAndSet(false, true)) {
                            if (rewardAdListener != null) {
                                rewardAdListener.onCacheVideoFinish();
                            }
                        }
                    }
                }
            };
            // The listener is registered for this one video URL and stored in a field, so the next
            // loadAd or destroyAd can remove it from the shared proxy.
            proxy.registerCacheListener(cacheListener, videoUrl);
        } else {
            dealOtherStatusReport(7, getCurrentPlatformInfo() + "onAdLoad", "error code: errorMsg:dsp no ad");
            dispatchAd();
        }
    }

    @Override
    protected void requestQqAd(String qqId) {
        Logger.debug(TAG, "============requestQqAd==========" + qqId);
        // Fails over before building the qq ad object, which needs a context.
        if (context == null) {
            dealOtherStatusReport(7, getCurrentPlatformInfo() + "onAdLoad", "error code: errorMsg:context为空");
            dispatchAd();
            return;
        }
        // qqAppId comes from the base class; results arrive only through the listener below, and
        // loadAD starts the request.
        rewardVideoAD = new RewardVideoAD(context, qqAppId, qqId, new RewardVideoADListener() {

            @Override
            public void onADLoad() {
                Logger.debug(TAG, "qq onADLoad" + " adid:" + adId + "  不会回调给客户端");
                //不回calback
                dealOtherStatusReport(6, getCurrentPlatformInfo() + "onAdLoad", "");

            }

            @Override
            public void onVideoCached() {
                Logger.debug(TAG, "qq onVideoCached " + " adid:" + adId);

                isCache = true;
                //缓存完成后通知加载
                if (rewardAdListener != null) {
                    // If onError, loadAd or destroyAd has already cleared rewardVideoAD, onAdLoad
                    // is skipped, but onCacheVideoFinish below still fires.
                    if (rewardVideoAD != null) {
                        rewardAdListener.onAdLoad();
                    }
                    rewardAdListener.onCacheVideoFinish();
                }
            }


            @Override
            public void onADShow() {
                //展示不再回调，这样展示自己的回调
                Logger.debug(TAG, "onADShow" + " adid:" + adId);

            }

            @Override
            public void onADExpose() {
                Logger.debug(TAG, "qq onADExpose " + " adid:" + adId);
//                曝光回调
                if (rewardAdListener != null) {
                    // Exposure, not onADShow, drives onAdViewShow and status 8 for the qq source.
                    rewardAdListener.onAdViewShow(getCurrentPlatform());
                }
                dealOtherStatusReport(8, getCurrentPlatformInfo() + "onAdLoad", "");

            }

            @Override
            public void onReward() {
                Logger.debug(TAG, "qq onReward" + " adid:" + adId);
                if (rewardAdListener != null) {
                    // Always reports a verified reward of amount 1 with a fixed name, since this
                    // callback carries no reward values.
                    rewardAdListener.onRewardVerify(true, 1, "广点通激励");
                }

            }

            @Override
            public void onADClick() {
                Logger.debug(TAG, "qq onADClick" + " adid:" + adId);
                if (rewardAdListener != null) {
                    rewardAdListener.onAdViewClick();
                }
                // The click is reported under status 9 after the listener is told.
                dealOtherStatusReport(9, getCurrentPlatformInfo() + "onAdLoad", "");
            }


            @Override
            public void onVideoComplete() {
                Logger.debug(TAG, "qq onVideoComplete" + " adid:" + adId);

            }

            @Override
            public void onADClose() {
                Logger.debug(TAG, "qq onADClose" + " adid:" + adId);
                if (rewardAdListener != null) {
                    rewardAdListener.onAdClose();
                }
                // A closed ad has been used up, so isCache goes back to false and isCache() no
                // longer claims a ready video.
                isCache = false;
            }

            @Override
            public void onError(AdError adError) {
                // A null adError still falls through to clear the ad and call dispatchAd; only the
                // report is skipped.
                if (adError != null) {
                    dealOtherStatusReport(7, getCurrentPlatformInfo() + "onAdLoad", "error code:" + adError.getErrorCode() + " errorMsg:" + adError.getErrorMsg());

                }
                // Clearing the failed ad keeps show from calling showAD on it.
                rewardVideoAD = null;
                dispatchAd();
            }
        });
        rewardVideoAD.loadAD();
    }


    @Override
    protected void requestBdAd(String bdId) {

    }

    private void loadCommonTtRewardVideo(String codeId) {

        Logger.debug(TAG, "进入loadCommonTtRewardVideo方法中，准备请求tt 激励视频:" + codeId);
        // Cleared first so isCache() cannot report a cached video left over from an earlier tt ad
        // while this load is pending.
        isCache = false;
        AdSlot.Builder adSlotBuilder = new AdSlot.Builder()
                .setCodeId(codeId) // 广告位id
                .setSupportDeepLink(true);
        if (rewardAdPlaceUserConfig != null) {
            // Both sides must be positive, or the default is used: a config of 1080x0 yields
            // 720x1280.
            if (rewardAdPlaceUserConfig.getAdWidth() > 0 && rewardAdPlaceUserConfig.getAdHeight() > 0) {
                adSlotBuilder.setImageAcceptedSize(rewardAdPlaceUserConfig.getAdWidth(), rewardAdPlaceUserConfig.getAdHeight());
            } else {
                adSlotBuilder.setImageAcceptedSize(720, 1280);
            }
            if (!StringUtils.isEmpty(rewardAdPlaceUserConfig.getRewardName())) {
                adSlotBuilder.setRewardName(rewardAdPlaceUserConfig.getRewardName());
            }
            // A count of zero or less leaves the amount unset on the slot.
            if (rewardAdPlaceUserConfig.getRewardCount() > 0) {
                adSlotBuilder.setRewardAmount(rewardAdPlaceUserConfig.getRewardCount());
            }
            if (!StringUtils.isEmpty(rewardAdPlaceUserConfig.getUserId())) {
                adSlotBuilder.setUserID(rewardAdPlaceUserConfig.getUserId());
            } else {
                // Without a configured user id, each load sends a fresh random UUID, so repeat
                // loads do not share an id.
                adSlotBuilder.setUserID(UUID.randomUUID().toString());
            }
            // Orientation is passed only when positive; zero leaves it unset.
            if (rewardAdPlaceUserConfig.getOrientation() > 0) {
                adSlotBuilder.setOrientation(rewardAdPlaceUserConfig.getOrientation());
            }
        } else {
            adSlotBuilder.setImageAcceptedSize(720, 1280);
        }
        //设置期望模板广告的大小
        adSlotBuilder.setExpressViewAcceptedSize(500, 500);
        AdSlot adSlot = adSlotBuilder.build();

        TTAdManager ttAdManager = SdkManager.getInstance().getTtAdManager();
        // The context is checked after the slot is built; a null context reports status 7 and
        // calls dispatchAd without touching the SDK.
        if (context == null) {
            dealOtherStatusReport(7, "reward video Ad failed", "error code: errorMsg:context为空");
            dispatchAd();
            return;
        }
        // When ttAdManager is null, the failure is reported and the next platform is tried.
        if (ttAdManager != null) {
            Logger.debug(TAG, "开始加载 tt 激励视频:" + codeId);

            // Uses the application context to create the native loader, so the load does not hold
            // the caller's Activity.
            ttAdManager.createAdNative(context.getApplicationContext()).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    Logger.debug(TAG, "tt   onError  " + message + " adid:" + adId);
                    // Reports status 7 with the SDK's code and message, then calls dispatchAd.
                    dealOtherStatusReport(7, "reward video Ad failed", "error code:" + code + " errorMsg:" + message);
                    dispatchAd();
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    Logger.debug(TAG, "tt   onRewardVideoAdLoad  ");
                    // Stored before the listeners are attached, and show picks it up first.
                    mttRewardVideoAd = ad;
                    ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                        @Override
                        public void onAdShow() {
                            Logger.debug(TAG, "tt   onAdShow  adid:" + adId);
                            //激励视频广告展示
                            if (rewardAdListener != null) {
                                rewardAdListener.onAdViewShow(getCurrentPlatform());
                            }
                            // The same status 8 as the qq exposure, labelled onAdShow.
                            dealOtherStatusReport(8, getCurrentPlatformInfo() + "onAdShow", "");
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            Logger.debug(TAG, "tt   onAdVideoBarClick  adid:" + adId);
                            if (rewardAdListener != null) {
                                rewardAdListener.onAdViewClick();
                            }
                            dealOtherStatusReport(9, getCurrentPlatformInfo() + "onAdClick", "");
                        }

                        @Override
                        public void onAdClose() {
                            Logger.debug(TAG, "tt   onAdClose  adid:" + adId);
                            // callbackControlVo records that close was delivered, so repeated tt
                            // close callbacks reach the caller only once.
                            if (rewardAdListener != null && !callbackControlVo.isCloseCall()) {
                                rewardAdListener.onAdClose();
                                callbackControlVo.setCloseCall(true);
                            }
                        }

                        //视频播放完成回调
                        @Override
                        public void onVideoComplete() {
                            Logger.debug(TAG, "tt   onVideoComplete  adid:" + adId);

                        }

                        @Override
                        public void onVideoError() {
                            if (rewardAdListener != null) {
                                // A playback error is reported as -100 with the same message as
                                // the final no-ad case; no dispatchAd follows, since the ad had
                                // already loaded.
                                rewardAdListener.onAdError(-100, "对不起，没有收到广告");
                            }
                        }

                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                            Logger.debug(TAG, "tt   onRewardVerify  " + rewardName + " adid:" + adId);
                            if (rewardAdListener != null) {
                                // The SDK's verify flag, amount and name are passed through
                                // unchanged.
                                rewardAdListener.onRewardVerify(rewardVerify, rewardAmount, rewardName);
                            }
                        }

                        @Override
                        public void onSkippedVideo() {

                        }
                    });
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            // The download callbacks are forwarded without byte counts or file
                            // names; idle and finished are not forwarded at all.
                            if (rewardAdListener != null) {
                                rewardAdListener.onDownloadActive();
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            if (rewardAdListener != null) {
                                rewardAdListener.onDownloadPaused();
                            }
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            if (rewardAdListener != null) {
                                rewardAdListener.onDownloadFailed();
                            }
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            if (rewardAdListener != null) {
                                rewardAdListener.onInstall();
                            }
                        }
                    });
                    // Status 6 and onAdLoad come only after both listeners are attached, so a show
                    // call made from onAdLoad finds a fully wired ad.
                    dealOtherStatusReport(6, getCurrentPlatformInfo() + "onAdLoad", "");
                    if (rewardAdListener != null) {
                        rewardAdListener.onAdLoad();
                    }

                }


                @Override
                public void onRewardVideoCached() {
                    Logger.debug(TAG, "tt   onRewardVideoCached  ");
                    // Unlike the qq path, onAdLoad was already sent at load time, so only cache
                    // completion is reported here.
                    isCache = true;
                    if (rewardAdListener != null) {
                        rewardAdListener.onCacheVideoFinish();
                    }
                }

            });
        } else {
            dealOtherStatusReport(7, "reward video Ad failed", "error code: errorMsg:ttAdManager为空");
            dispatchAd();
        }
    }

    @Override
    public void destroyAd() {
        // After the base cleanup, the cache listener is detached and both SDK ads are dropped, so
        // a later show finds no tt or qq ad.
        super.destroyAd();
        unregisterCacheListener();
        if (mttRewardVideoAd != null) {
            mttRewardVideoAd = null;
        }
        if (rewardVideoAD != null) {
            rewardVideoAD = null;
        }
    }

    /** 取下本广告挂在共用缓存代理上的监听 */
    private void unregisterCacheListener() {
        // Both references are needed to detach; clearing cacheListener afterwards makes a second
        // call a no-op.
        if (proxy != null && cacheListener != null) {
            proxy.unregisterCacheListener(cacheListener);
        }
        cacheListener = null;
    }

    /**
     * True only for a tt or qq video that has finished caching and, for qq, has not been closed.
     */
    public boolean isCache() {
        return isCache;
    }

    @Override
    public void loadAd() {
        //初始化开始信息
        unregisterCacheListener();
        proxy = null;
        nativeInfoBean = null;
        // Re-armed so that the next native video can report cache completion once more.
        cacheReport.set(false);

        hasRunDefault.set(false);
        // Rotation restarts from zero for each request, allowing one extra pass again.
        adChangeCount = 0;
        mttRewardVideoAd = null;
        rewardVideoAD = null;
        adEmarNativeInfoDataImp = null;
        // An empty ad id reports error 102 and returns before super.loadAd, so no platform is
        // requested.
        if (StringUtils.isEmpty(adId)) {
            if (rewardAdListener != null) {
                rewardAdListener.onAdError(102, "广告位id为空");
            }
            return;
        }
        super.loadAd();
    }

    @Override
    protected void onNoDefaultAd() {
        super.onNoDefaultAd();
        Logger.info(TAG, "激励视频 走到默认广告：errorFunction:==========**************===========是否开启轮换："
                + isOpenAdConfig + "=======********====轮数：" + (adChangeCount + 1));
        // With rotation on, the first call raises the count to 1 and starts another pass; the
        // second raises it to 2 and falls through to the default ad. With rotation off, the
        // default is used at once.
        if (isOpenAdConfig && ++adChangeCount < 2) {
            // Cleared so the repeat pass does not carry the previous pass's record.
            if (lastPvPlatformMap != null) {
                lastPvPlatformMap.clear();
            }
            //每次从头开始
            adRequestPosition = 0;
            dispatchAd();
        } else {
            // The default path runs at most once per loadAd, even if onNoDefaultAd is reached
            // again.
            if (hasRunDefault.compareAndSet(false, true)) {
                if (defaultTotalAdMap != null && !defaultTotalAdMap.isEmpty()) {
                    if (currentDefaultMap == null) {
                        String currentTime = StringUtils.getDateString(System.currentTimeMillis());
                        // Saved counts are reused only when the stored date string equals today's;
                        // otherwise today's date is stored and counting starts from an empty map.
                        if (currentTime.equals(ShareUtils.getString("defaultAdRecordTime"))) {
                            currentDefaultMap = JsonUtils.parseJsonToMap(ShareUtils.getString("defaultAdRecordValue"), Integer.class);
                        } else {
                            ShareUtils.putString("defaultAdRecordTime", currentTime);
                        }
                    }
                    // Covers both a new day and a saved value that parsed to null.
                    if (currentDefaultMap == null) {
                        currentDefaultMap = new HashMap<>();
                    }
//                    当前的打底广告所有已获取的轮次数

                    for (Map.Entry<String, Integer> entry : defaultTotalAdMap.entrySet()) {
                        Integer currentDefaultCount = currentDefaultMap.get(entry.getKey());
                        if (currentDefaultCount == null) {
                            // A key with no count is served and stored as 1; its limit is not
                            // compared on this first serve.
                            adEmarNativeInfoDataImp = new AdEmarNativeInfoDataImp();
                            adEmarNativeInfoDataImp.setLanding_type(2);
                            adEmarNativeInfoDataImp.setClick_url(entry.getKey());
                            //为空存在个数
                            currentDefaultMap.put(entry.getKey(), 1);
                            // The new count is saved before the page opens, so a crash while
                            // opening still counts the serve.
                            ShareUtils.putString("defaultAdRecordValue", JsonUtils.mapToJson(currentDefaultMap));
                            if (isAutoShowDefault) {
                                ClickActionDealUtils.onAdClickEvent(context, adEmarNativeInfoDataImp, null);
                            } else {
                                // With a listener present, error 10000 tells the caller a default
                                // is waiting for show, and the method returns without the -100
                                // error below.
                                if (rewardAdListener != null) {
                                    rewardAdListener.onAdError(10000, "提供默认广告");
                                    return;
                                }
                            }
                            // After an auto-opened default, the loop exits and the caller still
                            // receives -100 below.
                            break;
                        }
                        if (currentDefaultCount < entry.getValue()) {
                            adEmarNativeInfoDataImp = new AdEmarNativeInfoDataImp();
                            adEmarNativeInfoDataImp.setLanding_type(2);
                            adEmarNativeInfoDataImp.setClick_url(entry.getKey());
                            //原基础上+1
                            currentDefaultMap.put(entry.getKey(), currentDefaultCount + 1);
                            ShareUtils.putString("defaultAdRecordValue", JsonUtils.mapToJson(currentDefaultMap));
                            if (isAutoShowDefault) {
                                ClickActionDealUtils.onAdClickEvent(context, adEmarNativeInfoDataImp, null);
                            } else {
                                if (rewardAdListener != null) {
                                    rewardAdListener.onAdError(10000, "提供默认广告");
                                    return;
                                }
                            }
                            break;
                        }
                    }
                }
                // Reached when there is no default map, when every key has hit its limit, or after
                // an auto-opened default.
                if (rewardAdListener != null) {
                    rewardAdListener.onAdError(-100, "对不起，没有收到广告");
                }
            }
        }
    }

    /**
     * Takes effect only if set before the load reaches onNoDefaultAd; it also decides whether show
     * opens the default.
     */
    public void setAutoShowDefault(boolean autoShowDefault) {
        isAutoShowDefault = autoShowDefault;
    }

    public void setRewardAdPlaceUserConfig(RewardAdPlaceUserConfig rewardAdPlaceUserConfig) {
        this.rewardAdPlaceUserConfig = rewardAdPlaceUserConfig;
        // Kept here for the tt slot and passed to the base class as well.
        setAdPlaceUserConfig(rewardAdPlaceUserConfig);
    }

    public void show(Activity activity) {
        Logger.info(TAG, "show      激励视频==============");

        try {
            if (!activity.isFinishing()) {
                // A reference comparison: the ad shows only in the Activity it was constructed
                // with, so an instance built with an application context never shows anything
                // here.
                if (activity == context) {
                    if (mttRewardVideoAd != null) {
                        Logger.info(TAG, "show      激励视频==============头条============");
                        mttRewardVideoAd.showRewardVideoAd(activity);
                    } else if (rewardVideoAD != null) {
                        // If showAD throws, the error is printed and dispatchAd is called instead
                        // of showing.
                        try {
                            Logger.info(TAG, "show      激励视频==============广点通============");
                            rewardVideoAD.showAD();
                        } catch (Exception e) {
                            e.printStackTrace();
                            dispatchAd();
                        }
                    } else if (adInterface != null) {
                        Logger.info(TAG, "show      激励视频==============adInterface============" + adInterface);
                        adInterface.showAd();
                    } else if (nativeInfoBean != null) {
                        Logger.info(TAG, "show      激励视频==============mssp的激励视频============");
                        Intent sdkRewardVideoActivityIntent = new Intent(activity, SdkRewardVideoActivity.class);
                        // Both Context references are cleared before the bean goes into the
                        // Intent.
                        nativeInfoBean.setContext(null);
                        nativeInfoBean.getEmarNativeInfoDataImp().setContext(null);
                        sdkRewardVideoActivityIntent.putExtra("videoInfo", nativeInfoBean);

                        sdkRewardVideoActivityIntent.putExtra("config", adPlaceConfigBean);
                        sdkRewardVideoActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The listener cannot travel in an Intent, so it is handed over through a
                        // static field; a later show replaces it.
                        SdkRewardVideoActivity.adListener = rewardAdListener;
                        if (activity != null) {
                            activity.startActivity(sdkRewardVideoActivityIntent);
                        }
                    } else if (adEmarNativeInfoDataImp != null && !isAutoShowDefault) {
                        Logger.info(TAG, "show      激励视频==============h5的打底广告============");
                        ClickActionDealUtils.onAdClickEvent(activity, adEmarNativeInfoDataImp, null);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 仅供测试用
     */
    public void testDspRewardAd() {
        // Builds a native bean by hand and opens the player activity directly, with no load
        // request, platform dispatch or static listener hand-off like the one show performs.
        nativeInfoBean = new AdNativeInfoBean();
        String videoUrl = "http://adsmind.ugdtimg.com/ads_svp_video__0b6byiaboaaaxuag6qwhdnpbvqqec7baaf2a.f40.mp4"
                ;
        videoUrl = "https://media-one.example/%E8%A7%86%E9%A2%91-4-8/8ed07f4c-b73a-4725-8a55-2cff90add17f.mp4";
        // Only this last assignment is the URL that is cached and played.
        videoUrl = "http://media-two.example/mda-kfinmcr02ksdjre6/mda-kfinmcr02ksdjre6.mp4"
                ;
        HttpProxyCacheServer proxy = SdkManager.getInstance().getProxy();
        String localUrl = proxy.getProxyUrl(videoUrl, true);
        nativeInfoBean.setAdVideoUrl(videoUrl);
        nativeInfoBean.setVideoDuration(0);
        nativeInfoBean.setAdTitle("线上赚钱，注册就送20元红包");
        nativeInfoBean.setAdDescription("靠谱的app赚钱平台，新人注册就送20元红包，每天签到也送红包");
        proxy.registerCacheListener(new CacheListener() {
            @Override
            public void onCacheAvailable(File file, String url, int percentsAvailable) {
                if (percentsAvailable == 100) {
                    if (rewardAdListener != null) {
                        rewardAdListener.onCacheVideoFinish();
                    }
                }
            }
        }, videoUrl);
        // The proxy URL was computed before the listener was registered, and it is the one the
        // activity receives.
        nativeInfoBean.setCacheVideoUrl(localUrl);
        Intent sdkRewardVideoActivityIntent = new Intent(context, SdkRewardVideoActivity.class);
        sdkRewardVideoActivityIntent.putExtra("videoInfo", nativeInfoBean);
        sdkRewardVideoActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context != null) {
            context.startActivity(sdkRewardVideoActivityIntent);
        }
    }
}
