/*
 * Shows the result of a withdrawal request: the amount and expected arrival time come from the
 * launching intent, and a status row switches to a success look once the server reports the
 * withdrawal as done. The status is polled on a timer started at creation and is checked again on
 * each restart. Polling stops at the first true answer or on destroy. Once the ScoreHelp rating
 * prompt is dismissed or skipped, an interstitial ad may load, at most once per day per user, as
 * recorded in shared preferences.
 */
package com.zendera.orchard.ui.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranero.sspsdk.ads.SdkInterstitialNativeAd;
import com.dranero.sspsdk.ads.view.EAdNativeExpressView;
import com.zendera.module_base.base.BaseActivity;
import com.zendera.module_base.manager.ad.AppAdManger;
import com.zendera.module_base.manager.ad.AppAdService;
import com.zendera.module_base.retrofit.RetrofitRequest;
import com.zendera.module_base.retrofit.Subscriber;
import com.zendera.module_base.utils.DateUtils;
import com.zendera.module_base.utils.DeviceUtils;
import com.zendera.module_base.utils.MultiChannelSharedUtil;
import com.zendera.module_base.utils.StringUtils;
import com.zendera.orchard.R;
import com.zendera.orchard.login.UserManager;
import com.zendera.orchard.ui.wallet.helper.DisposableOperationManager;
import com.zendera.orchard.ui.wallet.helper.McnSizeCallback;
import com.zendera.orchard.ui.wallet.helper.MyTimeTask;
import com.zendera.orchard.ui.wallet.helper.ScoreHelp;
import com.zendera.orchard.ui.wallet.vo.SubmitForwardOkVo;

import java.util.TimerTask;

/**
 * 提交转发成功
 */
public class ForwardResultActivity extends BaseActivity {
    //记录插屏广告当天已展示的存储键
    private final static String MINE_INTERSTITIAL_POP_TIP = "mine_interstitial_pop_tip";

    /**
     * Padding-free width of the ad container, set once its size is known.
     */
    private int adViewWidth;
    TextView forward_success_time;  //到账时间文本
    TextView forward_result_money;  //到账金额文本
    TextView forward_result_way;    //到账方式文本

    private boolean isInit = true;
    private LinearLayout ll_ad_contain;
    private String deviceIMEI;
    private String adIdForwardResult = "";

    View vw_forward_result_successLine;
    ImageView iv_forward_result_successLittleIcon;
    TextView tv_forward_result_successDes;
    /**
     * Period handed to MyTimeTask between status polls.
     */
    private final static int TIMER = 10000;
    private MyTimeTask task;

