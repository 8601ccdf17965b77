/*
 * Fills a container view with a single-image native express ad for a double-coin dialog, and falls
 * back to a default image when no ad can be shown. fillBigImg runs on the UI thread: it stores the
 * dialog mark, builds a MaterielVo whose ad place id depends on that mark, starts loading, and
 * logs a view-show event. loadAd creates an SdkNativeExpressAd and registers a listener. A loaded
 * ad is rendered, a rendered view goes through renderSuccess into the container, and every failure
 * path ends in noImgAd, which shows the default image. A click notifies the AdCallback and, unless
 * the clicked ad is a video, loads a fresh ad. setMeasuredWidth has to be called before fillBigImg
 * to affect the ad width, and destroy releases the ad object from the latest load.
 */
package com.zendera.module_base.template;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dranero.adcommon.ads.info.AdLayoutType;
import com.dranero.sspsdk.ads.EAdError;
import com.dranero.sspsdk.ads.SdkNativeExpressAd;
import com.dranero.sspsdk.ads.adbean.AdPlaceUserConfig;
import com.dranero.sspsdk.ads.view.EAdNativeExpressView;
import com.zendera.module_base.BaseManager;
import com.zendera.module_base.burypoint.BuryingPointConstantUtils;
import com.zendera.module_base.burypoint.BusyPointButtonViewQuery;
import com.zendera.module_base.burypoint.BusyPointForViewShow;
import com.zendera.module_base.manager.ad.AppAdManger;
import com.zendera.module_base.manager.ad.AppAdService;
import com.zendera.module_base.third.listener.abs.AbsEAdNativeExpressListener;
import com.zendera.module_base.third.vo.MaterielVo;
import com.zendera.module_base.utils.ToastUtils;

import java.util.List;

public class TemplateBigImgAreaFillUtils {
    /**
     * Replaced on every loadAd call, including the reload after a click; destroy releases the
     * current instance and sets the field to null.
     */
    private SdkNativeExpressAd expressAd;
    /**
     * Width handed to the ad config on each load; it stays 0 until setMeasuredWidth is called.
     */
    private int measuredWidth;
    /**
     * Optional click listener; every use checks it for null first.
     */
    private TemplateBigImgAreaFillUtils.AdCallback callback;
    /**
     * Holds the mark from the latest fillBigImg call; only the exact value "Before" selects the
     * before-dialog ad place and event.
     */
    private String dialogMark;

