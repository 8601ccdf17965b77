/*
 * Loads ads through the mediamain SDK for one of four slot kinds (interstitial, splash, banner and
 * icon) and reports every outcome back to basicAd. loadAd picks a request path from
 * initChannelType, and each path builds an SDK object, attaches a listener and starts the load.
 * Most listeners follow one pattern: a status report with code 7 plus basicAd.nextPlatform() on
 * failure, code 6 plus onDataLoadSuccess on receive, code 8 on show and code 9 on click. The
 * splash path differs: it turns the received JSON into an AdNativeInfoBean and hands it to
 * basicAd.createAdView. The SDK objects are kept in fields so that destroyAd, onBack and showAd
 * can reach them after the asynchronous callbacks.
 */
package com.dranero.sspsdk.ads.impl;

import app.log.Logger;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dranero.adcommon.ads.info.AdType;
import com.dranero.adcommon.ads.info.ChannelType;
import com.dranero.adcommon.utils.HardwareUtils;
import com.dranero.adcommon.utils.JsonUtils;
import com.dranero.adcommon.utils.ScreenUtil;
import com.dranero.adcommon.utils.StringUtils;
import com.dranero.sspsdk.ads.SdkInterstitialNativeAd;
import com.dranero.sspsdk.ads.adbean.IAdActionEvent;
import com.dranero.sspsdk.bean.AdNativeInfoBean;
import com.dranero.sspsdk.sdk.SdkManager;
import com.mediamain.android.nativead.Ad;
import com.mediamain.android.nativead.AdCallBack;
import com.mediamain.android.nativead.DefaultAdCallBack;
import com.mediamain.android.nativead.bean.AdResponseBean;
import com.mediamain.android.view.FoxCustomerTm;
import com.mediamain.android.view.FoxStreamerView;
import com.mediamain.android.view.FoxWallView;
import com.mediamain.android.view.base.FoxSize;
import com.mediamain.android.view.interfaces.FoxListener;
import com.mediamain.android.view.interfaces.FoxNsTmListener;
import com.mediamain.android.view.interfaces.FoxShListener;
import com.mediamain.android.view.video.bean.FoxResponseBean;

import java.util.ArrayList;
import java.util.List;

public class TuiaAdsImpl extends BaseAdsImpl {
    /**
     * Splash view, kept so destroyAd can release it; TuiaActionPoxy also gets this instance when a
     * splash bean is built.
     */
    private FoxCustomerTm mOXShView;
    private FoxWallView mOxWallView;
    private FoxStreamerView foxStreamerView;
    /**
     * Last data bean delivered to the icon-style interstitial callback; the click handler checks
     * it for null before calling littleAd.show().
     */
    private AdResponseBean.DataBean mdataBean;
    /**
     * Created only by runInterstitialLittleAd; onBack consults it only when the ad field is null.
     */
    private Ad littleAd;
    /**
     * Assigned in runInterstitial and used by onBack, showAd and destroyAd.
     */
    private Ad ad;


    @Override
    public void destroyAd() {
        // The base cleanup runs first, then every SDK object this class created is destroyed.
        // Every field except ad is also set to null, so a repeat call skips those.
        super.destroyAd();
        if (mOXShView != null) {
            mOXShView.destroy();
            mOXShView = null;
        }
        if (foxStreamerView != null) {
            foxStreamerView.destroy();
            foxStreamerView = null;
        }
        if (littleAd != null) {
            littleAd.destroy();
            littleAd = null;
        }

        if (mOxWallView != null) {
            mOxWallView.destroy();
            mOxWallView = null;
        }
        if (ad != null) {
            ad.destroy();
        }
    }


