/*
 * Loads and shows ads from the Kuaishou SDK (KsAdSDK) for one ad slot, working for the shared
 * basicAd coordinator inherited from BaseAdsImpl. loadAd picks one of five request methods by
 * initChannelType. Each one builds a KsScene from the numeric slot id and calls the SDK load
 * manager. Its callbacks report status codes through basicAd (6 loaded, 7 failed, 8 shown, 9
 * clicked), forward events to basicAd's listeners, and call basicAd.nextPlatform on failure so
 * another platform can be tried. Reward and full-screen ads are cached in fields and played later
 * by showAd. Draw and feed ads are handed over as wrapped beans, and splash ads are shown at once
 * as a fragment inside mAdContainer.
 */
package com.dranero.sspsdk.ads.impl;

import app.log.Logger;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dranero.adcommon.ads.adbean.AdNativeAdInfoImp;
import com.dranero.adcommon.ads.info.ChannelType;
import com.dranero.adcommon.bean.AdPlaceConfigBean;
import com.dranero.sspsdk.ads.adbean.AdPlaceUserConfig;
import com.dranero.sspsdk.ads.view.DrawExpressAd;
import com.dranero.sspsdk.bean.AdNativeInfoBean;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 快手
 */
public class KuaiShouAdsImpl extends BaseAdsImpl{

    /**
     * 全屏视频
     */
    private KsFullScreenVideoAd mFullScreenVideoAd;

    /**
     * 激励视频物料对象
     */
    private KsRewardVideoAd mRewardVideoAd;

    /**
     * 当前广告id
     */
    private String adId;

    /**
     * Starts a load for the slot adPlaceId. The adId argument is kept only for splash log lines,
     * and each request method parses adPlaceId into a long.
     */
    @Override
    public void loadAd(String adPlaceId, String adId) {
        // Read later by the splash callbacks, which log it through KuaiShouAdsImpl.this.adId.
        this.adId = adId;
        // Both cached ads are dropped before every load, so showAd cannot play an ad left over
        // from an earlier load of another type.
        mRewardVideoAd = null;
        mFullScreenVideoAd = null;
        Logger.log(TAG, "快手请求广告 广告id："+adPlaceId +" initChannelType:"+initChannelType);
        try {
            // Ad types this adapter does not handle go straight to the next platform instead of
            // failing silently.
            switch (initChannelType){
                //激励视频
                case AD_TYPE_REWARD_VIDEO:
                    requestRewardAd(adPlaceId);
                    break;
                //draw视频
                case AD_TYPE_DRAW_VIDEO:
                    requestDrawAd(adPlaceId);
                    break;
                //信息流
                case AD_TYPE_INFO:
                    requestInfoAd(adPlaceId);
                    break;
                //全屏
                case AD_TYPE_FULL_SCREEN_VIDEO:
                    requestFullScreenAd(adPlaceId);
                    break;
                //开屏
                case AD_TYPE_SPLASH:
                    requestSplashAd(adPlaceId);
                    break;
                default:
                    basicAd.nextPlatform();
                    break;
            }
        }catch (Exception e){
            // Anything thrown while the request is being set up, such as a NumberFormatException
            // from a non-numeric slot id, is caught here and also passes control to the next
            // platform.
            e.printStackTrace();
            basicAd.nextPlatform();
        }
    }

