/*
 * Loads a rewarded video whose position comes from the coin-task SDK, and submits a coin task when
 * the video is closed. loadAd hands off to loadRewardAd on a work thread. There the place id is
 * split into task type and login key, tasks are fetched with CoinManager.GetTasks, AdConfigManager
 * is asked for a position config, and only then is a RewardVideo loaded with that position id.
 * Host-listener calls and nextPlatform() are posted to a main-looper Handler created in init, so
 * init must run before loadAd. Setup failures report code 7 and run nextPlatform() on the main
 * thread.
 */
package com.dranero.sspsdk.ads.impl;

import app.log.Logger;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import app.sdk.SspSdkManager;

import com.dranero.adcommon.ads.info.AdType;
import com.dranero.adcommon.bean.AdWeightInfoBean;
import com.dranero.adcommon.utils.JavaThreadUtils;
import com.dranero.adcommon.utils.StringUtils;
import com.dranero.sspsdk.ads.BasicAd;
import com.dranero.sspsdk.ads.SdkRewardVideoAd;
import com.dranero.sspsdk.sdk.SdkManager;
import com.tencent.ep.shanhuad.adpublic.ADError;
import com.tencent.ep.shanhuad.adpublic.adbuilder.RewardVideo;
import com.tencent.ep.shanhuad.adpublic.models.AdID;
import com.tmsdk.module.coin.AdConfig;
import com.tmsdk.module.coin.AdConfigManager;
import com.tmsdk.module.coin.AdManagerImpl;
import com.tmsdk.module.coin.AdRequestData;
import com.tmsdk.module.coin.Coin;
import com.tmsdk.module.coin.CoinManager;
import com.tmsdk.module.coin.CoinRequestInfo;
import com.tmsdk.module.coin.CoinTask;
import com.tmsdk.module.coin.CoinTaskType;
import com.tmsdk.module.coin.ManagerCreator;

import java.util.ArrayList;

/**
 * 珊瑚广告实现
 */
public class ShanHuAdsImpl extends BaseAdsImpl {
    /**
     * basicAd cast after the work thread confirms it is an SdkRewardVideoAd; the RewardVideo
     * callbacks read the host listener from it.
     */
    private SdkRewardVideoAd rewardVideoAd;
    /**
     * Assigned as soon as the load starts, not when it finishes; showAd plays whichever instance
     * was built last.
     */
    private RewardVideo rewardVideo;

    /**
     * Created on each load that gets past the id parsing, and released in destroyAd.
     */
    private AdManagerImpl adManager;
    private CoinManager mCoinManager;
    /**
     * coinRequestInfo, mCoinManager and coinTaskTypes are kept from GetTasks so onClose can submit
     * a task with the same account and login key.
     */
    private CoinRequestInfo coinRequestInfo;
    private ArrayList<CoinTaskType> coinTaskTypes;

    /**
     * Main-looper handler that loadRewardAd posts to from the work thread.
     */
    private Handler handler;
    @Override
    public void init(Context context, ViewGroup containerView, BasicAd basicAd, AdType adType, AdType initAdType, AdWeightInfoBean currentAdWeightInfoBean) {
        super.init(context, containerView, basicAd, adType, initAdType, currentAdWeightInfoBean);
        handler=new Handler(Looper.getMainLooper());
    }
    @Override
    public void destroyAd() {
        super.destroyAd();
        if (adManager!=null) {
            // Null when no load got past the id parsing, in which case nothing is released.
            adManager.release();
        }

    }

    @Override
    public void loadAd(String adOtherPlaceId,String slotAdId) {
        // slotAdId is not passed on; only the place id drives the load.
        loadRewardAd(adOtherPlaceId);
    }

    @Override
    public void showAd() {
        super.showAd();
        if (rewardVideo!=null) {
            rewardVideo.showAD();
        }
    }