    /**
     * @param adOtherPlaceId         广告位ID
     * @param slotAdId 广告位ID
     */
    @Override
    public void loadAd(final String adOtherPlaceId, String slotAdId) {
        Logger.log(TAG, "=====adOtherPlaceId=" + adOtherPlaceId + " slotAdId=" + slotAdId);
        // AD_TYPE_LITTLE goes to requestNewLittleAd, which branches again on currentChannelType
        // rather than initChannelType. Any slot kind not listed here is passed straight to
        // nextPlatform without a request.
        switch (initChannelType) {
            case AD_TYPE_INTERSTITIAL:
                requestNativeInterstitial(adOtherPlaceId);
                break;
            case AD_TYPE_SPLASH:
                requestSplashAd(adOtherPlaceId);
                break;
            case AD_TYPE_BANNER:
                requestBannerAd(adOtherPlaceId);
                break;
            case AD_TYPE_LITTLE:
                requestNewLittleAd(adOtherPlaceId);
                break;
            default:
                basicAd.nextPlatform();
                break;
        }
    }

    public boolean onBack(int keyCode, KeyEvent event) {
        // Returns false when neither field is set. If both are set, only ad receives the key
        // event, because the else-if never reaches littleAd.
        boolean ret = false;
        if (ad != null) {
            ret = ad.onKeyBack(keyCode, event);
        } else if (littleAd != null) {
            ret = littleAd.onKeyBack(keyCode, event);
        }
        return ret;
    }


    /**
     * Banner
     *
     * @param adId
     */
    private void requestBannerAd(String adId) {
        // The banner view is attached full-width with wrapped height before the load starts, so it
        // is already in the container when the listener fires.
        foxStreamerView = new FoxStreamerView(mContext, FoxSize.LANDER_TMBr);
        ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mAdContainer.addView(foxStreamerView, layoutParam);
        foxStreamerView.setAdListener(new FoxShListener() {
            @Override
            public void onFailedToReceiveAd(int i, String s) {
                Logger.log(TAG, "onFailedToReceiveAd s:" + s + "  i:" + i);
                // Both SDK failure callbacks and onTimeOut report code 7 and then call
                // nextPlatform. Only the message text differs between them.
                basicAd.dealOtherStatusReport(7, ChannelType.TUIA_CHANNEL_TYPE.getChannelName() + "_nativeAdReady", "error code: errorMsg:no no data");
                basicAd.nextPlatform();
            }

            @Override
            public void onLoadFailed() {
                Logger.log(TAG, "onLoadFailed");
                basicAd.dealOtherStatusReport(7, ChannelType.TUIA_CHANNEL_TYPE.getChannelName() + "_nativeAdReady", "error code: errorMsg:load error");
                basicAd.nextPlatform();
            }

            @Override
            public void onReceiveAd() {
                Logger.log(TAG, "onReceiveAd");
                // The listener receives an empty list, because the banner renders itself inside
                // foxStreamerView and there is nothing for the caller to build.
                basicAd.dealOtherStatusReport(6, ChannelType.TUIA_CHANNEL_TYPE.getChannelName() + "_loadData", "");
                if (basicAd.getAdListener() != null) {
                    basicAd.getAdListener().onDataLoadSuccess(new ArrayList<AdNativeInfoBean>());
                }
            }


            @Override
            public void onAdExposure() {
                Logger.log(TAG, "onExposure");
                basicAd.dealOtherStatusReport(8, ChannelType.TUIA_CHANNEL_TYPE.getChannelName() + "_show", "");
                if (basicAd.getAdListener() != null) {
                    basicAd.getAdListener().onAdViewShow();
                }
            }

            @Override
            public void onAdClick() {
                Logger.log(TAG, "onAdClick");
                basicAd.dealOtherStatusReport(9, ChannelType.TUIA_CHANNEL_TYPE.getChannelName() + "_click", "");
                if (basicAd.getAdListener() != null) {
                    basicAd.getAdListener().onAdViewClick();
                }
            }

            @Override
            public void onAdActivityClose(String s) {
                Logger.log(TAG, "onAdActivityClose" + s);
                if (basicAd.getAdListener() != null) {
                    basicAd.getAdListener().onAdClose();
                }
            }

            @Override
            public void onTimeOut() {
                Logger.log(TAG, "onTimeOut");
                basicAd.dealOtherStatusReport(7, ChannelType.TUIA_CHANNEL_TYPE.getChannelName() + "_nativeAdReady", "error code: errorMsg:no time out");
                basicAd.nextPlatform();
            }

            @Override
            public void onCloseClick() {
                // A close click only logs. No onAdClose is sent from here; that comes only from
                // onAdActivityClose.
                Logger.log(TAG, "onCloseClick");
            }
        });

        // Integer.parseInt throws NumberFormatException for a non-numeric or null adId. That
        // happens after the view has already been added to mAdContainer.
        foxStreamerView.loadAd(Integer.parseInt(adId), SdkManager.getInstance().getUserId());
    }


