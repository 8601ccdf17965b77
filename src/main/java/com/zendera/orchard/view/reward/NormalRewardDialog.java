/*
 * A full-screen popup announcing a water or fruit reward: the constructor builds the whole dialog
 * at once, setting the amount text and icon, a rotating light, the action button image and a
 * native ad loaded into fl_ad. The action button has four outcomes, chosen by whether adId is set,
 * login state and whether a WebView was supplied: start a rewarded video itself, ask the WebView
 * page to play one through JavaScript, send the user to log in, or simply close. Outcomes go back
 * to the caller through OnCallBack. adMark lets only one rewarded video load run at a time, and
 * dismiss destroys the native ad views before closing.
 */
package com.zendera.orchard.view.reward;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dranero.sspsdk.ads.view.EAdNativeExpressView;
import com.zendera.module_base.BaseManager;
import com.zendera.module_base.burypoint.BuryingPointConstantUtils;
import com.zendera.module_base.burypoint.BusyPointButtonViewQuery;
import com.zendera.module_base.burypoint.BusyPointForClickVo;
import com.zendera.module_base.burypoint.BusyPointForViewShow;
import com.zendera.module_base.config.RewardType;
import com.zendera.module_base.manager.ad.AppAdManger;
import com.zendera.module_base.manager.ad.AppAdService;
import com.zendera.module_base.third.listener.abs.OnGetRewardListener;
import com.zendera.module_base.utils.ScreenUtils;
import com.zendera.module_base.utils.SimpleGetSdkNativeExpressAdUtils;
import com.zendera.module_base.utils.SimpleRewardVideoAdUtils;
import com.zendera.module_base.utils.StringUtils;
import com.zendera.orchard.R;
import com.zendera.orchard.view.dialog.RewardDialogHelper;
import com.tencent.smtt.sdk.WebView;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 通用浇水悬浮球弹窗
 */

public class NormalRewardDialog extends Dialog implements View.OnClickListener {

    private RewardType rewardType;
    private String rewardNumStr;
    /**
     * True when adId is non-empty; it selects the doubling button image and the rewarded-video
     * branch of onClick.
     */
    private boolean isVideo;
    private String adId;
    /**
     * When set through setWebView, the video is requested from the page's lookVideoAd function
     * instead of being loaded here.
     */
    private WebView webView;
    /**
     * True while a new rewarded video load may start; a click flips it to false and the reward
     * callback sets it back to true.
     */
    private AtomicBoolean adMark = new AtomicBoolean(true);//看视频广告控制器
    private FragmentActivity activity;
    private TextView overlay_title;
    private ImageView iv_center_img;
    private RelativeLayout rl_ad;
    private RelativeLayout fl_ad;
    private ImageView iv_default;

    /**
     * Optional; every call through the callback is null-checked.
     */
    public void setOnCallBack(OnCallBack onCallBack) {
        this.onCallBack = onCallBack;
    }

    private OnCallBack onCallBack;

    //rewardNum大于99999时以“W”（万）为单位显示
    public NormalRewardDialog(final FragmentActivity activity, final RewardType rewardType, int rewardNum, String adId) {
        super(activity, R.style.CustomDialog);
        // For a finishing activity the constructor stops here, leaving activity null, so a later
        // show() dismisses the dialog at once.
        if (activity.isFinishing()) {
            this.dismiss();
            return;
        }
        this.activity = activity;
        this.rewardType = rewardType;
        this.adId = adId;
        isVideo = !TextUtils.isEmpty(adId);
        // 99999 shows as "+99999"; 100000 and above are divided by 10000 through StringUtils and
        // suffixed with W.
        if (rewardNum > 99999)
            rewardNumStr = "+" + StringUtils.bigDecimalDivide(String.valueOf(rewardNum), "10000", 2, 1) + "W";
        else
            rewardNumStr = "+" + rewardNum;

        setContentView(R.layout.dialog_reward_normal);

        setCanceledOnTouchOutside(false);
        // Neither outside taps nor back close the popup; only the close and action buttons do.
        setCancelable(false);

        if (getWindow() != null) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // -1 is MATCH_PARENT, so the window fills the screen with a dim of 0.8 behind it.
            layoutParams.dimAmount = 0.8f;
            layoutParams.width = -1;
            layoutParams.height = -1;
            getWindow().setAttributes(layoutParams);
            getWindow().setGravity(Gravity.CENTER);
        }

        iv_center_img = findViewById(R.id.iv_center_img);
        overlay_title = findViewById(R.id.overlay_title);
        rl_ad = findViewById(R.id.rl_ad);
        fl_ad = findViewById(R.id.fl_ad);
        iv_default = findViewById(R.id.iv_default);

