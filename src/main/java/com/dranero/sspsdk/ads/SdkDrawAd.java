/*
 * Defines the draw-video ad type by passing the context, ad space id and container to BasicAd with
 * the draw-video type. Its two channel request methods and createView have empty bodies, so this
 * class adds no loading or view logic of its own.
 */
package com.dranero.sspsdk.ads;

import android.content.Context;
import android.view.ViewGroup;

import com.dranero.adcommon.ads.info.AdType;
import com.dranero.sspsdk.bean.AdNativeInfoBean;
import com.dranero.sspsdk.callback.AdListener;

import java.util.List;

public class SdkDrawAd extends BasicAd {

    public SdkDrawAd(Context context, String adSpaceId, ViewGroup adContainer) {
        super(context, adSpaceId, adContainer, AdType.AD_TYPE_DRAW_VIDEO);
    }

    @Override
    public void setAdListener(AdListener adListener) {
        super.setAdListener(adListener);
    }

    @Override
    protected void requestBdAd(String adSpaceId) {

    }

    @Override
    protected void requestQqAd(String adSpaceId) {

    }

    @Override
    protected void createView(List<AdNativeInfoBean> list) {

    }
}