    /**
     * @param placeId 插屏广告
     */
    private void requestNativeInterstitial(final String placeId) {
        // Context must be an Activity, because runInterstitial both casts mContext and passes the
        // Activity to the SDK.
        if (mContext instanceof Activity) {
            final Activity act = (Activity) mContext;
            // Off the main thread, the work is posted with runOnUiThread. On the main thread it
            // runs inline, so the load starts in the same call.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        runInterstitial(placeId, act);
                    }
                });
            } else {
                runInterstitial(placeId, act);
            }
        } else {
            basicAd.dealOtherStatusReport(7, ChannelType.TUIA_CHANNEL_TYPE.getChannelName() + "_nativeAdReady", "error code: errorMsg:context is not activity");
            basicAd.nextPlatform();
        }
    }


    private void runInterstitial(String placeId, Activity activity) {
        // The ad field is replaced before the type check below. If basicAd is not an
        // SdkInterstitialNativeAd, the new instance stays assigned but is never initialised or
        // loaded.
        ad = new Ad("", placeId, SdkManager.getInstance().getUserId(), HardwareUtils.getImei(mContext), 0);

        if (null == basicAd || !(basicAd instanceof SdkInterstitialNativeAd)) {
            return;
        }
        // The cast is safe only because of the instanceof check just above. The result is captured
        // in a final local so the anonymous callback can call setReadyShow on it.
        final SdkInterstitialNativeAd interstitialNativeAd = (SdkInterstitialNativeAd) basicAd;

        // Casting mContext to Activity relies on requestNativeInterstitial having checked it. Here
        // it is the same object as the activity parameter.
        ad.init((Activity) mContext, null, 2, new AdCallBack() {
            @Override
            public void onFailedToReceiveAd(int i, String s) {
                Logger.log(TAG, "onFailedToReceiveAd s:" + s + "  i:" + i);
                basicAd.dealOtherStatusReport(7, ChannelType.TUIA_CHANNEL_TYPE.getChannelName() + "_nativeAdReady", "error code: errorMsg:no data");
                basicAd.nextPlatform();
            }

            @Override
            public void onReceiveAd() {
                Logger.log(TAG, "onReceiveAd");
                basicAd.dealOtherStatusReport(6, ChannelType.TUIA_CHANNEL_TYPE.getChannelName() + "_loadData");
                // Readiness is set before onDataLoadSuccess fires, so a listener that checks the
                // ready flag inside that callback already sees true.
                interstitialNativeAd.setReadyShow(true);
                if (basicAd.getAdListener() != null) {
                    basicAd.getAdListener().onDataLoadSuccess(new ArrayList<AdNativeInfoBean>());
                }

            }

            @Override
            public void onActivityShow() {
                Logger.log(TAG, "onActivityShow");
                basicAd.dealOtherStatusReport(8, ChannelType.TUIA_CHANNEL_TYPE.getChannelName() + "_show");
                if (basicAd.getAdListener() != null) {
                    basicAd.getAdListener().onAdViewShow();
                }
            }

            @Override
            public void onActivityClose() {
                Logger.log(TAG, "onActivityClose");
                if (basicAd.getAdListener() != null) {
                    basicAd.getAdListener().onAdClose();
                }

            }

            // The prize and reward callbacks only log; none of them reports to basicAd.
            @Override
            public void onPrizeShow() {
                Logger.log(TAG, "onPrizeShow");
            }

            @Override
            public void onPrizeClose() {
                Logger.log(TAG, "onPrizeClose");
            }

            @Override
            public void onRewardShow() {
                Logger.log(TAG, "onRewardShow");
            }

            @Override
            public void onRewardClose() {
                Logger.log(TAG, "onRewardClose");
            }
        });

        // The second argument is the inverse of interstitialNativeAd.isAutoShow(). When the load
        // does not show on its own, showAd later calls ad.show().
        ad.loadAd(activity, !interstitialNativeAd.isAutoShow());

    }


    /**
     * @param placeId 插屏类型走推啊混插，小图标类型走图标墙
     */
    private void requestNewLittleAd(final String placeId) {
        if (mContext instanceof Activity) {
            final Activity act = (Activity) mContext;
            // The icon request splits again on currentChannelType. An interstitial slot gets a
            // clickable image backed by littleAd, and an icon slot gets a FoxWallView. Any other
            // value skips to nextPlatform without a status report.
            if (currentChannelType.getValue() == AdType.AD_TYPE_INTERSTITIAL.getValue()) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            runInterstitialLittleAd(placeId, act);

                        }
                    });
                } else {
                    // Unlike the icon-wall branch below, this branch is forced onto the UI thread,
                    // because the callback creates views and loads images with Glide.
                    runInterstitialLittleAd(placeId, act);
                }

            } else if (currentChannelType.getValue() == AdType.AD_TYPE_LITTLE.getValue()) {
                runCommonLittleAd(placeId);
            } else {
                basicAd.nextPlatform();
            }
        } else {
            basicAd.dealOtherStatusReport(7, ChannelType.TUIA_CHANNEL_TYPE.getChannelName() + "_littleAdReady", "error code: errorMsg:context is not activity");
            basicAd.nextPlatform();
        }
    }

    private void runInterstitialLittleAd(String placeId, final Activity act) {
        // This uses the four-argument constructor, unlike runInterstitial's five-argument one. The
        // load is started at the end of the method with true as its second argument.
        littleAd = new Ad("", placeId, SdkManager.getInstance().getUserId(), HardwareUtils.getImei(mContext));

        littleAd.init(act, null, 2, new DefaultAdCallBack() {

            @Override
            public void onFailedToReceiveAd(int i, String s) {
                super.onFailedToReceiveAd(i, s);
                Logger.log(TAG, "onFailedToReceiveAd s:" + s + "  i:" + i);
                basicAd.dealOtherStatusReport(7, ChannelType.TUIA_CHANNEL_TYPE.getChannelName() + "_onFailedToReceiveAd", "error code: errorMsg:receive failed");
                basicAd.nextPlatform();
            }

            @Override
            public void onReceiveAd(AdResponseBean.DataBean dataBean) {
                super.onReceiveAd(dataBean);
                // The bean is stored before validation, so an empty or imageless response still
                // overwrites mdataBean.
                mdataBean = dataBean;
                // A missing bean or an empty image URL counts as a failure: report code 7, try the
                // next platform and build no view.
                if (dataBean == null || TextUtils.isEmpty(dataBean.getImageUrl())) {
                    Logger.log(TAG, "onReceiveAd but data is empty");
                    basicAd.dealOtherStatusReport(7, ChannelType.TUIA_CHANNEL_TYPE.getChannelName() + "_onReceiveAd", "error code: errorMsg:no data");
                    basicAd.nextPlatform();
                    return;
                }

                int cw = 0;
                int ch = 0;
                // Container size is read directly. Before the container's first layout both values
                // are 0, which selects the fallback below.
                if (mAdContainer != null) {
                    cw = mAdContainer.getWidth();
                    ch = mAdContainer.getHeight();
                }

                int adWidth = ScreenUtil.dip2px(mContext, 80.0F);
                ViewGroup.LayoutParams param;
                // Both dimensions must be positive to use the container's size. For example, a
                // 720x0 container falls back to the square, because ch is 0. In that case cw and
                // ch are rewritten so that the GIF override below uses the same square.
                if (cw > 0 && ch > 0) {
                    param = new ViewGroup.LayoutParams(cw, ch);
                } else {
                    param = new ViewGroup.LayoutParams(adWidth, adWidth);
                    cw = adWidth;
                    ch = adWidth;
                }
                ImageView imageView = new ImageView(act);
                imageView.setLayoutParams(param);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Any earlier content is cleared so that repeated loads do not stack image views
                // in the container.
                mAdContainer.removeAllViews();
                mAdContainer.addView(imageView);

                Logger.log(TAG, "推啊 icon:" + dataBean.getImageUrl() + "  cw:" + cw + "  ch:" + ch);
                // The check is case-sensitive and looks only at the end of the string. A URL such
                // as "a.GIF" or "a.gif?x=1" goes to the plain branch instead.
                if (dataBean.getImageUrl().endsWith(".gif")) {
                    // GIF loads are sized to exactly cw by ch and show a white placeholder, and
                    // also white on error. The non-GIF branch below applies no options, so the
                    // ImageView's FIT_XY scaling alone decides how it is drawn.
                    RequestOptions requestOptions = new RequestOptions()
                            .override(cw, ch)
                            .fitCenter().placeholder(android.R.color.white)
                            .error(android.R.color.white);


                    Glide.with(act)
                            .asGif()
                            .load(dataBean.getImageUrl())
                            .apply(requestOptions)
                            .into(imageView);
                } else {

                    Glide.with(act).load(dataBean.getImageUrl()).into(imageView);
                }

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // littleAd is cleared by destroyAd and mdataBean is cleared by a null
                        // response, so a click after either does nothing. A finishing activity
                        // also blocks the show call.
                        if (littleAd != null && mdataBean != null) {
                            if (!act.isFinishing()) {
                                littleAd.show();
                            }
                        }
                    }
                });
                Logger.log(TAG, "onReceiveAd databean:" + dataBean);
                // Success is reported only after the image view is in place and the click handler
                // is set. The caller then gets an empty list, because the view is already in the
                // container.
                basicAd.dealOtherStatusReport(6, ChannelType.TUIA_CHANNEL_TYPE.getChannelName() + "_loadData");
                if (basicAd.getAdListener() != null) {
                    basicAd.getAdListener().onDataLoadSuccess(new ArrayList<AdNativeInfoBean>());
                }

            }

            // The prize, reward and no-argument onReceiveAd overrides only delegate to
            // DefaultAdCallBack and add no reporting.
            @Override
            public void onPrizeClose() {
                super.onPrizeClose();

            }

            @Override
            public void onPrizeShow() {
                super.onPrizeShow();

            }

            @Override
            public void onActivityClose() {
                super.onActivityClose();
                if (basicAd.getAdListener() != null) {
                    basicAd.getAdListener().onAdClose();
                }

            }

            @Override
            public void onActivityShow() {
                super.onActivityShow();
                basicAd.dealOtherStatusReport(8, ChannelType.TUIA_CHANNEL_TYPE.getChannelName() + "_onActivityShow", "");
                if (basicAd.getAdListener() != null) {
                    basicAd.getAdListener().onAdViewShow();
                }
            }

            @Override
            public void onRewardShow() {
                super.onRewardShow();
            }

            @Override
            public void onRewardClose() {
                super.onRewardClose();
            }

            @Override
            public void onReceiveAd() {
                super.onReceiveAd();
            }
        });

        littleAd.loadAd(act, true);
    }


    /**
     * @param placeId 小图标
     */
    private void runCommonLittleAd(String placeId) {
        // The wall view replaces whatever the container held. With WRAP_CONTENT it takes its own
        // size instead of filling the container.
        mOxWallView = new FoxWallView(mContext, 0);
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mAdContainer.removeAllViews();
        mAdContainer.addView(mOxWallView, param);
        mOxWallView.setAdListener(new FoxListener() {

            @Override
            public void onReceiveAd() {
                Logger.log(TAG, "onReceiveAd");
                basicAd.dealOtherStatusReport(6, ChannelType.TUIA_CHANNEL_TYPE.getChannelName() + "_loadData");
                if (basicAd.getAdListener() != null) {
                    basicAd.getAdListener().onDataLoadSuccess(new ArrayList<AdNativeInfoBean>());
                }
            }

            @Override
            public void onFailedToReceiveAd(int i, String s) {
                Logger.log(TAG, "onFailedToReceiveAd  s:" + s + "  i:" + i);

                basicAd.dealOtherStatusReport(7, ChannelType.TUIA_CHANNEL_TYPE.getChannelName() + "_nativeAdReady", "error code: errorMsg:no no data");
                basicAd.nextPlatform();
            }

            @Override
            public void onAdActivityClose(String s) {
                Logger.log(TAG, "onAdActivityClose");
                if (basicAd.getAdListener() != null) {
                    basicAd.getAdListener().onAdClose();
                }
            }

            @Override
            public void onCloseClick() {
                Logger.log(TAG, "onCloseClick");
            }

            @Override
            public void onLoadFailed() {
                Logger.log(TAG, "onLoadFailed");
                basicAd.dealOtherStatusReport(7, ChannelType.TUIA_CHANNEL_TYPE.getChannelName() + "_nativeAdReady", "error code: errorMsg:no load error");
                basicAd.nextPlatform();

            }

            @Override
            public void onAdExposure() {
                Logger.log(TAG, "onAdExposure");
                // This exposure reports code 8 with an "_onAdExposure" tag, while the banner's
                // exposure uses "_show"; both then call onAdViewShow.
                basicAd.dealOtherStatusReport(8, ChannelType.TUIA_CHANNEL_TYPE.getChannelName() + "_onAdExposure", "");
                if (basicAd.getAdListener() != null) {
                    basicAd.getAdListener().onAdViewShow();
                }
            }

            @Override
            public void onAdClick() {
                Logger.log(TAG, "onAdClick");
                basicAd.dealOtherStatusReport(9, ChannelType.TUIA_CHANNEL_TYPE.getChannelName() + "_click", "");
                if (basicAd.getAdListener() != null) {
                    basicAd.getAdListener().onAdViewClick();
                }
            }
        });

        // Same parsing rule as the banner: a non-numeric placeId throws NumberFormatException
        // after the view has been added.
        mOxWallView.loadAd(Integer.parseInt(placeId), SdkManager.getInstance().getUserId());

    }


    /**
     * @param placeId 开屏广告
     */
    private void requestSplashAd(String placeId) {

        // The view is created even when placeId is empty, so destroyAd still has something to
        // release on that path.
        mOXShView = new FoxCustomerTm(mContext);
        if (!StringUtils.isEmpty(placeId)) {
            mOXShView.setAdListener(new FoxNsTmListener() {                  //广告事件监听
                @Override
                public void onFailedToReceiveAd(int i, String s) {
                    Logger.log(TAG, "TuiaAdsImpl onFailedToReceiveAd s:" + s + "  i:" + i);
                    basicAd.dealOtherStatusReport(7, ChannelType.TUIA_CHANNEL_TYPE.getChannelName() + "_nativeAdReady", "error code: errorMsg:no onFailedToReceiveAd");
                    basicAd.nextPlatform();

                }

                @Override
                public void onReceiveAd(String s) {
                    Logger.log(TAG, "TuiaAdsImpl onReceiveAd s=" + s);
                    // The SDK delivers the ad as a JSON string. It is parsed here into
                    // FoxResponseBean.DataBean, and a null result (unparseable input) goes to
                    // nextPlatform without a status report.
                    FoxResponseBean.DataBean dataBean = JsonUtils.parseJsonStringToObject(s, FoxResponseBean.DataBean.class);
                    if (dataBean == null) {
                        basicAd.nextPlatform();
                        return;
                    }
                    // Success uses code 6 but keeps the "_nativeAdReady" tag that the failure
                    // reports in this listener also use.
                    basicAd.dealOtherStatusReport(6, ChannelType.TUIA_CHANNEL_TYPE.getChannelName() + "_nativeAdReady", "");
                    parseVoToEmarVo(dataBean);
                }

                @Override
                public void onAdActivityClose(String s) {
                    // Closing the SDK activity only logs on this path; no onAdClose reaches the
                    // listener.
                    Logger.log(TAG, "TuiaAdsImpl onAdActivityClose  s=" + s);
                }
            });


            // Integer.valueOf throws NumberFormatException for a non-empty, non-numeric id. Only
            // the empty case is handled by the check above.
            mOXShView.loadAd(Integer.valueOf(placeId));
        } else {
            basicAd.nextPlatform();
        }


    }


    private void parseVoToEmarVo(FoxResponseBean.DataBean dataBean) {
        // Maps the splash response into the single-item list that basicAd.createAdView expects, so
        // the caller builds the view itself instead of using an SDK view.
        AdNativeInfoBean bean = new AdNativeInfoBean();

        bean.setAdTitle(dataBean.getExtTitle());
        bean.setAdDescription(dataBean.getExtDesc());
        // The main image URL is set only when non-empty, but moreUrls always gets the raw URL,
        // even when it is empty or null.
        if (!StringUtils.isEmpty(dataBean.getImageUrl())) {
            bean.setAdImageUrl(dataBean.getImageUrl());
        }
        List<String> moreUrl = new ArrayList<String>();
        moreUrl.add(dataBean.getImageUrl());
        bean.setMoreUrls(moreUrl);
        bean.setAdType(0);
        bean.setChannelType(ChannelType.VOICE_CHANNEL_TYPE);
        bean.setContext(mContext);

        // The action proxy binds the current splash view and the response's activity URL, so
        // exposure and click reports from the caller's view reach the SDK object that loaded the
        // ad.
        bean.setIAdActionEvent(new TuiaActionPoxy(mOXShView, dataBean.getActivityUrl()));
        List<AdNativeInfoBean> infos = new ArrayList<>();
        infos.add(bean);
        basicAd.createAdView(infos);

    }

    @Override
    public void showAd() {
        // The base step runs first; ad.show() follows only when runInterstitial has assigned the
        // field.
        super.showAd();
        if (ad != null) {
            ad.show();
        }
    }

    /**
     * Passes the caller's exposure and click events on to a FoxCustomerTm. It keeps the reference
     * it was given at construction, separate from the outer mOXShView field.
     */
    public class TuiaActionPoxy implements IAdActionEvent {

        private FoxCustomerTm foxCustomerTm;
        private String detailUrl;

        public TuiaActionPoxy(FoxCustomerTm foxCustomerTm, String detailUrl) {
            this.foxCustomerTm = foxCustomerTm;
            this.detailUrl = detailUrl;

        }

        @Override
        public void adShow() {
            foxCustomerTm.adExposed();
        }

        @Override
        public void adClick(View v) {
            // The click is recorded before the detail page is opened. The View argument is
            // ignored, so any view can trigger it.
            foxCustomerTm.adClicked();
            foxCustomerTm.openFoxActivity(detailUrl);
        }
    }

}