        // The close button's id comes from the ad SDK's resources, and onClick compares against
        // the same id.
        findViewById(com.dranero.sspsdk.R.id.iv_close).setOnClickListener(this);
        notifyRewardLayout(rewardType, rewardNumStr);

        // Hides the ad area when no native-ad place id is configured; loadImgAd still runs after
        // this.
        if (TextUtils.isEmpty(AppAdManger.Companion.getInstance().getAdPlaceId(AppAdService.INSTANCE.getGY_NATIVE_AD())))
            rl_ad.setVisibility(View.GONE);

        loadImgAd();

        ImageView circle_light = findViewById(R.id.iv_light);
        // Spins the light from 0 to 360 degrees once every five seconds at constant speed,
        // repeating without end.
        ObjectAnimator anim = ObjectAnimator.ofFloat(circle_light, "rotation", 0.0f, 360.0f);
        anim.setRepeatCount(ValueAnimator.INFINITE);//表示一直循环
        anim.setInterpolator(new LinearInterpolator());//匀速转
        anim.setDuration(5000);//执行的时间
        anim.start();

        ImageView iv_btn = findViewById(R.id.iv_btn);
        if (isVideo) {
            iv_btn.setImageResource(R.mipmap.double_btn);
        } else {
            iv_btn.setImageResource(R.mipmap.farm_ad_get_btn);
        }
        iv_btn.setOnClickListener(this);
    }

    /**
     * Only water and fruit set an icon and text; other types keep the layout's defaults.
     */
    private void notifyRewardLayout(RewardType rewardType, String rewardNumStr) {
        switch (rewardType) {
            case REWARD_WATER:
                loadIcon(R.mipmap.popupwater_icon, rewardNumStr);
                break;
            case REWARD_FRUIT:
                loadIcon(R.mipmap.popupapple_icon, rewardNumStr);
                break;
        }
    }

    private void loadIcon(int centerId, String rewardNumber) {
        iv_center_img.setImageResource(centerId);
        if (!TextUtils.isEmpty(rewardNumber))
            if (rewardType == RewardType.REWARD_WATER) {
                // Water amounts get a gram suffix, for example "+50" becomes "+50g"; fruit amounts
                // show as they are.
                overlay_title.setText(String.format("%sg", rewardNumber));
            } else {
                overlay_title.setText(rewardNumber);
            }
    }

    @Override
    public void show() {
        super.show();
        // The check runs after super.show, so a dialog whose activity is gone or finishing is
        // shown and then closed immediately.
        if (activity == null || activity.isFinishing()) {
            dismiss();
            return;
        }

        if (rewardType != null) {
            BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.Home.POPUP_BUBBLE_WATER, activity != null ? activity.getClass() : null);
            busyPointForViewShow.setItemId(rewardType.getValue() + "");
            busyPointForViewShow.setItemName("rewardName:" + rewardType.getName() + ", rewardNum:" + rewardNumStr + ", isVideo:" + isVideo);
            BuryingPointConstantUtils.INSTANCE.viewShow(getContext(), busyPointForViewShow);
        }
    }

    @Override
    public void dismiss() {
        // Each native ad child is destroyed before removeAllViews, so the SDK view is released and
        // not merely detached.
        if (fl_ad != null) {
            int childCount = fl_ad.getChildCount();
            if (childCount > 0) {
                for (int i = 0; i < childCount; i++) {
                    View childAt = fl_ad.getChildAt(i);
                    if (childAt instanceof EAdNativeExpressView)
                        ((EAdNativeExpressView) childAt).destroy();
                }
            }
            fl_ad.removeAllViews();
        }

        super.dismiss();

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_btn) {
            if (isVideo) {
                // Without a BaseManager callback the video branch acts like a plain close and
                // passes adId to OnCallBack.dismiss.
                if (BaseManager.INSTANCE.getCallBack() != null) {
                    if (BaseManager.INSTANCE.getCallBack().getUserInfo().isLogin()) {
                        if (null == webView) {
                            // The dialog stays open while the video loads; compareAndSet ignores
                            // repeat taps until the reward callback resets the flag.
                            if (adMark.compareAndSet(true, false))
                                loadRewardVideoAd();
                        } else {
                            // adId is placed directly into the JavaScript call, so it must be a
                            // valid script literal such as a number.
                            webView.loadUrl("javascript:lookVideoAd(" + adId + ")");
                            dismiss();
                        }
                    } else {
                        if (onCallBack != null)
                            onCallBack.toLogin();
                        dismiss();
                    }
                } else {
                    if (onCallBack != null) {
                        onCallBack.dismiss(adId);
                    }
                    dismiss();
                }

            } else {
                if (onCallBack != null)
                    onCallBack.dismiss(adId);
                dismiss();
            }

            // Logged after every action-button path, using the close event id plus the reward
            // details.
            if (rewardType != null) {
                BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.Companion.createBusyPointForClickVo(BusyPointButtonViewQuery.Home.POPUP_BUBBLE_WATER_CLOSE, activity != null ? activity.getClass() : null);
                busyPointForClickVo.setItemId(rewardType.getValue() + "");
                busyPointForClickVo.setItemName("rewardType:" + rewardType.getName() + ", rewardNum:" + rewardNumStr + ", isVideo:" + isVideo + "adId:" + adId);
                BuryingPointConstantUtils.INSTANCE.buttonClick(getContext(), busyPointForClickVo);
            }

        } else if (view.getId() == com.dranero.sspsdk.R.id.iv_close) {
            if (onCallBack != null)
                onCallBack.dismiss(adId);
            dismiss();

            // The close button's event carries no reward details.
            BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.Companion.createBusyPointForClickVo(BusyPointButtonViewQuery.Home.POPUP_BUBBLE_WATER_CLOSE, activity != null ? activity.getClass() : null);
            BuryingPointConstantUtils.INSTANCE.buttonClick(getContext(), busyPointForClickVo);
        }
    }


    /**
     * 请求激励视频广告
     */
    private void loadRewardVideoAd() {
        // "reward_double" is passed as the scene label for this load.
        SimpleRewardVideoAdUtils.load(activity, adId, "reward_double", new OnGetRewardListener() {
            @Override
            public void getReward(String objAdId, boolean getReward, boolean rewardCallbackResult, boolean exitRewardOrder) {
                if (onCallBack != null)
                    onCallBack.adCallBack(objAdId, getReward, rewardCallbackResult, exitRewardOrder);
                // Closes after forwarding the result, then re-arms adMark for a later load.
                NormalRewardDialog.this.dismiss();
                adMark.set(true);
            }
        });

    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }


    public void loadImgAd() {
        // Posted so fl_ad has been laid out and has a width; the ad is asked for that width minus
        // 5dp.
        fl_ad.post(() -> {
            fillAd(fl_ad.getWidth() - ScreenUtils.dip2px((NormalRewardDialog.this).getContext(), 5));
        });
    }

    private void fillAd(int fillDp) {
        String adPlaceId = AppAdManger.Companion.getInstance().getAdPlaceId(AppAdService.INSTANCE.getGY_NATIVE_AD());

        // A view cached by RewardDialogHelper is used first; when there is none, a fresh SDK load
        // fills fl_ad and its callbacks show or hide the default image.
        EAdNativeExpressView cacheNativeView = RewardDialogHelper.getInstance().getDialogAdNativeExpressView(activity.getApplicationContext(), adPlaceId, fillDp);
        if (cacheNativeView == null) {
            //ssp广告源填充
            SimpleGetSdkNativeExpressAdUtils simpleGetSdkNativeExpressAdUtils = new SimpleGetSdkNativeExpressAdUtils();
            simpleGetSdkNativeExpressAdUtils.loadAd(activity, adPlaceId, 0, fl_ad);
            simpleGetSdkNativeExpressAdUtils.setAdCallBack(new SimpleGetSdkNativeExpressAdUtils.AdCallBack() {
                @Override
                public void noAd() {
                    if (null != iv_default)
                        iv_default.setVisibility(View.VISIBLE);
                }

                @Override
                public void adOk(EAdNativeExpressView eAdNativeExpressView) {
                    if (null != iv_default)
                        iv_default.setVisibility(View.GONE);
                }
            });
        } else {
            if (null != fl_ad) {
                fl_ad.removeAllViews();
                // A view can have only one parent, so the cached ad is detached from any earlier
                // dialog before it is added here.
                ViewGroup parent = (ViewGroup) cacheNativeView.getParent();
                if (parent != null) {
                    parent.removeView(cacheNativeView);
                }
                fl_ad.setGravity(Gravity.CENTER);
                fl_ad.addView(cacheNativeView);
                if (null != iv_default)
                    iv_default.setVisibility(View.GONE);
            } else {
                if (null != iv_default)
                    iv_default.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Implemented by the caller: adCallBack receives the rewarded-video result, toLogin is called
     * when the user is not logged in, and dismiss(adId) is called for a plain close.
     */
    public interface OnCallBack {
        void adCallBack(String objAdId, boolean getReward, boolean rewardCallbackResult, boolean exitRewardOrder);

        void toLogin();

        void dismiss(String adId);
    }
}
