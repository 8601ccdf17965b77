/*
 * Loads a rewarded video ad for a WaterModel, shows a loading dialog until it is ready, plays it,
 * and turns the SDK listener events into OnVideoAdCallBack calls. showVideoAd builds the ad and
 * registers an anonymous listener whose events set two flags; getReward pays out only once both
 * are true, then tears the ad down through destroyJLAD. The AtomicBoolean isCanInLoad lets one
 * load run at a time and is set back to true when a run ends by reward, load error or a close
 * without a verified play.
 */
package com.zendera.module_base.template;

import android.app.Activity;

import com.dranero.sspsdk.ads.SdkRewardVideoAd;
import com.zendera.module_base.BaseManager;
import com.zendera.module_base.dialog.ShowProgressDialog;
import com.zendera.module_base.dialog.loading.CustomProgressDialog;
import com.zendera.module_base.net.BaseModuleNet;
import com.zendera.module_base.third.listener.abs.AbsRewardAdListener;
import com.zendera.module_base.utils.ToastUtils;
import com.zendera.module_base.view.energyball.WaterModel;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * description: 模板中加载激励视频类，主要是处理动画内的加载激励视频动画
 */
public class TemplateVideoAdLoadUtils {

    /*********************************
     * 内加载激励视频广告相关变量
     ********************************/
    private SdkRewardVideoAd inLoadSdkRewardVideoAd;
    private CustomProgressDialog customProgressDialogInLoad;
    private OnVideoAdCallBack onVideoAdCallBack;
    //内加载激励视频回调相关变量
    private boolean onRewardVerifyBoolean;
    /**
     * Together with onRewardVerifyBoolean this decides in getReward whether the reward is paid;
     * both are cleared at the start of each showVideoAd.
     */
    private boolean onAdCloseBoolean;
    /**
     * Gate for showVideoAd: taken with compareAndSet(true, false) and given back on each end path,
     * so a second call while an ad is loading or playing returns at once.
     */
    private AtomicBoolean isCanInLoad = new AtomicBoolean(true);
    /**
     * Keeps the click report to at most one per showVideoAd call; reset to false before each load.
     */
    protected AtomicBoolean isReportClickMark = new AtomicBoolean(false);

    /*********************************
     * 功能方法区
     ********************************/

