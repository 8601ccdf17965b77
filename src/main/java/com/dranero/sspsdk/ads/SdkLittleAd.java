/*
 * Shows a single full-size image ad in the container. Requests to the BD and QQ channels are
 * handed straight to dispatchAd. createView builds a layout holding an image and a close control,
 * and loads the first item's image URL into it with Glide. The layout is shown or hidden depending
 * on whether the image loads. Image-ready events and taps are recorded on that item and forwarded
 * to adListener. backEvent forwards back-key handling only when adInterface is a TuiaAdsImpl.
 */
package com.dranero.sspsdk.ads;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dranero.adcommon.ads.adbean.AdNativeAdInfoImp;
import com.dranero.adcommon.ads.info.AdType;
import com.dranero.sspsdk.ads.impl.TuiaAdsImpl;
import com.dranero.sspsdk.bean.AdNativeInfoBean;

import java.util.List;

public class SdkLittleAd extends BasicAd {

    public SdkLittleAd(Activity activity, String adSpaceId, ViewGroup container) {
        super(activity, adSpaceId, container, AdType.AD_TYPE_LITTLE);
    }

    @Override
    protected void requestBdAd(String adSpaceId) {
        // No request is made on this channel, and the load is passed on at once.
        dispatchAd();
    }

    @Override
    protected void requestQqAd(String adSpaceId) {
        dispatchAd();
    }

    @Override
    protected void createView(List<AdNativeInfoBean> list) {
        // Success is announced with a null list before the view is built or the image is fetched.
        if (adListener != null) {
            adListener.onDataLoadSuccess(null);
        }
        RelativeLayout adLayout = new RelativeLayout(context);
        // -1 is MATCH_PARENT, so the image fills the layout, stretched by FIT_XY.
        final RelativeLayout.LayoutParams adParam = new RelativeLayout.LayoutParams(-1, -1);
        final ImageView adImage = new ImageView(context);
        adImage.setLayoutParams(adParam);
        adImage.setScaleType(ImageView.ScaleType.FIT_XY);
        adLayout.addView(adImage);
        addAdClose(adLayout);

        // Only the first item is used. The list must be non-empty and its first element must be an
        // AdNativeAdInfoImp, or this line throws.
        AdNativeAdInfoImp adNativeAdInfoImp = (AdNativeAdInfoImp) list.get(0);
        Glide.with(context).load(adNativeAdInfoImp.getAdImageUrl()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                adLayout.setVisibility(View.GONE);
                // Returning false leaves Glide's default failure handling in place. The layout
                // stays hidden.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                adLayout.setVisibility(View.VISIBLE);
                // The show is recorded on the ad item only once the image is actually ready, not
                // when the view is added.
                adNativeAdInfoImp.dealViewShow(adImage);
                if (adListener != null) {
                    adListener.onAdViewShow();
                }
                // Returning false lets Glide set the drawable on the ImageView as usual.
                return false;
            }
        }).into(adImage);
        ViewGroup.LayoutParams containerParam = createLayoutParam();
        // The layout joins the container before the image arrives, filling it per
        // createLayoutParam.
        container.addView(adLayout, containerParam);
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adNativeAdInfoImp.dealClick(view);
                if (adListener != null) {
                    adListener.onAdViewClick();
                }
            }
        });
    }

    @Override
    protected ViewGroup.LayoutParams createLayoutParam() {
        // Fills the container in both directions.
        return new ViewGroup.LayoutParams(-1, -1);
    }

    /**
     * Returns true only when the TuiaAdsImpl consumes the key. For any other adInterface, or none,
     * it returns false so the caller handles the event.
     */
    public boolean backEvent(int keyCode, KeyEvent event) {
        if (adInterface != null) {
            if (adInterface instanceof TuiaAdsImpl) {
                return ((TuiaAdsImpl) adInterface).onBack(keyCode, event);
            }
        }
        return false;
    }
}
