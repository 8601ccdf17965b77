/*
 * Shows a splash ad inside a container the caller supplies. A loadAD overload stores the container
 * and an optional custom picture, then hands the splash request to BaseAD.getADData. onGetADData
 * inflates the layout, wires the click handlers, loads the images and adds the view to the
 * container. Once the main image arrives, dealJumpCount sets up the skip control and starts a
 * one-second countdown on a single-thread scheduler, whose ticks are posted to the main looper.
 * The countdown's end, cancelTimer and the skip handler all check the service field to decide
 * whether to report onADDismissed.
 */
package com.dranero.reward.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranero.reward.ImageLoader.ImageLoader;
import com.dranero.reward.R;
import com.dranero.reward.ads.BaseAD;
import com.dranero.reward.bean.ADInfoBean;
import com.dranero.reward.error.EmarAdError;
import com.dranero.reward.manager.ADManager;
import com.dranero.reward.type.ADType;
import com.dranero.reward.util.BitmapUtils;
import com.dranero.reward.util.EmarLogger;
import com.dranero.reward.util.ShareUtils;
import com.dranero.reward.view.ImageGifView;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * desc:此类专用于展示开屏广告
 */

public final class EmarSplashAD extends BaseAD {
    private static final String TAG = EmarSplashAD.class.getSimpleName();
    private Context mContext;
    private String adId;
    private ViewGroup mContainer;
    private SplashADListener mListener;
    /**
     * Network address of the custom picture. When both this and mCustomPicRes are set, onGetADData
     * uses the address.
     */
    private String mCustomPicUrl;
    /**
     * Local drawable id for the custom picture. 0 means none, which is why the int overload of
     * loadAD rejects 0.
     */
    private int mCustomPicRes;
    /**
     * Created anew by each startTimer call. A service that is non-null and not shut down is what
     * cancelTimer and the skip handler treat as a running countdown.
     */
    private ScheduledExecutorService service;
    private LinearLayout llJump;// 跳过view
    private TextView tvDefaultJump;// 默认跳过view
    private TextView tvTime;
    /**
     * Ticks elapsed so far. It is raised on the scheduler thread and read by the runnable posted
     * to the main thread, so the shown value is whatever count holds when that runnable runs.
     */
    private int count;// 倒计时

    /**
     * 创建广告
     *
     * @param ctx       上下文对象
     * @param placeCode 广告位ID
     * @param listener  广告加载监听器
     */
    public EmarSplashAD(Context ctx, String placeCode, SplashADListener listener) {
        // On a null context or an empty placement id, the constructor only logs, and mContext,
        // adId and mListener stay unset.
        if (ctx == null || TextUtils.isEmpty(placeCode)) {
            EmarLogger.e(String.format("SplashAD Constructor params error, adId=%s, context=%s", placeCode, ctx));
            return;
        }

        this.mContext = ctx;
        this.adId = placeCode;
        this.mListener = listener;
    }

    /**
     * 必须调本方法展示广告加载
     *
     * @param container 开屏广告担载容器，当容器不为null，并且可显示的时候开屏广告回出现。
     */
    @Override
    public final void loadAD(ViewGroup container) {
        if (container == null) {
            EmarLogger.e("开屏广告容器为null");
            return;
        }
        // Only this overload requires a visible container; the two custom-picture overloads check
        // only for null.
        if (container.getVisibility() != View.VISIBLE) {
            EmarLogger.e("开屏广告容器不可见");
            return;
        }
        this.mContainer = container;
        getADData(mContext, adId, ADType.AD_SPLASH, mListener);
    }

    /**
     * 必须调本方法展示广告加载，支持自定义图片，网络图
     *
     * @param container    开屏广告担载容器，不能为null
     * @param customPicUrl 自定义添加图片网络地址
     */
    public final void loadAD(ViewGroup container, String customPicUrl) {
        if (container == null) {
            EmarLogger.e("开屏广告container为null");
            return;
        }
        // This overload requires a custom picture, so an empty address stops the load before any
        // request is made.
        if (TextUtils.isEmpty(customPicUrl)) {
            EmarLogger.e(TAG, "媒体图片为空");
            return;
        }
        this.mContainer = container;
        this.mCustomPicUrl = customPicUrl;
        getADData(mContext, adId, ADType.AD_SPLASH, mListener);
    }

