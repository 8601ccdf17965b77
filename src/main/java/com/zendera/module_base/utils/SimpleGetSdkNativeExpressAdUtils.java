/*
 * Loads one native express ad for a placement into a caller's container and reports the outcome
 * through an optional AdCallBack. loadAd builds the SDK ad with the given sizes and a listener.
 * onADLoaded renders the first returned view, and onRenderSuccess passes it to renderSuccess,
 * which places it in the container. Each failure path ends in noImgAd, which destroys any ad views
 * in the container and empties it. Both outcomes run on the UI thread and read adCallBack at that
 * moment, not when loadAd was called.
 */
package com.zendera.module_base.utils;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.dranero.adcommon.ads.info.AdLayoutType;
import com.dranero.sspsdk.ads.EAdError;
import com.dranero.sspsdk.ads.SdkNativeExpressAd;
import com.dranero.sspsdk.ads.adbean.AdPlaceUserConfig;
import com.dranero.sspsdk.ads.view.EAdNativeExpressView;
import com.dranero.sspsdk.callback.EAdNativeExpressListener;

import java.util.List;

public class SimpleGetSdkNativeExpressAdUtils {

    /**
     * The container goes both to the SDK constructor and to the listener, which fills or clears it
     * itself. The ad is requested at full parent width and content height, with a one-image
     * layout.
     */
    public void loadAd(FragmentActivity context, String adPlaceId, int adWidthImg, int adHeightImg, ViewGroup adRootView) {
        final SdkNativeExpressAd sdkNativeExpressAd = new SdkNativeExpressAd(context, adPlaceId, adRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, AdLayoutType.ONE_IMAGE);

        final AdPlaceUserConfig config = new AdPlaceUserConfig();
        config.setAdWidth(adWidthImg);
        // Height is sent only when it is positive, so the four-argument overload, which passes 0,
        // leaves the height to the SDK.
        if (adHeightImg > 0) {
            config.setAdHeight(adHeightImg);
        }

        sdkNativeExpressAd.setAdPlaceUserConfig(config);

        sdkNativeExpressAd.setExpressAdListener(new EAdNativeExpressListener() {
            @Override
            public void onADLoaded(List<EAdNativeExpressView> list) {
                try {
                    // Only the first view in the list is used. A null or empty list, a null first
                    // entry, or an exception from render all fall back to noImgAd.
                    if (list != null && !list.isEmpty()) {
                        EAdNativeExpressView adView = list.get(0);
                        if (adView != null) {
                            // The result of render comes back through onRenderSuccess or
                            // onRenderFail below.
                            adView.render();
                        } else {
                            noImgAd(context, adRootView);
                        }
                    } else {
                        noImgAd(context, adRootView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    noImgAd(context, adRootView);
                }

            }

            @Override
            public void onRenderSuccess(EAdNativeExpressView adNativeExpressView) {
                renderSuccess(context, adNativeExpressView, adRootView);
            }

            @Override
            public void onRenderFail(EAdNativeExpressView adNativeExpressView) {
                noImgAd(context, adRootView);
            }

            @Override
            public void onADExposure(EAdNativeExpressView adNativeExpressView) {

            }

            // The reload goes through the four-argument overload, so a height given to the first
            // load is not reused.
            @Override
            public void onADClicked(EAdNativeExpressView adNativeExpressView) {
                // Reload a fresh ad after a click, except for GDT video ads
                if (adNativeExpressView != null && !adNativeExpressView.isGDTAdVideo())
                    loadAd(context, adPlaceId, adWidthImg, adRootView);
            }

            @Override
            public void onADOpenOverlay(EAdNativeExpressView adNativeExpressView) {

            }

            @Override
            public void onADCloseOverlay(EAdNativeExpressView adNativeExpressView) {

            }

            @Override
            public void onADClosed(EAdNativeExpressView adNativeExpressView) {

            }

            @Override
            public void onADLeftApplication(EAdNativeExpressView adNativeExpressView) {

            }

            @Override
            public void onNoAD(EAdError eAdError) {
                noImgAd(context, adRootView);
            }

        });
        sdkNativeExpressAd.loadAd();
    }

    public void loadAd(FragmentActivity context, String adPlaceId, int adWidthImg, ViewGroup adRootView) {
        loadAd(context, adPlaceId, adWidthImg, 0, adRootView);
    }


    /**
     * A null view counts as a failure. Otherwise, on the UI thread, adOk is called first and then
     * the view replaces whatever the container holds.
     */
    private void renderSuccess(FragmentActivity context, final EAdNativeExpressView adNativeExpressView, final ViewGroup adRootView) {
        if (adNativeExpressView != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adCallBack != null) {
                        adCallBack.adOk(adNativeExpressView);
                    }

                    if (adRootView != null) {
                        adRootView.removeAllViews();
                        // An Android view may have only one parent, so the view is detached from
                        // any previous parent before it is added.
                        ViewGroup vg = (ViewGroup) adNativeExpressView.getParent();
                        if (vg != null) {
                            vg.removeView(adNativeExpressView);
                        }
                        // A RelativeLayout container also gets centre gravity so the ad sits in
                        // its middle; other containers keep their default placement.
                        if (adRootView instanceof RelativeLayout) {
                            ((RelativeLayout) adRootView).setGravity(Gravity.CENTER);
                            ((RelativeLayout) adRootView).addView(adNativeExpressView);
                        } else {
                            adRootView.addView(adNativeExpressView);
                        }
                    }
                }
            });

        } else {
            noImgAd(context, adRootView);
        }
    }


    /**
     * Calls destroy on each direct child that is an ad view, then removes all children; other
     * child views are only removed.
     */
    private static void clearImgAdAndDestroyAd(ViewGroup adRootView) {
        if (adRootView != null) {
            int num = adRootView.getChildCount();
            if (num > 0) {
                for (int i = 0; i < num; i++) {
                    View vv = adRootView.getChildAt(i);
                    if (vv instanceof EAdNativeExpressView) {
                        ((EAdNativeExpressView) vv).destroy();
                    }
                }
            }
            adRootView.removeAllViews();
        }
    }

    /**
     * Posted to the UI thread because it touches views. noAd fires even when the container is
     * null.
     */
    private void noImgAd(FragmentActivity context, final ViewGroup adRootView) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adCallBack != null) {
                    adCallBack.noAd();
                }

                if (adRootView != null) {
                    clearImgAdAndDestroyAd(adRootView);
                }
            }
        });
    }

    /**
     * Null means outcomes only change the container.
     */
    private AdCallBack adCallBack;

    public interface AdCallBack {
        void adOk(EAdNativeExpressView adView);

        void noAd();
    }

    public void setAdCallBack(AdCallBack adCallBack) {
        this.adCallBack = adCallBack;
    }
}