    /**
     * 插屏
     */
    private SdkInterstitialNativeAd interstitialNativeAd;
    /**
     * Interstitial place id from the ad config. When it is empty, loadInterstitial loads nothing.
     */
    private String popAdId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forward_result);

        // initListener binds the view fields, so it must run before initViewState writes text into
        // them.
        initListener();

        deviceIMEI = DeviceUtils.getDeviceIMEI(this);
        ll_ad_contain = findViewById(R.id.ll_ad_contain);
        isInit = true;
        popAdId = AppAdManger.Companion.getInstance().getAdPlaceId(AppAdService.INSTANCE.getORCHARD_CONFIG_INTERSTITIAL());

        initViewState();
        // The container's size is read once after it has been posted to its queue, and only then
        // is loadAd called, with the width already stored.
        DisposableOperationManager.disposableOperation(ll_ad_contain, new McnSizeCallback() {
            @Override
            public void onParentSize(int parentWidth, int parentHeight) {
                adViewWidth = parentWidth;
                loadAd();
            }
        });

        ScoreHelp scoreHelp = new ScoreHelp();
        scoreHelp.setOnDismissListener(new ScoreHelp.DialogHelperListener() {
            @Override
            public void onDismiss() {
                loadInterstitial();
            }

            @Override
            public void onSkip() {
                loadInterstitial();
            }
        });
        // With isShow true, the dialog shows as soon as the status arrives. The listener above
        // must be set before this call, because the answer arrives later through a callback.
        scoreHelp.getScoreStatus(ForwardResultActivity.this, true, "");

        // Polling starts at once and does not wait for the rating flow.
        setTimer();

    }

    @Override
    protected void onStop() {
        super.onStop();
        isInit = false;
        // Only closeAd is called on stop. The ad object itself is released in loadInterstitial or
        // onDestroy.
        if (interstitialNativeAd != null) {
            interstitialNativeAd.closeAd();
        }
    }

    //加载插屏广告
    private void loadInterstitial() {
        // Nothing loads when popAdId is empty (no interstitial place configured).
        if (!StringUtils.isEmpty(popAdId)) {
            String popTip = (String) MultiChannelSharedUtil.getParam(ForwardResultActivity.this, MINE_INTERSTITIAL_POP_TIP, "");
            String current = StringUtils.getDateString(System.currentTimeMillis());
            // The stored marker is the date string plus "_" plus the user id, for example D_42. A
            // marker from another day or another account allows one more load.
            if (StringUtils.isEmpty(popTip) || !popTip.equals(current + "_" + UserManager.INSTANCE.getUserInfo().user_id)) {//每个账号每天只展示一次插屏广告
                if (interstitialNativeAd != null) {
                    interstitialNativeAd.destroyAd();
                }
                interstitialNativeAd = new SdkInterstitialNativeAd(this, popAdId);
                // The marker is written before loadAd, so a load that fails still counts as the
                // day's showing.
                MultiChannelSharedUtil.setParam(this, MINE_INTERSTITIAL_POP_TIP, current + "_" + UserManager.INSTANCE.getUserInfo().user_id);
                interstitialNativeAd.loadAd();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to the screen checks the status once right away instead of waiting for the
        // next poll.
        checkWithdrawStatus();
    }

    public void onClickFinish(View v) {
        finish();
    }

    @Override
    protected void initListener() {
        forward_success_time = findViewById(R.id.forward_success_time);
        forward_result_money = findViewById(R.id.forward_result_money);
        forward_result_way = findViewById(R.id.forward_result_way);

        vw_forward_result_successLine = findViewById(R.id.vw_forward_result_successLine);
        iv_forward_result_successLittleIcon = findViewById(R.id.iv_forward_result_successLittleIcon);
        tv_forward_result_successDes = findViewById(R.id.tv_forward_result_successDes);
    }

    protected void initViewState() {
        String moneyTxt = "";
        String timeTxt = "";
        SubmitForwardOkVo submitForwardOkVo = (SubmitForwardOkVo) getIntent().getSerializableExtra("SubmitForwardOkVo");
        String money = getIntent().getStringExtra("money");
        try {
            // Double.valueOf throws on a null or non-numeric extra, and the catch then uses three
            // days and "0.00元". For example, "12.5" gives "12.50元" and an arrival one day ahead,
            // while "50" gives three days.
            Double tempMoney = Double.valueOf(money);
            if (tempMoney >= 50) {
                timeTxt = DateUtils.plusDay(3, DateUtils.DATE_FORMAT_MONTH_24H);
            } else {
                timeTxt = DateUtils.plusDay(1, DateUtils.DATE_FORMAT_MONTH_24H);
            }
            // 保留2位小数
            String value = StringUtils.keepTwoDecimalDigits(tempMoney, 2);
            moneyTxt = value + "元";

        } catch (Exception e) {
            timeTxt = DateUtils.plusDay(3, DateUtils.DATE_FORMAT_MONTH_24H);
            moneyTxt = "0.00元";
        }

        forward_result_money.setText(moneyTxt);
        // A non-empty time from the server response takes priority over the locally computed date.
        if (submitForwardOkVo != null && !TextUtils.isEmpty(submitForwardOkVo.getTime())) {
            forward_success_time.setText(submitForwardOkVo.getTime());
        } else {
            forward_success_time.setText(timeTxt);
        }
        // The payout method text comes from the wechat string resource whatever the intent holds.
        forward_result_way.setText(getString(R.string.wechat));
    }

    //10秒轮询一次提现状态
    private void setTimer() {
        task = new MyTimeTask(TIMER, new TimerTask() {
            @Override
            public void run() {
                checkWithdrawStatus();
            }
        });
        task.start();
    }

    /**
     * Exceptions from stopping are swallowed, so the status callback and onDestroy carry on.
     */
    private void stopTimer() {
        try {
            if (task != null) {
                task.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void successForward() {
        // View updates are skipped once the activity is finishing.
        if (isFinishing()) return;
        vw_forward_result_successLine.setBackgroundColor(getResources().getColor(R.color.c_e66));
        iv_forward_result_successLittleIcon.setImageResource(R.mipmap.pocket_tixian_ok);
        tv_forward_result_successDes.setText("微信到账成功");
        tv_forward_result_successDes.setTextColor(getResources().getColor(R.color.c_e66));
    }

    private void checkWithdrawStatus() {
        // The callback thread is not assumed to be the UI thread, so view changes go through
        // runOnUiThread, while stopTimer runs directly on the callback's thread.
        RetrofitRequest.INSTANCE.sendPostRequest("/home/data/v1/withdrawStatus", null, new Subscriber<Boolean>() {
            @Override
            public void onResult(Boolean o) {
                // A null Boolean is treated as not yet successful.
                if (Boolean.TRUE.equals(o)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            successForward();
                        }
                    });
                    stopTimer();
                }
            }
        });
    }

    @Override
    protected void loadData() {

    }


    private void loadAd() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a first child that is an EAdNativeExpressView is destroyed.
        if (ll_ad_contain != null) {
            View adView = ll_ad_contain.getChildAt(0);
            if (adView instanceof EAdNativeExpressView) {
                ((EAdNativeExpressView) adView).destroy();
            }
        }

        // Polling is also stopped here, which covers the case where success was not reported
        // before leaving.
        stopTimer();
        if (interstitialNativeAd != null) {
            interstitialNativeAd.destroyAd();
        }
    }
}
