/*
 * Decides, when the user returns to the app, whether to offer an offline reward dialog, and claims
 * that reward. showComeBackDialog reads two per-day preference values (a stored timestamp and a
 * show flag), then either reuses the cached ComeBackRewardVo or asks the server with type 1. The
 * reply's type chooses between an elapsed-time check before showing the ad dialog and showing the
 * claimed amount at once. The dialog callbacks request type 2 after a watched or skipped ad, or
 * hand control on through OnComeBackCallBack.toNextAction, which most paths that show nothing also
 * call. showComeBackDialog must run first because it sets the activity that every later step uses,
 * and lifecycle calls must be forwarded so isResume can gate display.
 */
package com.zendera.orchard.manager;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.zendera.module_base.config.RewardType;
import com.zendera.module_base.manager.ad.AppAdManger;
import com.zendera.module_base.manager.ad.AppAdService;
import com.zendera.module_base.retrofit.RetrofitRequest;
import com.zendera.module_base.retrofit.Subscriber;
import com.zendera.module_base.utils.DateUtils;
import com.zendera.module_base.utils.MultiChannelSharedUtil;
import com.zendera.module_base.utils.PLog;
import com.zendera.orchard.login.UserManager;
import com.zendera.orchard.login.ui.login.LoginWxActivity;
import com.zendera.orchard.manager.comeback.ComeBackRewardVo;
import com.zendera.orchard.view.reward.NormalRewardDialog;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 *离线激励奖励发奖管理
 */
public class ComeBackDialogManager {

    private ComeBackRewardVo comeBackRewardVo;
    private OnComeBackCallBack onComeBackCallBack;
    private FragmentActivity activity;
    private WebView webView;
    private NormalRewardDialog comeBackDialog;
    /**
     * Epoch milliseconds read from today's preference key, and zero when nothing is stored;
     * isShowComeBackDialog subtracts it from the current time.
     */
    private long lastTime = 0;
    /**
     * Shared by every dialog this manager creates; its methods use the activity field, so they
     * rely on showComeBackDialog having set it.
     */
    private NormalRewardDialog.OnCallBack onCallBack = new NormalRewardDialog.OnCallBack() {
        @Override
        public void adCallBack(String adPlaceId, boolean isClick, boolean isFinish, boolean isSkipAd) {
            if (UserManager.INSTANCE.isLogin()) {
                if (!activity.isFinishing()) {
                    //普通激励弹窗点击后激励视频后领取倍数
                    if ((isClick && isFinish) || isSkipAd) {
                        closeDialog();
                        callComeBackInter(2);
                    } else if (isClick) {
                        if (onComeBackCallBack != null) {
                            onComeBackCallBack.toNextAction();
                        }
                    }
                }
            } else {
                // A logged-out user is sent to login with request code 9000, and the dialog stays
                // open.
                activity.startActivityForResult(new Intent(activity, LoginWxActivity.class), 9000);
            }
        }

        @Override
        public void dismiss(String adPlaceId) {
            //普通激励弹窗点击关闭按钮
            closeDialog();
            if (onComeBackCallBack != null) {
                onComeBackCallBack.toNextAction();
            }
        }

        @Override
        public void toLogin() {
            closeDialog();
            activity.startActivity(new Intent(activity, LoginWxActivity.class));
        }
    };
    /**
     * False between onStop and the next onResume, and after onDestroy; a dialog built in that
     * window is never shown, because onResume only sets this flag.
     */
    private boolean isResume = true;

    /**
     * 检查用户回归奖励
     */
    public void showComeBackDialog(FragmentActivity activity) {
        this.activity = activity;
        // Both preference keys end in this yyyyMMdd string, so each calendar day has its own
        // timestamp and flag.
        String currentDate = DateUtils.formatNow("yyyyMMdd");
        lastTime = (long) MultiChannelSharedUtil.getParam(activity.getApplicationContext(), "ComeBackDialogTimeRecordKeyName" + currentDate, 0l);
        if (lastTime <= 0) {
            if (onComeBackCallBack != null) {
                onComeBackCallBack.toNextAction();
            }
            return;
        }

        boolean isShowDialog = (boolean) MultiChannelSharedUtil.getParam(activity.getApplicationContext(), "ComeBackDialogCompareKeyName" + currentDate, false);
        if (!isShowDialog) {
            if (onComeBackCallBack != null) {
                onComeBackCallBack.toNextAction();
            }
            return;
        }
        // The flag is cleared only for a logged-in user, so a guest passes this check again on
        // later calls the same day.
        if (UserManager.INSTANCE.isLogin()) {
            MultiChannelSharedUtil.setParam(activity.getApplicationContext(), "ComeBackDialogCompareKeyName" + currentDate, false);
        }

        if (comeBackDialog != null && comeBackDialog.isShowing()) {
            return;
        }

        // A cached reward skips the network but still repeats the elapsed-time check.
        if (comeBackRewardVo != null) {
            isShowComeBackDialog(true);
        } else {
            callComeBackInter(1);
        }
    }

