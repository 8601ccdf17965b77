/*
 * Feed ad that wraps each ad item in an EAdNativeExpressView sized viewWidth by viewHeight. The
 * list of views goes to expressAdListener, which renders them and adds them to the page. The
 * requestQqAd hook loads one ad through NativeUnifiedAD and copies each result into an
 * AdNativeInfoBean. An empty result or onNoAD falls back to dispatchAd, and the other platform
 * hook calls dispatchAd directly. When onNoDefaultAd fires, the listener receives EAdError -100.
 */
package com.dranero.sspsdk.ads;

import android.content.Context;
import android.view.ViewGroup;

import com.dranero.adcommon.ads.info.AdLayoutType;
import com.dranero.adcommon.ads.info.AdType;
import com.dranero.sspsdk.R;
import com.dranero.sspsdk.ads.view.EAdNativeExpressView;
import com.dranero.sspsdk.bean.AdNativeInfoBean;
import com.dranero.sspsdk.callback.EAdNativeExpressListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板信息流广告：每条广告包装成一个EAdNativeExpressView交给监听，由调用方render并加入页面
 */
public class SdkNativeExpressAd extends BasicAd {
    private EAdNativeExpressListener expressAdListener;
    /**
     * Layout size given to every created view; the short constructor uses MATCH_PARENT by
     * WRAP_CONTENT.
     */
    private final int viewWidth, viewHeight;

    public SdkNativeExpressAd(Context context, String adSpaceId, ViewGroup adContainer) {
        this(context, adSpaceId, adContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, AdLayoutType.ONE_IMAGE);
    }

    public SdkNativeExpressAd(Context context, String adSpaceId, ViewGroup adContainer, int width, int height, AdLayoutType layoutType) {
        super(context, adSpaceId, adContainer, AdType.AD_TYPE_INFO);
        this.viewWidth = width;
        this.viewHeight = height;
    }

    public void setExpressAdListener(EAdNativeExpressListener expressAdListener) {
        this.expressAdListener = expressAdListener;
    }

    @Override
    protected void requestBdAd(String adSpaceId) {
        dispatchAd();
    }

    @Override
    protected void requestQqAd(String adSpaceId) {
        NativeUnifiedAD adManager = new NativeUnifiedAD(context, qqAppId, adSpaceId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // An empty load is treated like no ad and moves on through dispatchAd instead of
                // building views.
                if (list == null || list.isEmpty()) {
                    dispatchAd();
                    return;
                }
                dealOtherStatusReport(6, "qq onADLoaded");
                List<AdNativeInfoBean> beans = new ArrayList<>();
                for (NativeUnifiedADData adData : list) {
                    AdNativeInfoBean bean = new AdNativeInfoBean();
                    bean.setAdTitle(adData.getTitle());
                    bean.setAdDescription(adData.getDesc());
                    bean.setAdImageUrl(adData.getImgUrl());
                    bean.setAdIconUrl(adData.getIconUrl());
                    bean.setAdLogo(R.mipmap.gdt_logo);
                    // Besides the copied fields, the bean keeps this ad and the platform data
                    // object for later click and show handling.
                    bean.setBasicAd(SdkNativeExpressAd.this);
                    bean.setNativeUnifiedADData(adData);
                    beans.add(bean);
                }
                createView(beans);
            }

            @Override
            public void onNoAD(AdError adError) {
                dealOtherStatusReport(7, "qq onNoAD", "error code:" + adError.getErrorCode() + " error msg:" + adError.getErrorMsg());
                dispatchAd();
            }
        });
        // Requests a single ad from the platform.
        adManager.loadData(1);
    }

    @Override
    protected void createView(List<AdNativeInfoBean> list) {
        // Every item becomes a view; an empty list still reaches onADLoaded as an empty list of
        // views.
        List<EAdNativeExpressView> views = new ArrayList<>();
        for (AdNativeInfoBean bean : list) {
            EAdNativeExpressView view = new EAdNativeExpressView(context, bean, expressAdListener);
            // Layout params are set before the listener sees the views, so the caller gets them
            // already sized.
            view.setLayoutParams(new ViewGroup.LayoutParams(viewWidth, viewHeight));
            views.add(view);
        }
        if (expressAdListener != null) {
            expressAdListener.onADLoaded(views);
        }
    }

    @Override
    protected void onNoDefaultAd() {
        // Runs BasicAd's own handling first, then tells the express listener that no ad arrived.
        super.onNoDefaultAd();
        if (expressAdListener != null) {
            expressAdListener.onNoAD(new EAdError(-100, "对不起，没有收到广告"));
        }
    }
}