    /**
     * Returns silently if any of the four views is null; the Activity itself is not checked. All
     * of the work is posted to the UI thread.
     */
    void fillBigImg(Activity context,
                    ViewGroup widget_big_area_img_container_id,
                    ImageView iv_ad_default,
                    ImageView iv_action,
                    ImageView iv_neon_light,
                    String source
            , String dialogMark// "Before" 表示任务完成前的弹窗, 其他为完成后
    ) {
        if (widget_big_area_img_container_id == null || iv_ad_default == null || iv_action == null || iv_neon_light == null) {
            return;
        }
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TemplateBigImgAreaFillUtils.this.dialogMark = dialogMark;
                MaterielVo vo = new MaterielVo();
                // The material type 2 is also logged as the event item id below, as the string
                // "2".
                vo.setMaterialType(2);
                vo.setAdId(getAdId(dialogMark));
                // The action image is hidden on every call, whether or not an ad later loads.
                iv_action.setVisibility(View.GONE);
                fillAd(context, widget_big_area_img_container_id, iv_ad_default, iv_neon_light, vo);

                BusyPointForViewShow busyPointForViewShow;
                // This uses the same mark test as getAdId, so "Before" always pairs the
                // before-dialog ad place with VIEW_DIALOG_DOUBLE_COIN, and any other mark pairs
                // the after-dialog place with VIEW_DIALOG_DOUBLE_COIN_OK.
                if ("Before".equals(dialogMark)) {
                    busyPointForViewShow = BusyPointForViewShow.Companion.
                            createBusyPointForViewShow(BusyPointButtonViewQuery.CommonTemple.VIEW_DIALOG_DOUBLE_COIN, context.getClass());

                } else {
                    busyPointForViewShow = BusyPointForViewShow.Companion.
                            createBusyPointForViewShow(BusyPointButtonViewQuery.CommonTemple.VIEW_DIALOG_DOUBLE_COIN_OK, context.getClass());
                }
                busyPointForViewShow.setItemId(vo.getMaterialType() + "");
                // The item name is the resolved ad place id, so the event records which place was
                // requested.
                busyPointForViewShow.setItemName(vo.getAdId());
                BuryingPointConstantUtils.INSTANCE.viewShow(context, busyPointForViewShow);
            }
        });

    }

    /**
     * Calling equals on the literal means a null mark does not throw; null and any value other
     * than "Before" resolve to the after-dialog place.
     */
    private static String getAdId(String dialogMark) {
        String adId;
        if ("Before".equals(dialogMark)) {
            adId = AppAdManger.Companion.getInstance().getAdPlaceId(AppAdService.INSTANCE.getFARM_DOUBLE_COIN_BEFORE_DIALOG_BIG_IMG());
        } else {
            adId = AppAdManger.Companion.getInstance().getAdPlaceId(AppAdService.INSTANCE.getFARM_DOUBLE_COIN_AFTER_DIALOG_BIG_IMG());
        }
        return adId;
    }

    private void showNeonLight(ImageView iv_neon_light) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 1000);
    }

    private void hideNeonLight(ImageView iv_neon_light) {
        if (iv_neon_light != null) {
            iv_neon_light.setVisibility(View.GONE);
        }
    }

    private void fillAd(Activity context,
                        ViewGroup widget_big_area_img_container_id,
                        ImageView iv_ad_default,
                        ImageView iv_neon_light,
                        MaterielVo materielVo) {
        // Only delegates; loadAd is also reused directly for the reload after a click.
        loadAd(context, widget_big_area_img_container_id, iv_ad_default, iv_neon_light, materielVo);
    }

    private void loadAd(Activity context,
                        ViewGroup widget_big_area_img_container_id,
                        ImageView iv_ad_default,
                        ImageView iv_neon_light,
                        MaterielVo materielVo) {
        // Each call builds a new ad object bound to the given container and stores it in the
        // field, replacing the earlier one.
        expressAd = new SdkNativeExpressAd(context, materielVo.getAdId(), widget_big_area_img_container_id, -1, -2, AdLayoutType.ONE_IMAGE);
        AdPlaceUserConfig adPlaceUserConfig = new AdPlaceUserConfig();
        // measuredWidth is read at this moment, so a later setMeasuredWidth call affects only
        // later loads.
        adPlaceUserConfig.setAdWidth(measuredWidth);
        expressAd.setAdPlaceUserConfig(adPlaceUserConfig);
        // The listener captures the views and the MaterielVo, so every callback and reload acts on
        // the same container and ad place.
        expressAd.setExpressAdListener(new AbsEAdNativeExpressListener() {
            @Override
            public void onADLoaded(List<EAdNativeExpressView> list) {
                try {
                    // Only the first view is used, and any others are ignored. A null list, an
                    // empty list, a null first element or an exception all fall back to the
                    // default image.
                    if (list != null && !list.isEmpty()) {
                        EAdNativeExpressView view = list.get(0);
                        if (view != null) {
                            // This only starts rendering; the container is filled by
                            // renderSuccess, which onRenderSuccess below calls.
                            view.render();
                        } else {
                            noImgAd(context, widget_big_area_img_container_id, iv_ad_default, iv_neon_light);
                        }
                    } else {
                        noImgAd(context, widget_big_area_img_container_id, iv_ad_default, iv_neon_light);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    noImgAd(context, widget_big_area_img_container_id, iv_ad_default, iv_neon_light);
                }
            }

            @Override
            public void onRenderSuccess(EAdNativeExpressView view) {
                renderSuccess(context, view, widget_big_area_img_container_id, iv_ad_default, iv_neon_light);
            }

            @Override
            public void onRenderFail(EAdNativeExpressView view) {
                // The toasts appear only in debug builds; in every build, both failure callbacks
                // fall back to the default image.
                if (BaseManager.INSTANCE.isDebug()) {
                    ToastUtils.show("通用模板广告...渲染失败...");
                }
                noImgAd(context, widget_big_area_img_container_id, iv_ad_default, iv_neon_light);
            }

            @Override
            public void onNoAD(EAdError error) {
                if (BaseManager.INSTANCE.isDebug()) {
                    ToastUtils.show("通用模板广告...onNoAD...");
                }
                noImgAd(context, widget_big_area_img_container_id, iv_ad_default, iv_neon_light);
            }

            @Override
            public void onADClicked(EAdNativeExpressView eAdNativeExpressView) {
                if (callback != null) {
                    // The callback always receives 0, and it fires before the video check, so it
                    // runs for video ads too.
                    callback.onLayoutClick(0);
                }
                // For a null view or a video ad nothing more happens. Any other click reloads the
                // same ad place, which replaces the shown ad once the new one renders.
                if (eAdNativeExpressView == null || eAdNativeExpressView.isGDTAdVideo()) {
                    return;
                }
                loadAd(context, widget_big_area_img_container_id, iv_ad_default, iv_neon_light, materielVo);
            }
        });
        // The listener is set before loading starts, so no load callback can arrive without a
        // handler.
        expressAd.loadAd();
    }

    private void renderSuccess(Activity context,
                               EAdNativeExpressView eAdNativeExpressView,
                               ViewGroup widget_big_area_img_container_id,
                               ImageView iv_ad_default,
                               ImageView iv_neon_light) {
        // Missing target views end the call quietly, while a null rendered view takes the
        // default-image path instead.
        if (iv_ad_default == null || widget_big_area_img_container_id == null) {
            return;
        }
        if (eAdNativeExpressView != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Existing children are destroyed and removed first, so the container holds
                    // only the newly rendered ad.
                    clearImgAdAndDestroyAd(widget_big_area_img_container_id);
                    widget_big_area_img_container_id.setVisibility(View.VISIBLE);
                    // The view is detached from any previous parent first, because
                    // ViewGroup.addView throws when the child already has a parent.
                    ViewGroup parent = (ViewGroup) eAdNativeExpressView.getParent();
                    if (parent != null) {
                        parent.removeView(eAdNativeExpressView);
                    }
                    widget_big_area_img_container_id.addView(eAdNativeExpressView);
                    // The default image is hidden only once an ad view is actually in place.
                    iv_ad_default.setVisibility(View.GONE);
                    showNeonLight(iv_neon_light);
                }
            });
        } else {
            noImgAd(context, widget_big_area_img_container_id, iv_ad_default, iv_neon_light);
        }
    }

    //广告没成功时显示默认图片
    private void noImgAd(Activity context, ViewGroup widget_big_area_img_container_id, ImageView iv_ad_default, ImageView iv_neon_light) {
        // Posted through runOnUiThread, so the view changes run on the UI thread whichever thread
        // the ad callback uses.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (iv_ad_default != null) {
                    iv_ad_default.setVisibility(View.VISIBLE);
                }
                hideNeonLight(iv_neon_light);
                if (widget_big_area_img_container_id != null) {
                    // Hiding the container and destroying its ad views means a failed reload after
                    // a click also removes the previously shown ad.
                    widget_big_area_img_container_id.setVisibility(View.GONE);
                    clearImgAdAndDestroyAd(widget_big_area_img_container_id);
                }
            }
        });
    }

    private void jumpXWan(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    private void jumpDDZ(Context context) {
    }

    private void jumpLieBao(Context context) {
    }

    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }

    /**
     * A second call does nothing, because the field is cleared after the first.
     */
    public void destroy() {
        if (expressAd != null) {
            expressAd.destroyAd();
            expressAd = null;
        }
    }

    /**
     * The child count is read once; the loop does not remove anything, so indices stay valid. Only
     * EAdNativeExpressView children are destroyed, and then every child is removed.
     */
    private void clearImgAdAndDestroyAd(ViewGroup widget_big_area_img_container_id) {
        if (widget_big_area_img_container_id != null) {
            int childCount = widget_big_area_img_container_id.getChildCount();
            if (childCount > 0) {
                for (int i = 0; i < childCount; i++) {
                    View childAt = widget_big_area_img_container_id.getChildAt(i);
                    if (childAt instanceof EAdNativeExpressView) {
                        ((EAdNativeExpressView) childAt).destroy();
                    }
                }
            }
            widget_big_area_img_container_id.removeAllViews();
        }
    }

    /**
     * Package-private; it needs to be called before fillBigImg to set the width of that load.
     */
    void setMeasuredWidth(int measuredWidth) {
        this.measuredWidth = measuredWidth;
    }

    /**
     * onLayoutClick is called with 0 whenever the shown ad is clicked.
     */
    public interface AdCallback {
        void onLayoutClick(int type);
    }
}