    private void callComeBackInter(int type) {
        Map<String, Object> param = new HashMap<>();
        // Type 1 fetches the offer; type 2, sent from the ad callback, claims it.
        param.put("type", type);
        RetrofitRequest.INSTANCE.sendPostRequest("/gameTimer/getOffLinerReward", param, new Subscriber<ComeBackRewardVo>() {

            @Override
            public void onResult(ComeBackRewardVo comeBackRewardVo) {
                if (comeBackRewardVo == null) {
                    return;
                }
                ComeBackDialogManager.this.comeBackRewardVo = comeBackRewardVo;
                // Type 1 leads to the time check with an ad place; type 2 shows the claimed gold
                // without an ad and tells the web page through JavaScript; any other type does
                // nothing.
                if (comeBackRewardVo.getType() == 1) {
                    isShowComeBackDialog(true);
                } else if (comeBackRewardVo.getType() == 2) {
                    if (comeBackRewardVo.getGold() > 0) {
                        showComeBackDialogNow(false, "");
                        if (webView != null) {
                            webView.loadUrl("javascript:updateH5Info(1)");
                        }
                    } else {
                        if (onComeBackCallBack != null) {
                            onComeBackCallBack.toNextAction();
                        }
                    }
                }
            }

            @Override
            public void onAfterFailure(int code, String message) {
                super.onAfterFailure(code, message);
                if (onComeBackCallBack != null) {
                    onComeBackCallBack.toNextAction();
                }
            }
        });
    }

    private void isShowComeBackDialog(boolean needAd) {
        // For example, with lastTime ten minutes ago this gives 600, and with getSecond() at 300
        // the dialog is shown; equal values do not pass the strict comparison.
        int seconds = (int) ((System.currentTimeMillis() - lastTime) / 1000);
        PLog.pi("距离上次应用进入后台的时间: " + seconds + "秒");
        if (seconds > comeBackRewardVo.getSecond()) {
            showComeBackDialogNow(needAd, AppAdManger.Companion.getInstance().getAdPlaceId(AppAdService.INSTANCE.getFARM_HOME_COME_BACK_DIALOG_HAPPY_GET()));
        } else {
            if (onComeBackCallBack != null) {
                onComeBackCallBack.toNextAction();
            }
        }
    }

    /**
     * 立即展示弹窗
     *
     * @param needAd
     */
    private void showComeBackDialogNow(boolean needAd, String adId) {
        if (comeBackDialog != null && comeBackDialog.isShowing()) {
            return;
        }
        // Only a dialog that exists but is not showing can reach here, and it is released before a
        // new one replaces it.
        closeDialog();
        if (activity.isFinishing()) {
            return;
        }

        comeBackDialog = new NormalRewardDialog(activity, RewardType.REWARD_WATER, comeBackRewardVo.getGold(), adId);
        comeBackDialog.setOnCallBack(onCallBack);
        if (!activity.isFinishing() && isResume) {
            comeBackDialog.show();
        }
    }

    public void onResume() {
        isResume = true;
    }

    public void onStop() {
        isResume = false;
    }

    public void onDestroy() {
        isResume = false;
        closeDialog();
    }

    private void closeDialog() {
        if (comeBackDialog != null) {
            comeBackDialog.dismiss();
            // Detaching the callback keeps late events from the dismissed dialog from reaching
            // this manager.
            comeBackDialog.setOnCallBack(null);
            comeBackDialog = null;
        }
    }

    public void setOnComeBackCallBack(OnComeBackCallBack onComeBackCallBack) {
        this.onComeBackCallBack = onComeBackCallBack;
    }

    public interface OnComeBackCallBack {
        void toNextAction();
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }
}
