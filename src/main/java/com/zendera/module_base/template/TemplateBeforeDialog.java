/*
 * Shows a non-cancelable reward dialog with a highlighted reward line, a medal image, optional
 * hint and second button, a native ad area, energy balls loaded from the network, and a
 * remaining-gold line. The constructor binds views and starts the decorative animations, then
 * calls initData, which fills text and starts the ad load, ball request, close countdown and gold
 * request; initData can be called again later to refill the dialog. The dialog closes through the
 * close area, the second button, the main button or an energy ball, and each path stores an action
 * code first. Callers then read it with getAction. dismiss always runs destroy, which stops the
 * animators and timer and frees the ad views.
 */
package com.zendera.module_base.template;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.request.RequestOptions;
import com.dranero.adcommon.utils.AnimUtils;
import com.dranero.sspsdk.ads.view.EAdNativeExpressView;
import com.zendera.module_base.BaseManager;
import com.zendera.module_base.R;
import com.zendera.module_base.burypoint.BuryingPointConstantUtils;
import com.zendera.module_base.burypoint.BusyPointButtonViewQuery;
import com.zendera.module_base.burypoint.BusyPointForClickVo;
import com.zendera.module_base.net.BaseModuleNet;
import com.zendera.module_base.retrofit.Subscriber;
import com.zendera.module_base.ui.CommonWebViewActivity;
import com.zendera.orchard.login.view.span.SpanStringUtils;
import com.zendera.module_base.utils.ViewUtils;
import com.zendera.module_base.utils.glide.GlideLoadUtils;
import com.zendera.module_base.view.energyball.WaterFlake;
import com.zendera.module_base.view.energyball.WaterModel;
import com.zendera.orchard.login.view.span.SpannableStrVo;
import com.zendera.module_base.vo.SurplusGoldVo;

import java.util.List;

/**
 * 双倍金币弹框
 */
public class TemplateBeforeDialog extends Dialog implements View.OnClickListener, WaterFlake.OnWaterItemListener, TemplateBigImgAreaFillUtils.AdCallback {
    /**
     * Countdown length before the close area works; initData replaces it only with a value of zero
     * or more, so a negative argument keeps 3 or the last value.
     */
    private int seconds = 3;
    /**
     * How the dialog was closed: -1 close area, -2 main button, -3 ad layout click, -4 second
     * button, or the action passed by an energy-ball click; it stays 0 if none of these ran.
     */
    private int action;
    private int medalType; // 1：阅读证书 2：时间 4：视频 其他：金币
    /**
     * Width of the ad container, read after layout and handed to the ad helper so the ad can fit
     * it.
     */
    private int measuredWidth;
    private String desc;
    private Activity activity;
    /**
     * Kept so a later initInterval or destroy can cancel a countdown that is still running.
     */
    private CountDownTimer timer;
    private OnCallBack onCallBack;
    private String source;

    private AnimationDrawable backgroundAnim;
    private TextView tv_sign_in;
    private ImageView iv_action;
    private TextView tv_hint1;
    private TextView tv_btn2;
    private TextView tv_interval;
    private ImageView iv_close;
    private ImageView iv_top_medal;
    private WaterFlake water_flake;
    private LinearLayout ll_ad_contain;
    private ImageView iv_ad_default;
    private ViewGroup rl_close;
    private TextView tv_surplus_gold;
    private String hintText;//提示文案
    private String nextBtnText;//按钮上得类容
    /**
     * A new helper is made on each ad load, and destroy releases the most recent one.
     */
    private TemplateBigImgAreaFillUtils templateBigImgAreaFillUtils;
    private ImageView iv_anim;
    private ObjectAnimator sunshineAnim;
    private ObjectAnimator tada;
    private ObjectAnimator btnScaleAnim;

