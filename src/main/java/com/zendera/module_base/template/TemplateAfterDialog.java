/*
 * Shows a reward dialog after coins are doubled, with a coin label, a login or continue button, an
 * ad area, energy balls fetched from the server, and the remaining gold. The constructor binds the
 * views and then calls initData, which can be called again to reset the countdown and reload the
 * ad, the balls and the gold. The close area stays locked until a CountDownTimer of mSeconds runs
 * out. dismiss always calls destroy, which frees the ad views, the animators, the timer and the ad
 * helper. getAction reports the last choice: -1 after close or the button, or the action of a
 * tapped energy ball.
 */
package com.zendera.module_base.template;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranero.adcommon.utils.AnimUtils;
import com.dranero.sspsdk.ads.view.EAdNativeExpressView;
import com.zendera.module_base.BaseManager;
import com.zendera.module_base.R;
import com.zendera.module_base.burypoint.BuryingPointConstantUtils;
import com.zendera.module_base.burypoint.BusyPageQuery;
import com.zendera.module_base.burypoint.BusyPointButtonViewQuery;
import com.zendera.module_base.burypoint.BusyPointForClickVo;
import com.zendera.module_base.net.BaseModuleNet;
import com.zendera.module_base.retrofit.Subscriber;
import com.zendera.module_base.ui.CommonWebViewActivity;
import com.zendera.orchard.login.view.span.SpanStringUtils;
import com.zendera.module_base.utils.ToastUtils;
import com.zendera.module_base.utils.ViewUtils;
import com.zendera.module_base.view.energyball.WaterFlake;
import com.zendera.module_base.view.energyball.WaterModel;
import com.zendera.orchard.login.view.span.SpannableStrVo;
import com.zendera.module_base.vo.SurplusGoldVo;

import java.util.List;

/**
 * 描述：加倍后弹窗
 *   未登录时显示登录领取奖励，已登录显示继续赚钱
 *   关闭按钮倒计时，默认3秒，可由传入的秒数覆盖
 */
public class TemplateAfterDialog extends Dialog implements View.OnClickListener, WaterFlake.OnWaterItemListener, TemplateBigImgAreaFillUtils.AdCallback {
    private TextView tv_double_success;
    private TextView tv_surplus_gold;
    private OnCallBack onCallBack;
    /**
     * Starts at 0. Set to -1 on close or button, or to the ball's action on an energy ball tap.
     */
    private int action;
    private Activity activity;
    private WaterFlake water_flake;
    private TextView tv_hint;
    private ImageView iv_action;
    private ImageView iv_ad_default;
    private ImageView iv_anim;
    private LinearLayout ll_ad_contain;
    private ImageView iv_close;
    private TextView tv_interval;
    private ViewGroup rl_close;
    /**
     * Replaced on each initInterval call. destroy cancels it.
     */
    private CountDownTimer timer;
    private ObjectAnimator loginScaleAnim;
    /**
     * A value of 0 unlocks the close area at once. A negative interval passed to initData keeps
     * the current value.
     */
    private int mSeconds = 3;
    private String mSource;
    private boolean isLogin;
    private TemplateBigImgAreaFillUtils templateBigImgAreaFillUtils;
    private int measuredWidth;
    private AnimationDrawable backgroundAnim;