    public void showVideoAd(final Activity activity, final WaterModel baseParticle, final boolean isLogin) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Only the caller that flips the gate from true to false goes on; a null or finishing
        // activity returns before the gate is touched.
        if (!isCanInLoad.compareAndSet(true, false)) {
            return;
        }
        String adId = baseParticle.getAdId();
        //重置相关变量
        onAdCloseBoolean = false;
        onRewardVerifyBoolean = false;
        inLoadSdkRewardVideoAd = new SdkRewardVideoAd(activity, adId);
        // The listener callbacks read the ad id back from this tag to pass to OnVideoAdCallBack.
        inLoadSdkRewardVideoAd.setTag(adId);//这里用Tag带回adId
        customProgressDialogInLoad = ShowProgressDialog.showProgressDialog(activity, "正在加载", true);
        isReportClickMark.set(false);
        inLoadSdkRewardVideoAd.setRewardAdListener(new AbsRewardAdListener() {
            @Override
            public void onAdLoad() {
                super.onAdLoad();
                if (inLoadSdkRewardVideoAd != null && onVideoAdCallBack != null) {
                    onVideoAdCallBack.onAdLoad((String) inLoadSdkRewardVideoAd.getTag());
                }
                destroyProgressDialog();
                if (inLoadSdkRewardVideoAd != null) {
                    inLoadSdkRewardVideoAd.show(activity);
                }
            }

            @Override
            public void onAdViewShow(int showType) {
                super.onAdViewShow(showType);
                BaseModuleNet.reportAdOperational(1);
            }

            @Override
            public void onAdError(int code, String errorInfo) {
                if (inLoadSdkRewardVideoAd != null && onVideoAdCallBack != null) {
                    onVideoAdCallBack.onAdError((String) inLoadSdkRewardVideoAd.getTag());
                }
                destroyProgressDialog();
                if (BaseManager.INSTANCE.isDebug()) {
                    ToastUtils.show("内加载激励视频加载失败+++");
                }
                // A failed load still pays: both flags are forced true so getReward runs at once
                // with type 1, destroying the ad and reopening the gate.
                onRewardVerifyBoolean = onAdCloseBoolean = true;
                getReward(baseParticle,1, isLogin);
                isCanInLoad.set(true);
            }

            @Override
            public void onRewardVerify(boolean b, int i, String s) {
                super.onRewardVerify(b, i, s);
                //视频播放完毕回调
                if (inLoadSdkRewardVideoAd != null && onVideoAdCallBack != null) {
                    onVideoAdCallBack.onRewardVerify((String) inLoadSdkRewardVideoAd.getTag());
                }

                if (BaseManager.INSTANCE.isDebug()) {
                    ToastUtils.show("内加载激励视频播放有效");
                }

                onRewardVerifyBoolean = true;

                // Pays only if the close already came; otherwise the later onAdClose makes the
                // call. Example: verify then close gives one getReward with type 2, from
                // onAdClose.
                getReward(baseParticle,2, isLogin);
            }

            @Override
            public void onAdClose() {
                super.onAdClose();
                //视频关闭回调
                if (inLoadSdkRewardVideoAd != null && onVideoAdCallBack != null) {
                    onVideoAdCallBack.onAdClose((String) inLoadSdkRewardVideoAd.getTag());
                    if (!onRewardVerifyBoolean) {
                        onVideoAdCallBack.noAfterDialog((String) inLoadSdkRewardVideoAd.getTag());
                    }
                }
                onAdCloseBoolean = true;

                getReward(baseParticle,2, isLogin);
                // A close before any verified play ends the run without reward: the ad is
                // destroyed, its listener cleared and the gate reopened.
                if (!onRewardVerifyBoolean) {
                    destroyJLAD();
                    isCanInLoad.set(true);
                }
            }

            @Override
            public void onAdViewClick() {
                super.onAdViewClick();
                if (isReportClickMark.compareAndSet(false, true)) {
                    BaseModuleNet.reportAdOperational(2);
                }
            }
        });
        inLoadSdkRewardVideoAd.loadAd();
    }

    /**
     * 获取奖励
     */
    private void getReward(WaterModel baseParticle, int type, boolean isLogin) {
        // destroyJLAD nulls the ad, so listener branches that check it for null skip their
        // OnVideoAdCallBack calls afterwards.
        if (onAdCloseBoolean && onRewardVerifyBoolean) {
            destroyJLAD();
            if (onVideoAdCallBack != null) {
                onVideoAdCallBack.getReward(baseParticle,type, isLogin);
            }
            isCanInLoad.set(true);
        }
    }

    /**
     * 销毁激励视频广告及等待加载框
     */
    public void destroyJLAD() {
        // Exceptions from the SDK or the dialog are printed and not rethrown.
        try {
            if (inLoadSdkRewardVideoAd != null) {
                inLoadSdkRewardVideoAd.destroyAd();
                inLoadSdkRewardVideoAd.setRewardAdListener(null);
                inLoadSdkRewardVideoAd = null;
            }
            destroyProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //销毁等待加载框
    private void destroyProgressDialog() {
        try {
            if (customProgressDialogInLoad != null) {
                ShowProgressDialog.dismissProgressDialog(customProgressDialogInLoad);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each listener event reads this field when it fires, so it may be set before or after
     * showVideoAd; while null, notifications are skipped.
     */
    public void setOnVideoAdCallBack(OnVideoAdCallBack onVideoAdCallBack) {
        this.onVideoAdCallBack = onVideoAdCallBack;
    }

    /**
     * 激励视频回调的接口
     */
    public interface OnVideoAdCallBack{
        /**
         * type is 1 when the load failed and 2 when the ad was verified and closed; isLogin is
         * passed through from showVideoAd.
         */
        void getReward(WaterModel mParticle,int type, boolean isLogin);//获取奖励回调

        void onAdError(String itemTag);//广告加载失败

        void onAdLoad(String itemTag);//广告加载成功，准备播放

        void onAdClose(String itemTag);//广告关闭

        void onRewardVerify(String itemTag);//有效播放

        void noAfterDialog(String itemTag);//无效播放
    }

}
