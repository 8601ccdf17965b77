/*
 * Shows a non-cancelable coin reward dialog with a countdown before it can be closed, a
 * remaining-gold line fetched from the network, and a pulsing button for claiming again. The
 * constructor binds the views and calls initData, which sets the button and title, starts the
 * countdown, requests the remaining gold and applies one of two visual styles chosen by mark. A
 * click on the close area after the countdown records action -1. The again button requests a video
 * ad through OnCallBack when logged in and logs a click, then records action -2. Both paths
 * dismiss, and dismiss cancels the animation and timer. Callers read getAction after dismissal,
 * and they should call setAction before show so the view event carries the action id.
 */
package com.zendera.module_base.template;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranero.adcommon.utils.AnimUtils;
import com.zendera.module_base.R;
import com.zendera.module_base.burypoint.BuryingPointConstantUtils;
import com.zendera.module_base.burypoint.BusyPointButtonViewQuery;
import com.zendera.module_base.burypoint.BusyPointForClickVo;
import com.zendera.module_base.burypoint.BusyPointForViewShow;
import com.zendera.module_base.net.BaseModuleNet;
import com.zendera.module_base.retrofit.Subscriber;
import com.zendera.module_base.utils.ScreenUtils;
import com.zendera.orchard.login.view.span.SpanStringUtils;
import com.zendera.module_base.utils.ToastUtils;
import com.zendera.module_base.view.energyball.WaterModel;
import com.zendera.orchard.login.view.span.SpannableStrVo;
import com.zendera.module_base.vo.SurplusGoldVo;