    public TemplateAfterDialog(Activity activity, String coinCount, int interval, String source, boolean isLogin) {
        super(activity, R.style.CustomDialog);
        setContentView(R.layout.dialog_double_coin_after);
        setCanceledOnTouchOutside(false);
        // Back presses and outside taps are ignored, so the countdown-gated close area and the
        // button are the only ways to leave.
        setCancelable(false);
        this.activity = activity;
        this.mSource = source;
        this.isLogin = isLogin;
        tv_double_success = findViewById(R.id.tv_double_success);
        tv_surplus_gold = findViewById(R.id.tv_surplus_gold);
        tv_hint = findViewById(R.id.tv_hint);
        iv_action = findViewById(R.id.iv_action);
        iv_ad_default = findViewById(R.id.iv_ad_default);
        iv_anim = findViewById(R.id.iv_anim);
        ll_ad_contain = findViewById(R.id.ll_ad_contain);
        iv_close = findViewById(R.id.iv_close);
        tv_interval = findViewById(R.id.tv_interval);
        rl_close = findViewById(R.id.rl_close);
        rl_close.setOnClickListener(this);
        iv_anim.setVisibility(View.GONE);


        water_flake = findViewById(R.id.water_flake);
        water_flake.setOnWaterItemListener(this);
        //水滴尺寸
        int[] viewMeasuredSize = ViewUtils.getViewMeasuredSize(water_flake);
        water_flake.setSize(viewMeasuredSize[0], viewMeasuredSize[1]);

        initData(coinCount, interval, source, isLogin);
    }

    /**
     * Cancels any running timer and forces its finished state. It then either unlocks close
     * immediately when mSeconds is 0, or locks close and starts a countdown that ticks each
     * second.
     */
    private void initInterval() {
        if (timer != null) {
            timer.cancel();
            // onFinish is called by hand to show the close icon. The else branch hides the icon
            // again if a new countdown follows.
            timer.onFinish();
        }
        if (mSeconds == 0) {
            iv_close.setVisibility(View.VISIBLE);
            tv_interval.setVisibility(View.GONE);
            rl_close.setClickable(true);
        } else {
            rl_close.setClickable(false);
            iv_close.setVisibility(View.GONE);
            tv_interval.setVisibility(View.VISIBLE);
            String content = mSeconds + "S";
            tv_interval.setText(content);
            // With the default of 3, the duration is 3000 ms with ticks about every 1000 ms.
            timer = new CountDownTimer(mSeconds * 1000, 1000) {

                @Override
                public void onTick(long l) {
                    // Integer division truncates, so 2999 ms remaining shows 2S and anything under
                    // 1000 ms shows 0S.
                    int second = (int) (l / 1000);
                    // Re-locks the close area on every tick, so it can open only in onFinish.
                    rl_close.setClickable(false);
                    String msg = "0S";
                    if (second > 0) {
                        msg = second + "S";
                    }
                    tv_interval.setText(msg);
                }

                @Override
                public void onFinish() {
                    iv_close.setVisibility(View.VISIBLE);
                    tv_interval.setVisibility(View.GONE);
                    rl_close.setClickable(true);
                }
            };
            timer.start();
        }
    }