    /**
     * 请求drawAd
     * @param adId
     */
    private void requestDrawAd(String adId) {
        // Ad count rule: when a user config exists, its count is used if above zero, otherwise 1,
        // and the server config is not consulted. Example: a user config with adCount 0 gives 1,
        // even if the server config says 3. Only a null user config falls back to
        // getAdPlaceConfig().getAdNumber(), again only if that is above zero.
        AdPlaceUserConfig adPlaceUserConfig = basicAd.getAdPlaceUserConfig();
        int adCount = 1;
        if (adPlaceUserConfig != null) {
            if(adPlaceUserConfig.getAdCount() > 0){
                adCount = adPlaceUserConfig.getAdCount();
            }
        }else{
            AdPlaceConfigBean adPlaceConfig = basicAd.getAdPlaceConfig();
            if(adPlaceConfig.getAdNumber() > 0){
                adCount = adPlaceConfig.getAdNumber();
            }
        }
        // 创建视频流的AdScene对象
        KsScene scene = new KsScene.Builder(Long.valueOf(adId))
                .adNum(adCount)
                .build();
        // A failed load reports code 7 and moves on to the next platform.
        KsAdSDK.getLoadManager().loadDrawAd(scene, new KsLoadManager.DrawAdListener() {
            @Override
            public void onError(int errorCode, String msg) {
                Logger.log(TAG, "onError msg:"+msg +" code:"+errorCode);
                basicAd.dealOtherStatusReport(7,ChannelType.KUAISHOU_CHANNEL_TYPE.getChannelName()+"_rewardvideo","error code:"+errorCode+" errorMsg:"+msg);
                basicAd.nextPlatform();
            }

            @Override
            public void onDrawAdLoad(List<KsDrawAd> list) {
                Logger.log(TAG, "onDrawAdLoad");
                // Each non-null KsDrawAd is wrapped in a DrawExpressAd, which carries the request
                // id, the current platform as a string and a draw view built from mContext, and is
                // then placed in an AdNativeInfoBean.
                if(list != null && !list.isEmpty()){
                    List<AdNativeInfoBean> drawAdList = new ArrayList<>();
                    for(KsDrawAd ad:list){
                        if(ad == null){
                            continue;
                        }
                        DrawExpressAd drawExpressAd = new DrawExpressAd();
                        AdNativeInfoBean nativeInfoBean = new AdNativeInfoBean();
                        drawExpressAd.setKsDrawAd(ad);
                        drawExpressAd.setRequestId(basicAd.getRequestId());
                        drawExpressAd.setSourceAdId(""+basicAd.getCurrentPlatform());
                        drawExpressAd.setDrawView(ad.getDrawView(mContext));
                        nativeInfoBean.setDrawAd(drawExpressAd);
                        drawAdList.add(nativeInfoBean);
                        // The per-ad listener is read from drawExpressAd when the event fires, not
                        // when the ad is wrapped, so a listener attached after delivery still gets
                        // clicks and shows. These use dealOtherStatusReportMoreAd with 9 and 8.
                        ad.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked() {
                                Logger.log(TAG, "onAdClicked");
                                basicAd.dealOtherStatusReportMoreAd(9,"drawAdClick","","");
                                if(drawExpressAd.getDrawAdListener() != null){
                                    drawExpressAd.getDrawAdListener().onAdClick(drawExpressAd);
                                }
                            }

                            @Override
                            public void onAdShow() {
                                Logger.log(TAG, "onAdShow");
                                basicAd.dealOtherStatusReportMoreAd(8,"drawAdShow","","");
                                if(drawExpressAd.getDrawAdListener() != null){
                                    drawExpressAd.getDrawAdListener().onAdShow(drawExpressAd);
                                }
                            }

                            // Playback progress callbacks are accepted but have no effect.
                            @Override
                            public void onVideoPlayStart() {

                            }

                            @Override
                            public void onVideoPlayPause() {

                            }

                            @Override
                            public void onVideoPlayResume() {

                            }

                            @Override
                            public void onVideoPlayEnd() {

                            }

                            @Override
                            public void onVideoPlayError() {

                            }
                        });
                    }
                    // If every entry was null, or no ad listener is set, nothing is delivered and
                    // the next platform is tried.
                    if(basicAd.getAdListener() != null && !drawAdList.isEmpty()){
                        basicAd.getAdListener().onDataLoadSuccess(drawAdList);
                    }else{
                        basicAd.nextPlatform();
                    }
                }else{
                    // A null or empty result counts as a failure with code 7.
                    basicAd.dealOtherStatusReport(7,ChannelType.KUAISHOU_CHANNEL_TYPE.getChannelName()+"_rewardvideo","error code:"+"no"+" errorMsg:"+"list is empty");
                    basicAd.nextPlatform();
                }
            }
        });
    }

    /**
     * 全屏广告
     * @param adId
     */
    private void requestFullScreenAd(String adId) {
        // The scene carries only the slot id, with no count or size.
        KsScene scene = new KsScene.Builder(Long.valueOf(adId)).build();
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int errorCode, String msg) {
                Logger.log(TAG, "onError msg:"+msg +" code:"+errorCode);
                basicAd.dealOtherStatusReport(7,ChannelType.KUAISHOU_CHANNEL_TYPE.getChannelName()+"_rewardvideo","error code:"+errorCode+" errorMsg:"+msg);
                basicAd.nextPlatform();
            }

            @Override
            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> data) {
                Logger.log(TAG, "onFullScreenVideoAdLoad");
                // Only the first returned ad is kept. It stays in mFullScreenVideoAd until showAd
                // plays it.
                if (data != null && data.size() > 0) {
                    mFullScreenVideoAd = data.get(0);
                    // The full-screen events go to the general ad listener, not the reward
                    // listener.
                    mFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            Logger.log(TAG, "onAdClicked");
                            basicAd.dealOtherStatusReport(9,ChannelType.KUAISHOU_CHANNEL_TYPE.getChannelName()+"_click","");
                            if(basicAd.getAdListener() != null){
                                basicAd.getAdListener().onAdViewClick();
                            }
                        }

                        @Override
                        public void onPageDismiss() {
                            Logger.log(TAG, "onPageDismiss");
                            if(basicAd.getAdListener() != null){
                                basicAd.getAdListener().onAdClose();
                            }
                        }

                        // A playback error after a successful load reaches the listener as a load
                        // failure, with the numeric extra turned into the message text.
                        @Override
                        public void onVideoPlayError(int code, int extra) {
                            Logger.log(TAG, "onVideoPlayError code:"+code + " extra:"+extra);
                            if(basicAd.getAdListener() != null){
                                basicAd.getAdListener().onDataLoadAdFailed(code,extra+"");
                            }
                        }

                        @Override
                        public void onVideoPlayEnd() {
                            Logger.log(TAG, "onVideoPlayEnd");
                        }

                        // A show is counted with code 8 when playback starts, not when the ad is
                        // loaded.
                        @Override
                        public void onVideoPlayStart() {
                            Logger.log(TAG, "onVideoPlayStart");
                            basicAd.dealOtherStatusReport(8,ChannelType.KUAISHOU_CHANNEL_TYPE.getChannelName()+"_show","");
                            if(basicAd.getAdListener() != null){
                                basicAd.getAdListener().onAdViewShow();
                            }
                        }

                        @Override
                        public void onSkippedVideo() {
                            Logger.log(TAG, "onSkippedVideo");
                        }
                    });
                    // Success passes null to onDataLoadSuccess because the ad is held here and is
                    // played only through showAd.
                    basicAd.dealOtherStatusReport(6,ChannelType.KUAISHOU_CHANNEL_TYPE.getChannelName()+"_loadData","");
                    if(basicAd.getAdListener() != null){
                        basicAd.getAdListener().onDataLoadSuccess(null);
                    }
                }else{
                    // A null or empty result counts as a failure with code 7.
                    basicAd.dealOtherStatusReport(7,ChannelType.KUAISHOU_CHANNEL_TYPE.getChannelName()+"_rewardvideo","error code:"+"no"+" errorMsg:"+"data is empty");
                    basicAd.nextPlatform();
                }
            }
        });
    }

    /**
     * 信息流广告
     * @param adId
     */
    private void requestInfoAd(String adId){
        // Size rule: the user config width and height are used if each is above zero, but a
        // non-null container then replaces them.
        AdPlaceUserConfig adPlaceUserConfig = basicAd.getAdPlaceUserConfig();
        int adWidth = 0;
        int adHeight = 0;
        if (adPlaceUserConfig != null) {
            Logger.log(TAG, "requestTemplateNative()==================获取用户配置============="+adPlaceUserConfig.toString());
            if(adPlaceUserConfig.getAdWidth() > 0){
                adWidth = adPlaceUserConfig.getAdWidth();
            }
            if(adPlaceUserConfig.getAdHeight() > 0){
                adHeight = adPlaceUserConfig.getAdHeight();
            }
        }
        //如果要是优先获取代码传入的值去支撑
        if(mAdContainer != null){
            adWidth = mAdContainer.getWidth();
            if(adWidth>0){
                adHeight = mAdContainer.getHeight();
            }
        }

        // Same count rule as the draw request: user config count if above zero, else 1, with the
        // server config used only when no user config exists.
        int adCount = 1;
        if (adPlaceUserConfig != null) {
            if(adPlaceUserConfig.getAdCount() > 0){
                adCount = adPlaceUserConfig.getAdCount();
            }
        }else{
            AdPlaceConfigBean adPlaceConfig = basicAd.getAdPlaceConfig();
            if(adPlaceConfig.getAdNumber() > 0){
                adCount = adPlaceConfig.getAdNumber();
            }
        }
        Logger.log(TAG, "======准备设置 w:"+adWidth +"   H:"+adHeight);
        //创建feed流的AdScene对象  如果 加载信息流 设置宽度 就设置  否则不设置
        KsScene scene = null;
        // The builder's adNum(1) is replaced by adCount just below, so the count rule decides how
        // many ads are requested.
        if(adWidth>0){
            scene = new KsScene.Builder(Long.valueOf(adId))
                    .adNum(1)
                    .width(adWidth)
                    .build() ;
        }else{
            scene = new KsScene.Builder(Long.valueOf(adId))
                    .adNum(1)
                    .build() ;
        }

        scene.setAdNum(adCount);
        // Height is applied only when positive. A scene built without width can still carry a
        // height.
        if(adHeight>0){
            scene.setHeight(adHeight);
        }
        KsAdSDK.getLoadManager().loadFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int errorCode, String msg) {
                Logger.log(TAG, "onError msg:"+msg +" code:"+errorCode);
                basicAd.dealOtherStatusReport(7,ChannelType.KUAISHOU_CHANNEL_TYPE.getChannelName()+"_rewardvideo","error code:"+errorCode+" errorMsg:"+msg);
                basicAd.nextPlatform();
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> adList) {
                Logger.log(TAG, "onFeedAdLoad :"+adList);
                // Load success is reported with code 6 before the ads are wrapped.
                if(adList != null && !adList.isEmpty()){
                    basicAd.dealOtherStatusReport(6,ChannelType.KUAISHOU_CHANNEL_TYPE.getChannelName()+"_loadData","");

                    // Each KsFeedAd is wrapped in an AdNativeInfoBean, and the same list is passed
                    // both to the listener and to createAdView.
                    List adNativeBasicList = new ArrayList<>();
                    for(KsFeedAd ad:adList){
                        AdNativeAdInfoImp nativeAd = new AdNativeInfoBean();
                        //全局静音
                        ad.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder().videoSoundEnable(false).dataFlowAutoStart(false).build());
                        // The video config set just above applies to each ad before it is handed
                        // out.
                        nativeAd.setKsFeedAd(ad);
                        adNativeBasicList.add(nativeAd);
                    }
                    Logger.log(TAG, "封装完成 feed流广告，准备调用createadview");
                    // Unlike the draw path, a missing listener does not trigger nextPlatform, and
                    // view creation still runs after delivery.
                    if(basicAd.getAdListener() != null){
                        basicAd.getAdListener().onDataLoadSuccess(adNativeBasicList);
                    }
                    basicAd.createAdView(adNativeBasicList);
                }else{
                    // A null or empty result counts as a failure with code 7.
                    basicAd.dealOtherStatusReport(7,ChannelType.KUAISHOU_CHANNEL_TYPE.getChannelName()+"_rewardvideo","error code:"+"no"+" errorMsg:"+"data is empty");
                    basicAd.nextPlatform();
                }
            }
        });
    }

    /**
     * 激励视频广告
     * @param adId
     */
    private void requestRewardAd(String adId) {
        // The scene carries only the slot id.
        KsScene scene = new KsScene.Builder(Long.valueOf(adId)).build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                Logger.log(TAG, "onError msg:"+errorMsg +" code:"+errorCode);
                basicAd.dealOtherStatusReport(7,ChannelType.KUAISHOU_CHANNEL_TYPE.getChannelName()+"_rewardvideo","error code:"+errorCode+" errorMsg:"+errorMsg);
                basicAd.nextPlatform();
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> data) {
                Logger.log(TAG, "onRewardVideoAdLoad  data:"+data);
                if(data != null && data.size() > 0){
                    // Code 6 is reported before the enable check, so a disabled ad produces both a
                    // 6 and a 7.
                    basicAd.dealOtherStatusReport(6,ChannelType.KUAISHOU_CHANNEL_TYPE.getChannelName()+"_loadData","");
                    if(mRewardVideoAd != null){
                        mRewardVideoAd = null;
                    }
                    // Only the first returned ad is kept for showAd.
                    mRewardVideoAd = data.get(0);
                    // The SDK's enable flag is checked here and again in showAd, because the ad
                    // can stop being usable between load and show.
                    if(mRewardVideoAd.isAdEnable()) {
                        // Reward events go to basicAd's reward listener, which is separate from
                        // the general ad listener used by the other types.
                        mRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                            @Override
                            public void onAdClicked() {
                                Logger.log(TAG, "onAdClicked");
                                basicAd.dealOtherStatusReport(9,ChannelType.KUAISHOU_CHANNEL_TYPE.getChannelName()+"_click","");
                                if(basicAd.getRewardAdListener() != null){
                                    basicAd.getRewardAdListener().onAdViewClick();
                                }
                            }

                            @Override
                            public void onPageDismiss() {
                                Logger.log(TAG, "onPageDismiss");
                                if(basicAd.getRewardAdListener() != null){
                                    basicAd.getRewardAdListener().onAdClose();
                                }
                            }

                            // Playback errors are only logged here, unlike the full-screen path,
                            // which reports them to its listener.
                            @Override
                            public void onVideoPlayError(int code, int extra) {
                                Logger.log(TAG, "onVideoPlayError code:"+code + " extra:"+extra);
                            }

                            @Override
                            public void onVideoPlayEnd() {
                                Logger.log(TAG, "onVideoPlayEnd");
                            }

                            @Override
                            public void onVideoPlayStart() {
                                Logger.log(TAG, "onVideoPlayStart");
                                basicAd.dealOtherStatusReport(8,ChannelType.KUAISHOU_CHANNEL_TYPE.getChannelName()+"_show","");
                                if(basicAd.getRewardAdListener() != null){
                                    // Unlike the full-screen path, the show event carries the
                                    // current platform.
                                    basicAd.getRewardAdListener().onAdViewShow(basicAd.getCurrentPlatform());
                                }
                            }

                            @Override
                            public void onRewardVerify() {
                                Logger.log(TAG, "onRewardVerify");
                                if(basicAd.getRewardAdListener() != null){
                                    // The reward is forwarded with the fixed values true, 0 and an
                                    // empty string, and no reward data from the SDK is passed on.
                                    basicAd.getRewardAdListener().onRewardVerify(true,0,"");
                                }
                            }
                        });
                        // onAdLoad only tells the caller that showAd can now be called. Nothing
                        // plays until then.
                        if(basicAd.getRewardAdListener() != null){
                            basicAd.getRewardAdListener().onAdLoad();
                        }
                    }else{
                        // A loaded but disabled ad counts as a failure.
                        basicAd.dealOtherStatusReport(7,ChannelType.KUAISHOU_CHANNEL_TYPE.getChannelName()+"_rewardvideo","error code:"+"no"+" errorMsg:"+"data is no able");
                        basicAd.nextPlatform();
                    }
                }else{
                    // A null or empty result counts as a failure with code 7.
                    basicAd.dealOtherStatusReport(7,ChannelType.KUAISHOU_CHANNEL_TYPE.getChannelName()+"_rewardvideo","error code:"+"no"+" errorMsg:"+"data is empty");
                    basicAd.nextPlatform();
                }
            }
        });
    }

    /**
     * 开屏广告请求
     * @param adId
     */
    private void requestSplashAd(String adId){

        // The scene carries only the slot id. The splash path uses parseLong, and a bad id throws
        // in the same way as in the other paths.
        KsScene scene = new KsScene.Builder(Long.parseLong(adId))
                .build();
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene ,new KsLoadManager.SplashScreenAdListener() {

            @Override
            public void onError(int code, String msg){
                // The error is logged with the stored adId and reported with code 7 before falling
                // through.
                Logger.log(TAG, "onError msg:" + msg + " code:" + code+ "  adid:" + KuaiShouAdsImpl.this.adId);
                basicAd.dealOtherStatusReport(7,ChannelType.KUAISHOU_CHANNEL_TYPE.getChannelName()+"_rewardvideo","error code:"+code+" errorMsg:"+msg);
                basicAd.nextPlatform();
            }
            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd splashScreenAd) {
                Logger.log(TAG, "onSplashScreenAdLoad  adid:" + KuaiShouAdsImpl.this.adId);
                // Code 6 is reported before the context check, so the non-FragmentActivity path
                // reports both 6 and 7.
                basicAd.dealOtherStatusReport(6,ChannelType.KUAISHOU_CHANNEL_TYPE.getChannelName()+"_loadData","");
                // The splash is rendered as a support Fragment, so mContext must be a
                // FragmentActivity. mAdContainer must be non-null and have a view id to host the
                // fragment.
                if (mContext != null && mContext instanceof FragmentActivity) {
                    // The container is made visible and success is announced before the fragment
                    // exists.
                    mAdContainer.setVisibility(View.VISIBLE);
                    if (basicAd.getAdListener() != null) {
                        basicAd.getAdListener().onDataLoadSuccess(null);
                    }
                    // Show end, show error and skip all map to onAdClose, so the caller sees one
                    // close signal whichever way the splash ends.
                    Fragment fragment = splashScreenAd.getFragment(new KsSplashScreenAd.SplashScreenAdInteractionListener() {

                        @Override
                        public void onAdClicked() {
                            Logger.log(TAG, "onAdClicked adid:" + KuaiShouAdsImpl.this.adId);
                            basicAd.dealOtherStatusReport(9,ChannelType.KUAISHOU_CHANNEL_TYPE.getChannelName()+"_click","");
                            if (basicAd.getAdListener() != null) {
                                basicAd.getAdListener().onAdViewClick();
                            }
                        }
                        @Override
                        public void onAdShowEnd() {
                            Logger.log(TAG, "onAdShowEnd adid:" + KuaiShouAdsImpl.this.adId);
                            if (basicAd.getAdListener() != null) {
                                basicAd.getAdListener().onAdClose();
                            }
                        }
                        @Override
                        public void onAdShowError(int i, String s) {
                            // A show error is not passed on as a failure, and no other platform is
                            // tried.
                            Logger.log(TAG, "onAdShowError code:" +i +" extra:"+s  + " adid:" + KuaiShouAdsImpl.this.adId);
                            if (basicAd.getAdListener() != null) {
                                basicAd.getAdListener().onAdClose();
                            }
                        }
                        @Override
                        public void onAdShowStart() {
                            Logger.log(TAG, "onAdShowStart adid:" + KuaiShouAdsImpl.this.adId);
                            basicAd.dealOtherStatusReport(8,ChannelType.KUAISHOU_CHANNEL_TYPE.getChannelName()+"_show","");
                            if (basicAd.getAdListener() != null) {
                                basicAd.getAdListener().onAdViewShow();
                            }
                        }
                        @Override
                        public void onSkippedAd() {
                            Logger.log(TAG, "onSkippedAd adid:" + KuaiShouAdsImpl.this.adId);
                            if (basicAd.getAdListener() != null) {
                                basicAd.getAdListener().onAdClose();
                            }
                        }
                    });
                    FragmentActivity fragmentActivity = (FragmentActivity) mContext;
                    // If the activity is already finishing, the fragment is not added and nothing
                    // further is reported.
                    if(!fragmentActivity.isFinishing()) {
                        // commitAllowingStateLoss lets the transaction go ahead even after the
                        // activity has saved its instance state.
                        fragmentActivity.getSupportFragmentManager().beginTransaction().add(mAdContainer.getId(), fragment).commitAllowingStateLoss();
                    }
                }else{
                    // A null context or one that is not a FragmentActivity counts as a failure
                    // with code 7.
                    Logger.log(TAG, "======================mcontext 判断是null，或者 不属于FragmentActivity对象导致失败 adid:" + KuaiShouAdsImpl.this.adId);
                    basicAd.dealOtherStatusReport(7,ChannelType.KUAISHOU_CHANNEL_TYPE.getChannelName()+"_rewardvideo","error code:"+"no"+" errorMsg:"+" activity is not frameactivity");
                    basicAd.nextPlatform();
                }
            }
        });
    }

    /**
     * Plays whichever cached ad the last load stored, and checks the reward ad first. mContext is
     * cast to Activity, so it must be an Activity when a cached ad is shown.
     */
    @Override
    public void showAd() {
        super.showAd();
        Logger.log(TAG, "快手的 show方法 mContext:"+mContext);
        // A reward ad that is cached but no longer enabled falls through to the full-screen check.
        if(mRewardVideoAd != null && mRewardVideoAd.isAdEnable()){
            // showLandscape(false) asks for portrait playback.
            KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                    .showLandscape(false)
                    .build();
            if(mContext != null){
                // A finishing activity is not used to show the ad.
                if(!((Activity) mContext).isFinishing()){
                    mRewardVideoAd.showRewardVideoAd((Activity) mContext, config);
                }else{
                    // The context is cleared so later showAd calls skip playing until mContext is
                    // set again.
                    mContext = null;
                }
            }
        }else if (mFullScreenVideoAd != null){
            Logger.log(TAG, "===========mFullScreenVideoAd name:" + mFullScreenVideoAd.isAdEnable());
            // The full-screen ad is played only while the SDK still reports it enabled. Otherwise
            // nothing happens and no callback fires.
            if (mFullScreenVideoAd.isAdEnable()) {
                KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                        .showLandscape(false)
                        .build();
                if(mContext != null){
                    if(!((Activity) mContext).isFinishing()) {
                        Logger.log(TAG, "===========mFullScreenVideoAd准备show方法");
                        mFullScreenVideoAd.showFullScreenVideoAd((Activity) mContext, config);
                    }else{
                        // Same as the reward path: a finishing activity clears the context instead
                        // of being used to show the ad.
                        mContext = null;
                    }
                }
            }
        }
    }

}