    /**
     * Non-cancelable by back press or outside touch, so only the handlers in onClick and
     * onItemClick close the dialog.
     */
    public TemplateBeforeDialog(Activity context, String desc, int seconds, String source, int medalType, String nextBtnText, String hintText) {
        super(context, R.style.CustomDialog);
        this.activity = context;
        setContentView(R.layout.dialog_double_coin_before);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        this.source = source;
        tv_surplus_gold = findViewById(R.id.tv_surplus_gold);
        tv_surplus_gold.setVisibility(View.GONE);
        tv_hint1 = findViewById(R.id.tv_hint1);
        tv_btn2 = findViewById(R.id.tv_btn2);
        tv_btn2.setOnClickListener(this);
        tv_sign_in = findViewById(R.id.tv_sign_in);
        water_flake = findViewById(R.id.water_flake);
        water_flake.setOnWaterItemListener(this);
        // The ball view is measured here, before the dialog is shown, and its size is set from
        // that measurement.
        int[] measuredSize = ViewUtils.getViewMeasuredSize(water_flake);
        water_flake.setSize(measuredSize[0], measuredSize[1]);
        iv_action = findViewById(R.id.iv_action);
        iv_ad_default = findViewById(R.id.iv_ad_default);
        iv_anim = findViewById(R.id.iv_anim);
        ll_ad_contain = findViewById(R.id.ll_ad_contain);
        ImageView iv_star = findViewById(R.id.iv_star);
        GlideLoadUtils.getInstance().glideLoadGif(getContext(), R.mipmap.stars_twinkle, iv_star);
        iv_anim.setVisibility(View.GONE);
        ImageView iv_sunshine = findViewById(R.id.iv_sunshine);
        sunshineAnim = AnimUtils.createRedPacketAnimation(iv_sunshine, 7000);
        sunshineAnim.start();
        iv_top_medal = findViewById(R.id.iv_top_medal);

        rl_close = findViewById(R.id.rl_close);
        iv_close = findViewById(R.id.iv_close);
        tv_interval = findViewById(R.id.tv_interval);
        rl_close.setOnClickListener(this);
        tada = AnimUtils.tada((TextView) findViewById(R.id.tv_double_hint), 0.4f, 800);
        // A repeat count of -1 makes the hint animation loop until destroy cancels it.
        tada.setRepeatCount(-1);
        tada.start();
        TextView tv_btn = findViewById(R.id.tv_btn);
        // Created but not started here; initData starts it along with any animator that is not
        // already running.
        btnScaleAnim = AnimUtils.scaleAnim(tv_btn, 800L, 1.0f, 1.2f, 1.0f);
        tv_btn.setOnClickListener(this);
        // Saves the ACTION_DOWN event of the main button in doubleMotion.
        tv_btn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    doubleMotion = event;
                }
                // Returning false leaves the event unconsumed, so the click listener still fires.
                return false;
            }
        });
        initData(desc, seconds, source, medalType,nextBtnText,hintText);
    }

    /**
     * Sets up the close area: with 0 seconds it is shown and clickable at once, otherwise it is
     * hidden behind a seconds label until the countdown ends.
     */
    private void initInterval() {
        if (timer != null) {
            timer.cancel();
            // onFinish is called by hand because cancel does not call it, leaving the close icon
            // in its finished state before the new setup below.
            timer.onFinish();
        }
        if (seconds == 0) {
            iv_close.setVisibility(View.VISIBLE);
            tv_interval.setVisibility(View.GONE);
            rl_close.setClickable(true);
        } else {
            rl_close.setClickable(false);
            iv_close.setVisibility(View.GONE);
            tv_interval.setVisibility(View.VISIBLE);
            tv_interval.setText(seconds + "S");
            // Total time in milliseconds with one tick per second; for 3 seconds it runs 3000 ms
            // and the label starts at "3S".
            timer = new CountDownTimer(seconds * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division rounds down, so 2990 ms left shows "2S"; a value under 1000
                    // gives 0 and the label shows "0S".
                    int lastSeconds = (int) (millisUntilFinished / 1000);
                    rl_close.setClickable(false);
                    String tips = "0S";
                    if (lastSeconds > 0) {
                        tips = lastSeconds + "S";
                    }
                    tv_interval.setText(tips);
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

    /**
     * Picks the medal image from medalType; any value other than 1, 2 or 4 uses the coin image.
     */
    private void setTopMedal() {
        if (medalType == 1) {
            GlideLoadUtils.getInstance().glideLoadImg(activity, R.mipmap.reward_read, iv_top_medal, new RequestOptions());
        } else if (medalType == 2) {
            GlideLoadUtils.getInstance().glideLoadImg(activity, R.mipmap.reward_time, iv_top_medal, new RequestOptions());
        } else if (medalType == 4) {
            GlideLoadUtils.getInstance().glideLoadImg(activity, R.mipmap.reward_video, iv_top_medal, new RequestOptions());
        } else {
            GlideLoadUtils.getInstance().glideLoadImg(activity, R.mipmap.reward_coin, iv_top_medal, new RequestOptions());
        }
    }

    private void loadEnergyBallList() {
        if (water_flake != null)
            water_flake.setVisibility(View.GONE);
        // The ball view stays hidden until the request returns a non-empty list; an empty list or
        // a failure leaves it hidden.
        BaseModuleNet.getEnergyBallSpace(1, source, "before", new Subscriber<List<WaterModel>>() {
            @Override
            public void onResult(List<WaterModel> data) {
                if (data != null && data.size() > 0) {
                    if (water_flake != null) {
                        water_flake.setVisibility(View.VISIBLE);
                        water_flake.setModel(1);
                        water_flake.setModelList(data);
                        AnimUtils.createAlphaAnimation(water_flake, 1500);
                    }
                } else {
                    if (water_flake != null)
                        water_flake.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAfterFailure(int code, String msg) {
                if (water_flake != null)
                    water_flake.setVisibility(View.GONE);
            }
        });
    }

    private void setRewardHint() {
        // Colors the text from index 4 to its end in #FC2A41 and leaves the first four characters
        // in the default color.
        tv_sign_in.setText(SpanStringUtils.setStyleForegroundColor(desc, 4, desc.length(), "#FC2A41"));
    }

    private void setNextBtnText() {
        // A null or empty text hides the second button, so its click branch in onClick cannot
        // fire.
        if (TextUtils.isEmpty(nextBtnText)) {
            tv_btn2.setVisibility(View.GONE);
        }else {
            tv_btn2.setVisibility(View.VISIBLE);
            tv_btn2.setText(nextBtnText);
        }
    }

    private void setHintText() {
        if (TextUtils.isEmpty(hintText)) {
            tv_hint1.setVisibility(View.GONE);
        }else {
            tv_hint1.setVisibility(View.VISIBLE);
            tv_hint1.setText(hintText);
        }
    }

    /**
     * Safe to call again on a shown dialog: the old countdown is cancelled first, and any animator
     * that is not running, such as one cancelled by destroy, is started again.
     */
    public void initData(String desc, int seconds, String source, int medalType, String nextBtnText, String hintText) {
        this.hintText = hintText;
        this.nextBtnText = nextBtnText;
        this.source = source;
        this.desc = TextUtils.isEmpty(desc) ? "恭喜获得金币" : desc;
        this.medalType = medalType;
        if (seconds >= 0)
            this.seconds = seconds;
        // Posting defers the ad load until the container has been laid out, so getMeasuredWidth
        // returns its real width instead of 0.
        ll_ad_contain.post(new Runnable() {
            @Override
            public void run() {
                measuredWidth = ll_ad_contain.getMeasuredWidth();
                loadAd();
            }
        });
        setHintText();
        setNextBtnText();
        setRewardHint();
        setTopMedal();
        loadEnergyBallList();
        initInterval();
        getSurplusGold();
        if (sunshineAnim != null && !sunshineAnim.isStarted())
            sunshineAnim.start();
        if (tada != null && !tada.isStarted())
            tada.start();
        if (btnScaleAnim != null && !btnScaleAnim.isStarted())
            btnScaleAnim.start();
    }

    /**
     * Shows the remaining-gold line only when the server value is above zero; zero, a null result
     * or a failure hide it.
     */
    private void getSurplusGold() {
        BaseModuleNet.surplusGold(new Subscriber<SurplusGoldVo>() {
            @Override
            public void onResult(SurplusGoldVo vo) {
                if (vo != null && vo.getSurplusGold() > 0) {
                    // Number of digits in the amount, e.g. 150 gives 3.
                    int goldCount = String.valueOf(vo.getSurplusGold()).length();
                    String gold = activity.getResources().getString(R.string.surplus_gold_hint, vo.getSurplusGold());
                    // The spans assume the amount starts at index 2 of the formatted text: for 150
                    // the first covers indexes 2 to 5, one character is skipped, and the second
                    // colors from index 6 to the end.
                    SpannableString spannableString = SpanStringUtils.setStyleForegroundColor(gold, new SpannableStrVo(2, goldCount + 2, "#FC2A41"), new SpannableStrVo(goldCount + 3, gold.length(), "#FC2A41"));
                    tv_surplus_gold.setText(spannableString);
                    tv_surplus_gold.setVisibility(View.VISIBLE);
                } else {
                    tv_surplus_gold.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAfterFailure(int code, String msg) {
                tv_surplus_gold.setVisibility(View.GONE);
            }
        });
    }

    private void loadAd() {
        templateBigImgAreaFillUtils = new TemplateBigImgAreaFillUtils();
        templateBigImgAreaFillUtils.setMeasuredWidth(measuredWidth);
        templateBigImgAreaFillUtils.setCallback(this);
        templateBigImgAreaFillUtils.fillBigImg(activity, ll_ad_contain, iv_ad_default, iv_action, iv_anim, source, "Before");
    }

    /**
     * A click on the ad layout only records the action code and leaves the dialog open.
     */
    @Override
    public void onLayoutClick(int position) {
        action = -3;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_close) {
            // The close icon becomes visible only when the countdown ends, so a close before then
            // is ignored.
            if (iv_close.getVisibility() == View.VISIBLE) {
                action = -1;
                dismiss();
            }
        } else if (id == R.id.tv_btn2) {
            if (tv_btn2.getVisibility() == View.VISIBLE) {
                action = -4;
                dismiss();
            }
        } else if (id == R.id.tv_btn) {
            // The main button asks the callback for a video ad with no ball model, then closes and
            // sends a click event named after the host activity's class.
            if (onCallBack != null) {
                onCallBack.requestVideoAd(activity, null);
            }
            action = -2;
            dismiss();
            BusyPointForClickVo create = BusyPointForClickVo.Companion.createBusyPointForClickVo(BusyPointButtonViewQuery.CommonTemple.BTN_DIALOG_DOUBLE_COIN_DOUBLE, BusyPointButtonViewQuery.CommonTemple.VIEW_DIALOG_DOUBLE_COIN, activity != null ? activity.getClass() : null);
            if (activity != null) {
                create.setItemName(activity.getClass().getSimpleName());
            }
            BuryingPointConstantUtils.INSTANCE.buttonClick(activity, create);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        destroy();
    }

    public void destroy() {
        clearImgAdAndDestroyAd();
        if (backgroundAnim != null)
            backgroundAnim.stop();
        if (sunshineAnim != null)
            sunshineAnim.cancel();
        if (tada != null)
            tada.cancel();
        if (btnScaleAnim != null)
            btnScaleAnim.cancel();
        if (water_flake != null) {
            water_flake.destroy();
        }
        // As in initInterval, onFinish is called after cancel so the close icon ends in its
        // finished state.
        if (timer != null) {
            timer.cancel();
            timer.onFinish();
        }
        if (templateBigImgAreaFillUtils != null)
            templateBigImgAreaFillUtils.destroy();
    }

    /**
     * Calls destroy on each native express ad view before removing all children from the
     * container.
     */
    private void clearImgAdAndDestroyAd() {
        if (ll_ad_contain != null) {
            int childCount = ll_ad_contain.getChildCount();
            if (childCount > 0) {
                for (int i = 0; i < childCount; i++) {
                    View childAt = ll_ad_contain.getChildAt(i);
                    if (childAt instanceof EAdNativeExpressView) {
                        ((EAdNativeExpressView) childAt).destroy();
                    }
                }
            }
            ll_ad_contain.removeAllViews();
        }
    }

    public void setOnCallBack(OnCallBack onCallBack) {
        this.onCallBack = onCallBack;
    }

    /**
     * Receives video-ad requests: the main button passes a null model, a clicked energy ball
     * passes its own model.
     */
    public interface OnCallBack {
        void requestVideoAd(Activity activity, WaterModel waterModel);
    }

    @Override
    public void onItemClick(View view, WaterModel waterModel, int action) {
        if (waterModel != null) {
            if (BaseManager.INSTANCE.isDebug())
                Toast.makeText(activity.getApplicationContext(), "能量球被点击: " + waterModel.getShowDesc(), Toast.LENGTH_SHORT).show();
            this.action = action;
            if (waterModel.getShowType() == 1) {
                if (onCallBack != null)
                    onCallBack.requestVideoAd(activity, waterModel);
            } else
                CommonWebViewActivity.Companion.open(activity, waterModel.getLinkUrl(), "");
            dismiss();
            BusyPointForClickVo create = BusyPointForClickVo.Companion.createBusyPointForClickVo(BusyPointButtonViewQuery.CommonTemple.BTN_DIALOG_DOUBLE_COIN_COIN, BusyPointButtonViewQuery.CommonTemple.VIEW_DIALOG_DOUBLE_COIN, activity != null ? activity.getClass() : null);
            // The item id is one-based, so action 0 is sent as "ball1".
            create.setItemId("ball" + (action + 1));
            create.setItemName(source);
            BuryingPointConstantUtils.INSTANCE.buttonClick(activity, create);
        }
    }

    /**
     * Reloads the energy balls without rebuilding the rest of the dialog.
     */
    public void refresh() {
        if (water_flake != null) {
            water_flake.setModel(1);
            water_flake.refresh();
        }
    }

    /**
     * Read after the dialog closes to learn which path closed it; see the action field for the
     * codes.
     */
    public int getAction() {
        return action;
    }

    private MotionEvent doubleMotion;

}