    private void loadEnergyBallList() {
        if (water_flake != null) {
            water_flake.setVisibility(View.GONE);
        }
        // Hides the balls first, so a failed or empty fetch leaves nothing from an earlier load
        // visible.
        BaseModuleNet.getEnergyBallSpace(2, mSource, "after", new Subscriber<List<WaterModel>>() {
            @Override
            public void onResult(final List<WaterModel> waterModels) {
                // Waits 1000 ms before revealing the balls, then fades them in over 1500 ms. An
                // empty or null list keeps them hidden.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (waterModels != null && waterModels.size() > 0) {
                            if (water_flake != null) {
                                water_flake.setVisibility(View.VISIBLE);
                                water_flake.setModel(1);

                                water_flake.setModelList(waterModels);
                                AnimUtils.createAlphaAnimation(water_flake, 1500);
                            }
                        } else {
                            if (water_flake != null) {
                                water_flake.setVisibility(View.GONE);
                            }
                        }
                    }
                }, 1000);


            }

            @Override
            public void onAfterFailure(int code, String msg) {
                if (water_flake != null) {
                    water_flake.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Sets the button text from isLogin and restarts a 1.0 to 1.2 to 1.0 scale pulse over 800 ms.
     * The old animator is cancelled first, so repeated initData calls do not stack pulses.
     */
    private void setHintByLoginStatus() {
        TextView tv_btn_login = findViewById(R.id.tv_btn_login);
        if (!isLogin) {
            tv_btn_login.setText("登录领取奖励");
        } else {
            tv_btn_login.setText("继续赚钱");
        }
        tv_btn_login.setOnClickListener(this);
        if (loginScaleAnim != null) {
            loginScaleAnim.cancel();
        }
        loginScaleAnim = AnimUtils.scaleAnim(tv_btn_login, 800, 1.0f, 1.2f, 1.0f);
    }


    /**
     * Steps run in this order: button, coin label, ad, balls, countdown, then gold. An empty or
     * null coinCount falls back to a fixed label.
     */
    public void initData(String coinCount, int interval, String source, boolean isLogin) {
        //关闭倒计时秒数，默认3s
        this.mSource = source;
        this.isLogin = isLogin;
        if (interval >= 0) {
            this.mSeconds = interval;
        }
        setHintByLoginStatus();
        tv_hint.setText(TextUtils.isEmpty(coinCount) ? "金币" : coinCount);
        loadAd();
        loadEnergyBallList();
        initInterval();
        //加载剩余金币
        getSurplusGold();
    }

    /**
     * A positive remaining gold shows the styled hint in place of the success text. Zero, null or
     * a failed request shows the success text instead.
     */
    private void getSurplusGold(){
        BaseModuleNet.surplusGold(new Subscriber<SurplusGoldVo>() {
            @Override
            public void onResult(SurplusGoldVo surplusGoldVo) {
                if(surplusGoldVo!=null&&surplusGoldVo.getSurplusGold()>0){
                    // Counts the digits of the gold value. For example, 150 gives 3.
                    int surplusGoldCount = String.valueOf(surplusGoldVo.getSurplusGold()).length();
                    String txtAfter= activity.getResources().getString(R.string.surplus_gold_hint, surplusGoldVo.getSurplusGold());
                    // With gold 150, characters 2 to 5 and from 8 to the end of the formatted text
                    // are coloured #FC2A41. The offsets are fixed from the start of the text.
                    SpannableString styleResult = SpanStringUtils.setStyleForegroundColor(txtAfter,new SpannableStrVo(2, 2+surplusGoldCount, "#FC2A41"),
                            new SpannableStrVo(2+ surplusGoldCount+3,txtAfter.length(), "#FC2A41"));
                    tv_surplus_gold.setText(styleResult);

                    tv_double_success.setVisibility(View.GONE);
                    tv_surplus_gold.setVisibility(View.VISIBLE);

                }else{
                    tv_surplus_gold.setVisibility(View.GONE);
                    tv_double_success.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAfterFailure(int code, String msg) {
                tv_surplus_gold.setVisibility(View.GONE);
                tv_double_success.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 加载广告
     */
    private void loadAd() {
        iv_ad_default.setClickable(false);
        // post defers the work until after layout, so getMeasuredWidth returns the real container
        // width instead of 0.
        ll_ad_contain.post(new Runnable() {
            @Override
            public void run() {
                measuredWidth = ll_ad_contain.getMeasuredWidth();
                templateBigImgAreaFillUtils = new TemplateBigImgAreaFillUtils();
                templateBigImgAreaFillUtils.setMeasuredWidth(measuredWidth);
                templateBigImgAreaFillUtils.setCallback(TemplateAfterDialog.this);
                templateBigImgAreaFillUtils.fillBigImg(activity, ll_ad_contain, iv_ad_default, iv_action, iv_anim, mSource, "After");
            }
        });

    }


    /**
     * 清除广告的图片和销毁第三方广告资源
     */
    private void clearImgAdAndDestroyAd() {
        // Each native express ad view is destroyed while it can still be reached, then all
        // children are removed. Removing first would lose the references needed to call destroy.
        if (ll_ad_contain != null) {
            int childCount = ll_ad_contain.getChildCount();
            if (childCount > 0) {
                for (int i = 0; i < childCount; i++) {
                    View childAt = ll_ad_contain.getChildAt(i);
                    if (childAt instanceof EAdNativeExpressView) {
                        EAdNativeExpressView eadNativeExpressView = (EAdNativeExpressView) childAt;
                        eadNativeExpressView.destroy();
                    }
                }
            }
            ll_ad_contain.removeAllViews();
        }
    }

    /**
     * Needed for video balls. Without it, a showType 1 tap does nothing but is still logged.
     */
    public void setOnCallBack(OnCallBack onCallBack) {
        this.onCallBack = onCallBack;
    }

    @Override
    public void onItemClick(View view, WaterModel waterModel, int action) {
        if (waterModel != null) {
            if (BaseManager.INSTANCE.isDebug()) {
                Toast.makeText(activity.getApplicationContext(), "能量球被点击: " + waterModel.getShowDesc(), Toast.LENGTH_SHORT).show();
            }
            this.action = action;
            //showType：1-表示视频，其他打开网页
            if (waterModel.getShowType() == 1) {
                if (onCallBack != null) {
                    onCallBack.requestVideoAd(activity, waterModel);
                }
            } else {
                CommonWebViewActivity.Companion.open(activity, waterModel.getLinkUrl(), "");
            }
            //埋点
            BusyPointForClickVo vo = BusyPointForClickVo.Companion.createBusyPointForClickVo(BusyPointButtonViewQuery.CommonTemple.BTN_DIALOG_OK_DOUBLE_COIN_BALL, BusyPointButtonViewQuery.CommonTemple.VIEW_DIALOG_DOUBLE_COIN_OK, activity != null ? activity.getClass() : null);
            vo.setEventNewPage(BusyPageQuery.INSTANCE.queryPage(CommonWebViewActivity.class));
            vo.setItemId(waterModel.getActionId());
            vo.setItemName(String.valueOf(action));
            BuryingPointConstantUtils.INSTANCE.buttonClick(this.activity, vo);

        }
    }

    @Override
    public void onLayoutClick(int action) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_close) {
            // The visible close icon marks the unlocked state, so taps during the countdown are
            // ignored.
            if (iv_close.getVisibility() == View.VISIBLE) {
                action = -1;
                dismiss();
            }
        } else if (id == R.id.tv_btn_login) {
            if (!isLogin) {
                ToastUtils.show("请先登录");
            } else {
                //埋点
                BusyPointForClickVo vo = BusyPointForClickVo.Companion.createBusyPointForClickVo(BusyPointButtonViewQuery.CommonTemple.BTN_DOUBLE_OK_COIN_AFTER_GET_MORE_COIN, BusyPointButtonViewQuery.CommonTemple.VIEW_DIALOG_DOUBLE_COIN_OK, activity != null ? activity.getClass() : null);
                BuryingPointConstantUtils.INSTANCE.buttonClick(this.activity, vo);
            }
            action = -1;
            dismiss();
        }
    }


    @Override
    public void dismiss() {
        super.dismiss();
        destroy();
    }

    public void destroy() {
        clearImgAdAndDestroyAd();
        if (loginScaleAnim != null) {
            loginScaleAnim.cancel();
        }
        if(backgroundAnim!=null){
            backgroundAnim.stop();
        }
        if(water_flake!=null){
            water_flake.destroy();
        }
        if (timer != null) {
            timer.cancel();
            // Calling onFinish after cancel leaves the close views in their unlocked state.
            timer.onFinish();
        }
        if (templateBigImgAreaFillUtils != null) {
            templateBigImgAreaFillUtils.destroy();
        }
    }

    public int getAction() {
        return action;
    }

    /**
     * Resets the flake to mode 1 and redraws its current balls without fetching from the server
     * again.
     */
    public void refresh() {
        if (water_flake != null) {
            water_flake.setModel(1);
            water_flake.refresh();
        }
    }


    /**
     * Supplies the video ad when a ball with showType 1 is tapped.
     */
    public interface OnCallBack {

        /**
         * 请求视频广告
         *
         * @param activity
         * @param waterModel 水滴
         */
        void requestVideoAd(Activity activity, WaterModel waterModel);

    }
}