    private void loadRewardAd(String adOtherPlaceId) {
        Logger.info(TAG, "加载珊瑚激励视频 adOtherPlaceId:" + adOtherPlaceId );
        // Setup runs off the main thread; results meant for the host listener or nextPlatform()
        // are posted back through handler.
        JavaThreadUtils.runWorkThread(new Runnable() {
            @Override
            public void run() {
                // Only an SdkRewardVideoAd host is served; any other BasicAd goes to the else
                // branch at the end, which reports code 7.
                if (basicAd instanceof SdkRewardVideoAd) {
                    rewardVideoAd = (SdkRewardVideoAd) basicAd;
                    // An empty id cannot be split into type and key, so the request fails at once,
                    // with both the report and nextPlatform() made on the main thread.
                    if (StringUtils.isEmpty(adOtherPlaceId)) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                basicAd.dealOtherStatusReport(7,"reward video Adfailed","error code: errorMsg:珊瑚第三方广告位空");
                                basicAd.nextPlatform();
                            }
                        });
                        return;
                    }
                    try {
                        // 格式：任务类型_登录key
                        String[] infoArr = adOtherPlaceId.split("_");
                        Logger.info(TAG,"adOtherPlaceId length:"+adOtherPlaceId.length()+" infoArr[0]:"+infoArr[0]+" accountid:"+ SdkManager.getInstance().getUserId());
                        coinRequestInfo = new CoinRequestInfo();
                        coinRequestInfo.accountId = SdkManager.getInstance().getUserId();
                        // For an id "101_abc_x", infoArr is ["101","abc","x"] and loginKey is
                        // "abc"; an id without '_' throws at infoArr[1], and a non-numeric type
                        // throws in Integer.valueOf, both landing in the catch below.
                        coinRequestInfo.loginKey = infoArr[1];

                        int coinType = Integer.valueOf(infoArr[0]);
                        adManager = new AdManagerImpl();
                        mCoinManager = ManagerCreator.getManager(CoinManager.class);
                        ArrayList<Integer> typeList = new ArrayList<>();
                        typeList.add(coinType);
                        Coin coin = new Coin();
                        coinTaskTypes = new ArrayList<>();
                        // GetTasks fills coin and coinTaskTypes as out-parameters; only a return
                        // of 0 counts as success.
                        int ret = mCoinManager.GetTasks(coinRequestInfo, typeList, coin, coinTaskTypes);
                        Logger.info(TAG,"返回状态码 ret="+ret);

                        if (ret != 0) {
                            // Here the report is made on the work thread and only nextPlatform()
                            // is posted.
                            basicAd.dealOtherStatusReport(7,"reward video Adfailed","error code:"+ret+" errorMsg:no pull task");
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    basicAd.nextPlatform();
                                }
                            });
                            return ;
                        }

                        Bundle adBundle = new Bundle();
                        // The request bundle asks for 10 ads and carries the SSP app id as the
                        // channel number.
                        adBundle.putInt(AdConfig.AD_KEY.AD_NUM.name(), 10);
                        adBundle.putString(AdConfig.AD_KEY.AD_CHANNEL_NO.name(), SspSdkManager.getInstance().getAppId());
                        AdConfig adConfig = new AdConfig(coinType, adBundle);
                        // checkParam's result replaces the config that was built from coinType and
                        // the bundle.
                        adConfig = AdConfigManager.checkParam(adConfig, 5000L);
                        AdRequestData adRequestData = AdConfigManager.getSimplePositionAdConfig(adConfig);
                        // A null config and a config for any business other than COIN_VIDEO_EXIT
                        // both fail with the same report.
                        if (adRequestData != null) {
                            // Concatenating with an empty string turns business into a String, so
                            // a null business becomes the text "null" instead of throwing.
                            String business =  "" + adRequestData.business;
                            if (!business.equals("COIN_VIDEO_EXIT")) {
                                basicAd.dealOtherStatusReport(7,"reward video Adfailed","error code:errorMsg:config no position id");
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        basicAd.nextPlatform();
                                    }
                                });
                                return ;
                            }
                            int adId = adRequestData.positionId;
                            rewardVideo = null;
                            rewardVideo = new RewardVideo();
                            // Each callback logs and reports first, then posts the host-listener
                            // call to the main thread, where rewardVideoAd's listener is checked
                            // for null.
                            rewardVideo.load(new RewardVideo.RVListener() {
                                @Override
                                public void loaded() {
                                    Logger.info(TAG,"loaded");
                                    // Load is reported with code 6 before onAdLoad is posted.
                                    basicAd.dealOtherStatusReport(6,
                                            currentAdWeightInfoBean.getCode()+"reward video AdShow","");
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(rewardVideoAd.getRewardAdListener() != null)
                                                rewardVideoAd.getRewardAdListener().onAdLoad();
                                        }
                                    });
                                }

                                @Override
                                public void onAdError(ADError adError) {
                                    Logger.info(TAG,"onAdError msg:"+adError.msg);
                                    basicAd.dealOtherStatusReport(7,"reward video Adfailed",
                                            "error code:"+adError.code+" errorMsg:"+adError.msg);
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // nextPlatform() runs here only when a host reward
                                            // listener is set.
                                            if(rewardVideoAd.getRewardAdListener() != null)
                                                basicAd.nextPlatform();
                                        }
                                    });
                                }

                                @Override
                                public void onClick() {
                                    Logger.info(TAG,"onClick");
                                    basicAd.dealOtherStatusReport(9,
                                            currentAdWeightInfoBean.getCode()+"reward video AdClick","");
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(rewardVideoAd.getRewardAdListener() != null)
                                                rewardVideoAd.getRewardAdListener().onAdViewClick();
                                        }
                                    });
                                }

                                @Override
                                public void onClose() {
                                    Logger.info(TAG,"onClose");
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The host hears of the close first; the task
                                            // submission then moves back to a work thread so
                                            // SubmitBatchTask runs off the main thread.
                                            if(rewardVideoAd.getRewardAdListener() != null)
                                                rewardVideoAd.getRewardAdListener().onAdClose();

                                            JavaThreadUtils.runWorkThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        // Submission needs all three values left by
                                                        // GetTasks; if any is null nothing is submitted.
                                                        if (coinTaskTypes!=null&&mCoinManager!=null&&coinRequestInfo!=null) {
                                                            // 每种任务类型提交第一个状态为1的任务
                                                            ArrayList<CoinTask> coinTaskArrayList=new ArrayList<>();
                                                            // With two task types whose task_status lists are
                                                            // [0,1,1] and [0,0], one task, the second of the
                                                            // first type, is collected and none from the second
                                                            // type.
                                                            for (CoinTaskType coinTaskType:coinTaskTypes) {
                                                                for (CoinTask coinTask:coinTaskType.coinTasks) {
                                                                    if (coinTask.task_status==1) {
                                                                        coinTaskArrayList.add(coinTask);
                                                                        break;
                                                                    }
                                                                }
                                                            }
                                                            ArrayList<CoinTask> returnCoinTask = new ArrayList<>();
                                                            Coin coin = new Coin();
                                                            mCoinManager.SubmitBatchTask(coinRequestInfo,coinTaskArrayList,coin,returnCoinTask);
                                                        }
                                                    }catch (Exception e) {
                                                        // An exception from the submission is printed and
                                                        // does not reach the close handling.
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });

                                        }
                                    });
                                }

                                @Override
                                public void onVideoComplete() {
                                    Logger.info(TAG,"onVideoComplete");
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(rewardVideoAd.getRewardAdListener() != null)
                                                rewardVideoAd.getRewardAdListener().onRewardVerify(true,0,"");
                                        }
                                    });
                                }

                                @Override
                                public void onVideoPlay() {
                                    Logger.info(TAG,"onVideoPlay");
                                    // Play is reported with code 8 before onAdViewShow is posted
                                    // with the current platform.
                                    basicAd.dealOtherStatusReport(8,
                                            currentAdWeightInfoBean.getCode()+"reward video AdShow","");
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(rewardVideoAd.getRewardAdListener() != null)
                                                rewardVideoAd.getRewardAdListener().onAdViewShow(basicAd.getCurrentPlatform());
                                        }
                                    });
                                }
                            }, mContext, new AdID(adId, 968, 300));
                        }else {
                            // A null position config fails with the same report as a wrong
                            // business.
                            basicAd.dealOtherStatusReport(7,"reward video Adfailed","error code:errorMsg:config no position id");
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    basicAd.nextPlatform();
                                }
                            });
                        }
                    } catch (Exception e) {
                        // Any exception in parsing, GetTasks, the config lookup or starting the
                        // load ends here with code 7 and a posted nextPlatform().
                        e.printStackTrace();
                        basicAd.dealOtherStatusReport(7,"reward video exception failed","error code:errorMsg:"+e.toString());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                basicAd.nextPlatform();
                            }
                        });
                    }
                }else {
                    // A host that is not an SdkRewardVideoAd fails without touching the coin-task
                    // SDK.
                    basicAd.dealOtherStatusReport(7,"reward video Adfailed","error code:errorMsg:config no position id");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            basicAd.nextPlatform();
                        }
                    });
                }
            }
        });
    }
}
