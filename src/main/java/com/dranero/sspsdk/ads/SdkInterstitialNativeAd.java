/*
 * Interstitial ad built on BasicAd. Both platform request hooks simply call dispatchAd. When ad
 * data reaches createView, the image of the first item is placed in a Dialog together with the
 * close button and the ad mark. readyShow is set once that dialog exists. show then displays the
 * dialog, or defers to adInterface when a platform implementation is set. With autoShow true,
 * which is the default, createView shows the ad at once; otherwise the caller must call show
 * later.
 */
package com.dranero.sspsdk.ads;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.dranero.adcommon.ads.info.AdType;
import com.dranero.sspsdk.bean.AdNativeInfoBean;

import java.util.List;

/**
 * 插屏广告：ssp图片放在弹窗中；autoShow时加载完成即显示，否则等待show()
 */
public class SdkInterstitialNativeAd extends BasicAd {
    private boolean autoShow = true;
    /**
     * Guards show: false until createView builds the dialog, although setReadyShow lets the caller
     * set it directly.
     */
    private boolean readyShow;
    private Dialog dialog;
    private ImageView adImage;
    private AdNativeInfoBean adInfo;

    public SdkInterstitialNativeAd(Activity activity, String adSpaceId) {
        super(activity, adSpaceId, null, AdType.AD_TYPE_INTERSTITIAL);
    }

    public boolean isAutoShow() {
        return autoShow;
    }

    /**
     * 供Kotlin以autoShow属性读写
     */
    public boolean getAutoShow() {
        return autoShow;
    }

    public void setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
    }

    public void setReadyShow(boolean readyShow) {
        this.readyShow = readyShow;
    }

    @Override
    protected void requestBdAd(String adSpaceId) {
        dispatchAd();
    }

    @Override
    protected void requestQqAd(String adSpaceId) {
        dispatchAd();
    }

    @Override
    protected void createView(List<AdNativeInfoBean> list) {
        // With no ad data there is nothing to build, so control passes to nextPlatform.
        if (list == null || list.isEmpty()) {
            nextPlatform();
            return;
        }
        // Only the first ad in the list is used; any others are ignored.
        adInfo = list.get(0);
        RelativeLayout adLayout = new RelativeLayout(context);
        adImage = new ImageView(context);
        adImage.setAdjustViewBounds(true);
        // Uses the configured width when it is positive and otherwise fills the parent; for
        // example adWidth 600 gives width 600, while 0 or no config gives MATCH_PARENT.
        int width = adPlaceUserConfig != null && adPlaceUserConfig.getAdWidth() > 0 ? adPlaceUserConfig.getAdWidth() : ViewGroup.LayoutParams.MATCH_PARENT;
        adLayout.addView(adImage, new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adInfo.dealClick(view);
                if (adListener != null) {
                    adListener.onAdViewClick();
                }
            }
        });
        dialog = new Dialog(context);
        dialog.setContentView(adLayout);
        addAdClose(adLayout, dialog);
        addAdMark(adLayout, adInfo.getAdLogo());
        Glide.with(context).load(adInfo.getAdImageUrl()).into(adImage);
        // Must be set before the autoShow call below, because show returns early while readyShow
        // is false.
        readyShow = true;
        if (adListener != null) {
            adListener.onDataLoadSuccess(list);
        }
        if (autoShow) {
            show();
        }
    }

    /**
     * 广告准备好后显示：第三方平台交给其实现，ssp广告显示弹窗
     */
    public void show() {
        // Does nothing before loading or when the activity is finishing. The cast relies on
        // context being the Activity the constructor received.
        if (!readyShow || ((Activity) context).isFinishing()) {
            return;
        }
        if (adInterface != null) {
            adInterface.showAd();
        } else if (dialog != null && !dialog.isShowing()) {
            dialog.show();
            setAdMarkVisible();
            adInfo.dealViewShow(adImage);
            if (adListener != null) {
                adListener.onAdViewShow();
            }
        }
    }

    public void closeAd() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