    /**
     * 必须调本方法展示广告加载，支持自定义图片，本地图
     *
     * @param container   开屏广告担载容器，不能为null
     * @param customPicId 自定义添加图片本地Id
     */
    public final void loadAD(ViewGroup container, int customPicId) {
        if (container == null) {
            EmarLogger.e("开屏广告container为null");
            return;
        }
        // A resource id of 0 is treated as no picture, the same 0 that mCustomPicRes uses to mean
        // none.
        if (customPicId == 0) {
            EmarLogger.e(TAG, "媒体图片资源为0");
            return;
        }
        this.mContainer = container;
        this.mCustomPicRes = customPicId;
        getADData(mContext, adId, ADType.AD_SPLASH, mListener);
    }

    @Override
    protected void onGetADData(final ADInfoBean infoBean) {
        // inflateView returns null after logging and uploading code 7 if inflation throws. In that
        // case nothing is added and the listener is not called from here.
        final View adView = inflateView();
        if (adView == null) {
            return;
        }
        try {
            ImageGifView ivSplash = adView.findViewById(R.id.emar_splash_iv);
            ImageView ivLogo = adView.findViewById(R.id.emar_splash_iv_logo);
            llJump = adView.findViewById(R.id.emar_splash_ll_jump);
            tvDefaultJump = adView.findViewById(R.id.tv_splash_tv_default_jump);
            tvTime = adView.findViewById(R.id.emar_splash_tv_time);
            ImageGifView ivCustomPic = adView.findViewById(R.id.emar_splash_iv_custom_pic);

            // The logo address is read from the value saved under the key logoUrlBg. An empty
            // value leaves the logo view as the layout set it.
            String logoUrl = ShareUtils.getString("logoUrlBg");
            if (!TextUtils.isEmpty(logoUrl)) {
                ADManager.getInstance().getImageLoader().loadImage(ivLogo, logoUrl, null);
            }
            ivSplash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cancelTimer runs first, so a click during the countdown reports
                    // onADDismissed before onADClick.
                    cancelTimer();
                    // 9 为h5活动，其余类型进入h5游戏
                    if (infoBean.getAdzone_entrance_type() != 9) {
                        // The game route is given the placement id, while the activity route is
                        // given the bean's zone_url.
                        ADManager.getInstance().toH5Game(mContext, adId);
                    } else {
                        ADManager.getInstance().toH5Activity(mContext, infoBean.getZone_url());
                    }
                    if (mListener != null) {
                        mListener.onADClick();
                    }
                    // Upload code 6 is sent on every image click, after navigation and the
                    // listener call.
                    uploadLog(ADType.AD_SPLASH, 6);
                }
            });
            // The listener's onADDismissed fires here only when cancelTimer did not already fire
            // it for a running timer.
            llJump.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Whether the timer was running must be read before cancelTimer shuts it down.
                    // Otherwise this handler could not tell whether onADDismissed has already
                    // fired.
                    boolean running = service != null && !service.isShutdown();
                    cancelTimer();
                    if (!running && mListener != null) {
                        mListener.onADDismissed();
                    }
                }
            });
            // An empty listener still makes the view clickable, so taps on the custom picture are
            // consumed by this view and do nothing.
            ivCustomPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // With no image, onNoAd is called and the method returns without adding the view.
            if (TextUtils.isEmpty(infoBean.getAdzone_entrance_image())) {
                EmarLogger.e("开屏广告位图片为空");
                uploadLog(ADType.AD_SPLASH, 7);
                if (mListener != null) {
                    mListener.onNoAd(new EmarAdError(11, "广告加载出错"));
                }
                return;
            } else {
                // Only 1 hides the custom picture, so the main image has the view to itself. Any
                // other value, including the default 0, shows it.
                if (infoBean.getOpen_temp() == 1) {// 全屏图
                    ivCustomPic.setVisibility(View.GONE);
                } else {
                    ivCustomPic.setVisibility(View.VISIBLE);
                }
                // The callback may run after the addView call below. On success it uploads code 3,
                // starts the countdown and fires onADShow. On a null result it reports onNoAd and
                // uploads code 5, and the view already added stays in place.
                ADManager.getInstance().getImageLoader().loadImage(ivSplash,
                        infoBean.getAdzone_entrance_image(), new ImageLoader.ImageLoadCallBack() {
                            @Override
                            public void onImageReceived(Object bmp) {
                                if (bmp != null) {
                                    EmarLogger.e("开屏广告位加载成功");
                                    uploadLog(ADType.AD_SPLASH, 3);
                                    dealJumpCount(infoBean);
                                    if (mListener != null) {
                                        mListener.onADShow();
                                    }
                                } else {
                                    EmarLogger.e("开屏广告位加载失败");
                                    if (mListener != null) {
                                        mListener.onNoAd(new EmarAdError(11, "广告加载出错"));
                                    }
                                    uploadLog(ADType.AD_SPLASH, 5);
                                }
                            }
                        });
            }

            // 加载自定义图片
            if (infoBean.getOpen_temp() != 1) {
                // Only one custom picture is applied. The stored address wins, and the resource id
                // is used only when no address is stored.
                if (!TextUtils.isEmpty(mCustomPicUrl)) {
                    ADManager.getInstance().getImageLoader().loadImage(ivCustomPic, mCustomPicUrl, new ImageLoader.ImageLoadCallBack() {
                        @Override
                        public void onImageReceived(Object o) {
                        }
                    });
                } else if (mCustomPicRes != 0) {
                    ivCustomPic.setImageBitmap(BitmapUtils.getBitmap(mContext, mCustomPicRes));
                }
            }
            // The container receives the view even when the image is still loading.
            // The Throwable catch turns any layout or lookup failure into onNoAd with code 11.
            mContainer.addView(adView);
        } catch (Throwable e) {
            EmarLogger.e("开屏广告位展示出错");
            if (mListener != null) {
                mListener.onNoAd(new EmarAdError(11, "广告加载出错"));
            }
            uploadLog(ADType.AD_SPLASH, 7);
        }
    }

    /**
     * 处理跳过文字和倒计时
     */
    private void dealJumpCount(ADInfoBean infoBean) {
        // The skip control is enabled only when open_skip is exactly 1. Otherwise its default text
        // is hidden, and a disabled view ignores taps.
        if (infoBean.getOpen_skip() == 1) {
            tvDefaultJump.setVisibility(View.VISIBLE);
            llJump.setEnabled(true);
        } else {
            tvDefaultJump.setVisibility(View.GONE);
            llJump.setEnabled(false);
        }

        // A dwell time of 0 or less falls back to 5 seconds. For example, a dwell of 3 gives ticks
        // that show 2, 1 and 0.
        if (infoBean.getOpen_dwell_seconds() > 0) {
            startTimer(infoBean.getOpen_dwell_seconds(), tvTime);
        } else {
            startTimer(5, tvTime);
        }
    }

    /**
     * 开启任务定时器
     *
     * @param second 停留时间（秒为单位）
     */
    private void startTimer(final int second, final TextView tvTime) {
        // count starts at 0 and the first tick runs at once. For second 5, the ticks at about 0,
        // 1, 2, 3 and 4 seconds show 4, 3, 2, 1 and 0, and report 4000 down to 0 milliseconds.
        count = 0;
        service = Executors.newSingleThreadScheduledExecutor();
        service.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                ++count;

                // handle your UI update
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (tvTime != null) {
                            tvTime.setText((second - count) + "");
                        }
                        if (mListener != null) {
                            mListener.onADTick((second - count) * 1000);//毫秒
                        }

                        // The service is shut down before onADDismissed, so a later cancelTimer
                        // call finds it stopped and does not report the dismissal again.
                        if (count >= second) {
                            service.shutdown();
                            if (mListener != null) {
                                mListener.onADDismissed();
                            }
                        }
                    }
                });
            }
        }, 0, 1, TimeUnit.SECONDS);
    }

    /**
     * 取消任务定时器
     */
    private void cancelTimer() {
        // The dismissal is reported only when a live countdown is stopped. With no timer yet, or
        // one that has already finished, this does nothing.
        if (service != null && !service.isShutdown()) {
            service.shutdown();
            if (mListener != null) {
                mListener.onADDismissed();
            }
        }
    }

    @Override
    protected View inflateView() {
        View adView = null;
        try {
            // With a null parent, the root's layout attributes from the XML are not applied, and
            // addView later gives the view the container's default layout params.
            adView = LayoutInflater.from(mContext).inflate(R.layout.emar_ad_splash, null);
        } catch (Throwable e) {
            // On failure the method returns null after logging the error and uploading code 7.
            EmarLogger.e("开屏广告位布局加载出错：" + e.toString());
            uploadLog(ADType.AD_SPLASH, 7);
        }
        return adView;
    }

}
