/*
 * Adapter for reward video ads from the mob68 library. init adds a handler on the main looper.
 * loadAd splits the current platform key on underscores and builds a RewardVideoAd from its first
 * two parts and the slot. Its listener reports status codes and posts each listener call and the
 * failure fallback to the main thread. showAd plays the ad when it is ready and otherwise moves to
 * the next platform. The hasReward flag, reset on each load, lets the reward be granted only once
 * per load.
 */
package com.dranero.sspsdk.ads.impl;

import app.log.Logger;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.dranero.adcommon.ads.info.AdType;
import com.dranero.adcommon.bean.AdWeightInfoBean;
import com.dranero.adcommon.utils.StringUtils;
import com.dranero.sspsdk.ads.BasicAd;
import com.dranero.sspsdk.ads.SdkRewardVideoAd;
import com.mob68.ad.RewardVideoAd;
import com.mob68.ad.listener.IRewardVideoAdListener;

import java.util.HashMap;

public class FlyingAdsImpl extends BaseAdsImpl {
    private RewardVideoAd mRewardVideoAd;
    /**
     * Shared by onVideoPlayComplete and onReward; whichever fires first grants the reward, and the
     * other returns early.
     */
    private boolean hasReward = false;
    private SdkRewardVideoAd rewardVideoAd;
    /**
     * Created in init, so init must run before loadAd or the callbacks that post will fail.
     */
    private Handler handler;
    /**
     * Kept from loadAd because showAd passes it to RewardVideoAd.showAd.
     */
    private String otherAdSlot;

    @Override
    public void init(Context mContext, ViewGroup mAdContainer, BasicAd basicAd, AdType initChannelType, AdType currentChannelType, AdWeightInfoBean currentAdWeightInfoBean) {
        super.init(mContext, mAdContainer, basicAd, initChannelType, currentChannelType, currentAdWeightInfoBean);
        // Bound to the main looper, so every posted listener call runs on the main thread whatever
        // thread the SDK callback came from.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void loadAd(String otherAdSlot, String slotAdId) {
        // The key needs at least two parts separated by underscores: for "a_b", key[0] is "a" and
        // key[1] is "b"; for "a_b_c", the third part is ignored.
        String akAppIdandPsId = basicAd.getCurrentPlatformKey();
        hasReward = false;
        if (basicAd instanceof SdkRewardVideoAd) {
            rewardVideoAd = (SdkRewardVideoAd) basicAd;
        }
        this.otherAdSlot = otherAdSlot;
        // An empty key, or one without an underscore, cannot supply both parts, so the request
        // goes to the next platform at once.
        if (StringUtils.isEmpty(akAppIdandPsId)) {
            basicAd.nextPlatform();
            return;
        }
        String[] key = akAppIdandPsId.split("_");
        if (key.length < 2) {
            basicAd.nextPlatform();
            return;
        }
        Logger.debug(TAG, "=================当前thread1============" + Thread.currentThread());
        // No separate load call follows; results arrive only through this listener.
        mRewardVideoAd = new RewardVideoAd(mContext, key[0], otherAdSlot, key[1], new IRewardVideoAdListener() {
            @Override
            public void onVideoPlayStart() {
                Logger.debug(TAG, "onVideoPlayStart");
            }

            @Override
            public void onVideoPlayError(String errorMsg) {
                Logger.debug(TAG, "onVideoPlayError");
            }

            @Override
            public void onVideoPlayComplete() {
                Logger.debug(TAG, "onVideoPlayComplete  adid:" + slotAdId);
                //视频播放完成即发放奖励（只发一次）
                if (hasReward) {
                    return;
                }
                hasReward = true;
                if (basicAd != null && basicAd.getRewardAdListener() != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            basicAd.getRewardAdListener().onRewardVerify(true, 0, "");
                        }
                    });
                }
            }

            @Override
            public void onVideoPlayClose(long playProgress) {
                //视频播放关闭回调
                Logger.debug(TAG, "onVideoPlayClose");
            }

            @Override
            public void onReward(HashMap<String, String> hashMap) {
                //激励回调
                Logger.debug(TAG, "onReward  adid:" + slotAdId);
                if (hasReward) {
                    return;
                }
                hasReward = true;
                if (basicAd.getRewardAdListener() != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            basicAd.getRewardAdListener().onRewardVerify(true, 1, "");
                        }
                    });
                }
            }

            @Override
            public void onAdFailed(String errorMsg) {
                Logger.debug(TAG, "=================当前thread2=============" + Thread.currentThread());
                Logger.debug(TAG, "onAdFailed 错误信息:" + errorMsg + " adid:" + slotAdId);
                // 广告请求失败
                basicAd.dealOtherStatusReport(7, "reward video Adfailed", "error code: errorMsg:" + errorMsg);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        basicAd.nextPlatform();
                    }
                });
            }

            @Override
            public void onAdSuccess() {
                //广告请求成功回调
                Logger.debug(TAG, "onAdSuccess   是否ready=" + mRewardVideoAd.isReady());
                // The weight info code is prefixed to the report text, so currentAdWeightInfoBean
                // must have been set by init.
                basicAd.dealOtherStatusReport(6, currentAdWeightInfoBean.getCode() + "reward video AdShow", "");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (basicAd != null && basicAd.getRewardAdListener() != null) {
                            basicAd.getRewardAdListener().onAdLoad();
                        }
                    }
                });
            }

            @Override
            public void onAdPreSuccess() {
            }

            @Override
            public void onAdClick(long downInfo) {
                Logger.debug(TAG, "onAdClick adid:" + slotAdId);
                //广告点击回调
                basicAd.dealOtherStatusReport(9, currentAdWeightInfoBean.getCode() + "reward video AdClick", "");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (basicAd != null && basicAd.getRewardAdListener() != null) {
                            basicAd.getRewardAdListener().onAdViewClick();
                        }
                    }
                });
            }

            @Override
            public void onLandingPageOpen() {
                Logger.debug(TAG, "onLandingPageOpen");
                //落地页展示回调
                basicAd.dealOtherStatusReport(8, currentAdWeightInfoBean.getCode() + "reward video AdShow", "");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (basicAd.getRewardAdListener() != null) {
                            // The show callback receives basicAd's current platform along with the
                            // event.
                            basicAd.getRewardAdListener().onAdViewShow(basicAd.getCurrentPlatform());
                        }
                    }
                });
            }

            @Override
            public void onLandingPageClose() {
                Logger.debug(TAG, "onLandingPageClose  adid:" + slotAdId);
                //落地页关闭回调
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (basicAd.getRewardAdListener() != null) {
                            basicAd.getRewardAdListener().onAdClose();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void showAd() {
        super.showAd();
        // Example: calling showAd before loadAd leaves mRewardVideoAd null and falls through to
        // the next platform; an ad whose isReady is false takes the same path.
        if (mRewardVideoAd != null && mRewardVideoAd.isReady()) {
            mRewardVideoAd.showAd(otherAdSlot);
        } else {
            basicAd.nextPlatform();
        }
    }
}
