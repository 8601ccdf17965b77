/*
 * Splash ad. createView places the first ad's image full size in the container, adds the countdown
 * view and the ad mark, wires the click, then loads the image with Glide. Only when the image
 * arrives does it show the mark, report the impression and start the timer. A failed load removes
 * the layout and moves on to nextPlatform. Both platform request hooks call dispatchAd.
 */
package com.dranero.sspsdk.ads;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dranero.adcommon.ads.info.AdType;
import com.dranero.sspsdk.bean.AdNativeInfoBean;

import java.util.List;

/**
 * 开屏广告：图片铺满容器，带倒计时跳过与广告标；倒计时结束或跳过时回调关闭
 */
public class SdkSplashAd extends BasicAd {

    public SdkSplashAd(Activity activity, String adSpaceId, ViewGroup container) {
        super(activity, adSpaceId, container, AdType.AD_TYPE_SPLASH);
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
        // With no data nothing is added to the container, and control passes to nextPlatform.
        if (list == null || list.isEmpty()) {
            nextPlatform();
            return;
        }
        // Only the first ad in the list is shown.
        final AdNativeInfoBean adInfo = list.get(0);
        final RelativeLayout adLayout = new RelativeLayout(context);
        final ImageView adImage = new ImageView(context);
        adImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // -1 is MATCH_PARENT, so the image fills the layout and CENTER_CROP trims whatever
        // overflows.
        adLayout.addView(adImage, new RelativeLayout.LayoutParams(-1, -1));
        addTimeView(adLayout);
        addAdMark(adLayout, adInfo.getAdLogo());
        container.addView(adLayout, new ViewGroup.LayoutParams(-1, -1));
        // This fires as soon as data arrives, before the image has loaded or been shown.
        if (adListener != null) {
            adListener.onDataLoadSuccess(list);
        }
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adInfo.dealClick(view);
                if (adListener != null) {
                    adListener.onAdViewClick();
                }
            }
        });
        Glide.with(context).load(adInfo.getAdImageUrl()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Removing the half-built layout leaves the container empty for the next
                // platform's ad.
                container.removeView(adLayout);
                nextPlatform();
                // Returning false leaves the failure to Glide's normal handling of the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                setAdMarkVisible();
                adInfo.dealViewShow(adImage);
                if (adListener != null) {
                    adListener.onAdViewShow();
                }
                // The countdown begins only once the image is ready, so a slow download does not
                // use up display time.
                startTimer();
                return false;
            }
        }).into(adImage);
    }
}