public class TemplateEarlyDialog extends Dialog
        implements View.OnClickListener {

    private String mAgainVideoAdId;
    private TextView tv_double_success;
    private TextView tv_surplus_gold;
    private TextView tv_hint;
    private TextView tv_interval;
    private TextView tv_bottom_hint;
    private ImageView iv_early_top;
    private TextView tv_btn_again;
    private ImageView iv_close;
    private TextView tv_get_gold_before;
    private RelativeLayout rl_white_root;

    /**
     * This default of 3 stays in place unless initData receives a non-negative seconds value.
     */
    private int mSeconds = 3;
    private String mRandomCoinMark;
    private CountDownTimer timer;
    private ObjectAnimator againScaleAnim;
    private OnCallBack onCallBack;
    private Activity activity;
    /**
     * 1 selects the alternative style and title colouring; every other value uses the default
     * style.
     */
    private int mark;
    private String mSource;
    private boolean isLogin;
    /**
     * Starts at 0 and is set only in onClick: -1 for close and -2 for the again button.
     */
    private int action;
    private String actionId;
    private ViewGroup rl_close;

    public TemplateEarlyDialog(Activity context, String againVideoAdId, String title, int seconds
            , String source, String mRandomCoinMark, int mark, boolean isLogin) {
        super(context, R.style.CustomDialog);

        setContentView(R.layout.dialog_double_coin_early);
        // Both outside touches and the back key are disabled, so the close area and the again
        // button are the only ways out from inside the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        activity = context;
        // mark is assigned before initData, because initData reads it for the title colouring and
        // for changeUIByMark.
        this.mark = mark;

        mSource = source;
        this.isLogin = isLogin;
        tv_double_success = findViewById(R.id.tv_double_success);
        tv_surplus_gold = findViewById(R.id.tv_surplus_gold);
        tv_hint = findViewById(R.id.tv_hint);
        iv_early_top = findViewById(R.id.iv_early_top);
        rl_white_root = findViewById(R.id.rl_white_root);
        tv_bottom_hint = findViewById(R.id.tv_bottom_hint);
        tv_get_gold_before = findViewById(R.id.tv_get_gold_before);
        tv_btn_again = findViewById(R.id.tv_btn_again);
        iv_close = findViewById(R.id.iv_close);
        tv_interval = findViewById(R.id.tv_interval);
        rl_close = findViewById(R.id.rl_close);
        // Only the close area gets its listener here; the again button gets one in
        // setHintByLoginStatus.
        rl_close.setOnClickListener(this);
        initData(title, againVideoAdId, seconds, mSource, mRandomCoinMark, isLogin);
    }

    /**
     * The stored id is read by show and by the again-button click, so it needs to be set before
     * show to reach the view event.
     */
    public void setAction(String actionId) {
        this.actionId = actionId;
    }

    private void initInterval() {
        // cancel does not run onFinish, so it is called explicitly to leave the close icon in its
        // finished state before the new countdown decides the state.
        if (timer != null) {
            timer.cancel();
            timer.onFinish();
        }
        // With 0 seconds the close area is usable at once and no timer is created.
        if (mSeconds == 0) {
            iv_close.setVisibility(View.VISIBLE);
            tv_interval.setVisibility(View.GONE);
            rl_close.setClickable(true);
            return;
        }
        rl_close.setClickable(false);
        iv_close.setVisibility(View.GONE);
        tv_interval.setVisibility(View.VISIBLE);
        tv_interval.setText(mSeconds + "S");
        // The total is mSeconds × 1000 ms with one tick per second; for 3 seconds that is 3000 ms.
        // Integer division truncates, so 2999 ms remaining displays as "2S".
        timer = new CountDownTimer(mSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int second = (int) (millisUntilFinished / 1000);
                rl_close.setClickable(false);
                String close;
                if (second <= 0) {
                    close = "0S";
                } else {
                    close = second + "S";
                }
                tv_interval.setText(close);
            }

            @Override
            public void onFinish() {
                iv_close.setVisibility(View.VISIBLE);
                tv_interval.setVisibility(View.GONE);
                // The close area is clickable again, and onClick also checks that iv_close is
                // visible before closing.
                rl_close.setClickable(true);
            }
        };
        timer.start();
    }

    //目前,登录后依然是再领一次
    private void setHintByLoginStatus() {
        // The listener is attached in both states; onClick handles the logged-out case with a
        // toast.
        if (isLogin) {
            tv_btn_again.setText("再领一次");
        } else {
            tv_btn_again.setText("登录领取奖励");
        }
        tv_btn_again.setOnClickListener(this);
        // initData is public and can run again, so any earlier animation is cancelled before a new
        // one replaces it.
        if (againScaleAnim != null) {
            againScaleAnim.cancel();
        }
        againScaleAnim = AnimUtils.scaleAnim(tv_btn_again, 800, 1f, 1.2f, 1f);
    }

    /**
     * The over parameter is the ad id used for the again video and for event logging.
     */
    public void initData(String title, String over, int seconds
            , String source, String randomCoinMark, boolean isLogin) {
        mSource = source;
        this.isLogin = isLogin;
        mAgainVideoAdId = over;
        mRandomCoinMark = randomCoinMark;
        // A negative value keeps the previous countdown length, which is 3 on the first call.
        if (seconds >= 0) {
            mSeconds = seconds;
        }

        setHintByLoginStatus();
        //title
        SpannableString spannableString = null;
        if (mark == 1) {
            if (TextUtils.isEmpty(title)) {
                title = "金币";
            }
            // With mark 1 the last two characters of the title are shown in white. The default
            // title "金币" has length 2, so it is coloured whole, and a title shorter than 2
            // characters is coloured whole too.
            spannableString = SpanStringUtils.setStyleForegroundColor("" + title, new SpannableStrVo(Math.max(0, title.length() - 2), title.length(), "#FFFFFF"));
            tv_hint.setText(spannableString);
        } else {
            // Other marks show the title unstyled, and an empty or null title is replaced by the
            // default text.
            tv_hint.setText(TextUtils.isEmpty(title) ? "金币" : title);
        }
        //倒计时
        initInterval();

        //剩余金币
        getSurplusGold();

        changeUIByMark(mark);
    }

    private void getSurplusGold() {
        // The reply decides which of the two status views is shown; exactly one of them ends up
        // visible.
        BaseModuleNet.surplusGold(new Subscriber<SurplusGoldVo>() {
            @Override
            public void onResult(SurplusGoldVo surplusGoldVo) {
                //剩余金币大于0时显示剩余金币，否则显示“双倍金币领取成功”
                SpannableString spannableString = null;
                SpannableStrVo spannableStrVo = null;
                SpannableStrVo spannableStrVo2 = null;
                // A null reply or a value of 0 or less shows the success view, just as a network
                // failure does.
                if (surplusGoldVo != null
                        && surplusGoldVo.getSurplusGold() > 0) {
                    //更改剩余金币颜色
                    String string = String.valueOf(surplusGoldVo.getSurplusGold());
                    int length = string.length();
                    String hint = activity.getResources().getString(R.string.surplus_gold_hint, surplusGoldVo.getSurplusGold());
                    if (mark == 1) {
                        // With mark 1 the text stays plain, and its colour comes from
                        // changeUIByMark.
                        tv_surplus_gold.setText(hint);
                    } else {
                        // The spans use the number's digit count. For a value of 150 the length is
                        // 3, so characters 2 to 5 and 8 to the end of the hint are coloured.
                        spannableStrVo = new SpannableStrVo(2, length + 2, "#FC2A41");
                        spannableStrVo2 = new SpannableStrVo(length + 5, hint.length(), "#FC2A41");
                        spannableString = SpanStringUtils.setStyleForegroundColor(hint, spannableStrVo, spannableStrVo2);
                        tv_surplus_gold.setText(spannableString);
                    }
                    tv_surplus_gold.setVisibility(View.VISIBLE);
                    tv_double_success.setVisibility(View.GONE);
                } else {
                    tv_surplus_gold.setVisibility(View.GONE);
                    tv_double_success.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAfterFailure(int code, String text) {
                tv_surplus_gold.setVisibility(View.GONE);
                tv_double_success.setVisibility(View.VISIBLE);
            }
        });
    }

    public void setOnCallBack(OnCallBack onCallBack) {
        this.onCallBack = onCallBack;
    }

    @Override
    public void show() {
        // The view event is logged after the dialog is shown; the item id is null if setAction was
        // never called.
        super.show();

        BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.
                createBusyPointForViewShow(BusyPointButtonViewQuery.CommonTemple.VIEW_DIALOG_EARLY_POP, activity != null ? activity.getClass() : null);
        busyPointForViewShow.setItemName(mAgainVideoAdId);
        busyPointForViewShow.setItemId(actionId);
        BuryingPointConstantUtils.INSTANCE.viewShow(getContext(), busyPointForViewShow);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.rl_close) {
            // While the countdown runs, the icon is hidden, so clicks on the close area are
            // ignored here as well.
            if (iv_close.getVisibility() == View.VISIBLE) {
                action = -1;
                dismiss();
            }
        } else if (viewId == R.id.tv_btn_again) {
            // When logged out, only a toast appears: no ad is requested and no click is logged,
            // but the action is still -2 and the dialog still closes.
            if (!isLogin) {
                ToastUtils.show("请先登录");
            } else {
                //再一次
                if (onCallBack != null) {
                    // Without an OnCallBack no ad is requested, but the click event below is still
                    // logged.
                    WaterModel waterModel = new WaterModel(mRandomCoinMark);
                    waterModel.setAdId(mAgainVideoAdId);
                    onCallBack.requestVideoAd(activity, waterModel);
                }

                BusyPointForClickVo vo = BusyPointForClickVo.Companion.createBusyPointForClickVo(BusyPointButtonViewQuery.CommonTemple.BTN_DOUBLE_COIN_EARLY_GET_MORE_COIN,
                        BusyPointButtonViewQuery.CommonTemple.VIEW_DIALOG_EARLY_POP, activity != null ? activity.getClass() : null);
                if (activity != null) {
                    vo.setItemName(activity.getClass().getSimpleName());
                }
                //[actionId_广告id]
                if(!TextUtils.isEmpty(actionId)){
                    // Item ids take the form actionId_adId, for example "7_abc" for action "7" and
                    // ad "abc".
                    vo.setItemId(actionId + "_" + mAgainVideoAdId);
                } else{
                    vo.setItemId(mAgainVideoAdId);
                }
                BuryingPointConstantUtils.INSTANCE.buttonClick(activity, vo);
            }
            action = -2;
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // destroy runs on every dismissal, so the animation and timer are stopped however the
        // dialog closes.
        super.dismiss();
        destroy();
    }

    public void destroy() {
        if (againScaleAnim != null) {
            againScaleAnim.cancel();
        }
        if (timer != null) {
            timer.cancel();
            timer.onFinish();
        }
    }

    /**
     * Returns 0 if the dialog was dismissed without one of the two clicks.
     */
    public int getAction() {
        return action;
    }

    /**
     * The header height and white box margin differ by style: 107 dp and 54 dp for mark 1, and 77
     * dp and 38 dp otherwise, both converted to pixels.
     */
    private void changeUIByMark(int mark) {
        if (mark == 1) {
            //新金币弹窗-标题
            iv_early_top.setImageResource(R.mipmap.early_dialog_top_icon);

            //新金币弹窗-背景
            rl_white_root.setBackgroundResource(R.mipmap.early_dialog_bg);

            //新金币弹窗-再领一次
            tv_btn_again.setBackgroundResource(R.mipmap.early_dialog_again_signin);
            tv_btn_again.setTextColor(Color.parseColor("#E13E05"));

            //X
            iv_close.setImageResource(R.mipmap.early_dialog_close);

            tv_bottom_hint.setVisibility(View.VISIBLE);
            tv_get_gold_before.setTextColor(Color.parseColor("#FFFFFF"));
            tv_hint.setTextColor(Color.parseColor("#F7EF20"));

            //双倍金币领取成功!
            tv_double_success.setBackgroundResource(R.drawable.shap_round_corner_red3);
            tv_double_success.setTextColor(Color.parseColor("#FFFFFF"));

            //剩余金币x
            tv_surplus_gold.setBackgroundResource(R.drawable.shap_round_corner_red3);
            tv_surplus_gold.setTextColor(Color.parseColor("#FFFFFF"));

            //倒计时
            tv_interval.setTextColor(Color.parseColor("#FFFFFF"));

            //头部的框大小改变
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_early_top.getLayoutParams();
            layoutParams.height = ScreenUtils.dip2px(activity, 107f);


            //调整白框到顶部的距离
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) rl_white_root.getLayoutParams();
            layoutParams2.topMargin = ScreenUtils.dip2px(activity, 54f);
        } else {
            iv_early_top.setImageResource(R.mipmap.top_coin);
            rl_white_root.setBackgroundResource(R.drawable.shap_round_corner_white);
            tv_btn_again.setBackgroundResource(R.mipmap.early_dialog_again);
            tv_btn_again.setTextColor(Color.parseColor("#FFFFFF"));

            //X
            iv_close.setImageResource(R.mipmap.ic_close_double2);

            tv_bottom_hint.setVisibility(View.GONE);
            tv_get_gold_before.setTextColor(Color.parseColor("#333333"));
            tv_hint.setTextColor(Color.parseColor("#FC2A41"));

            tv_double_success.setBackgroundResource(R.color.transparent);
            tv_double_success.setTextColor(Color.parseColor("#666666"));

            tv_surplus_gold.setBackgroundResource(R.drawable.shap_round_corner_red2);
            tv_surplus_gold.setTextColor(Color.parseColor("#474747"));

            tv_interval.setTextColor(Color.parseColor("#666666"));

            //头部的框
            RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) iv_early_top.getLayoutParams();
            layoutParams3.height = ScreenUtils.dip2px(activity, 77f);

            //调整白框到顶部的距离
            RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) rl_white_root.getLayoutParams();
            layoutParams4.topMargin = ScreenUtils.dip2px(activity, 38f);
        }
    }

    /**
     * Receives the Activity and a WaterModel carrying the random coin mark and the again-video ad
     * id.
     */
    public interface OnCallBack {
        void requestVideoAd(Activity activity, WaterModel model);
    }
}
