/*
 * Platform-neutral view of one native ad that forwards display events to whichever backing objects
 * are present. dealViewShow and dealClick notify the IAdActionEvent, then the ssp creative in
 * emarNativeInfoDataImp, then the BasicAd slot report, skipping any that is null; video progress
 * goes only to the ssp creative. Touch coordinates and play time are stored as macros on the ssp
 * creative so its tracking URLs carry them, and they must be set before the report that should
 * include them. Platform SDK objects and event hooks are transient, so serialization keeps only
 * the display fields and the ssp data.
 */
package com.dranero.adcommon.ads.adbean;

import android.view.View;

import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.dranero.adcommon.ads.info.ChannelType;
import com.dranero.sspsdk.ads.BasicAd;
import com.dranero.sspsdk.ads.adbean.IAdActionEvent;
import com.kwad.sdk.api.KsFeedAd;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 一条原生广告的展示数据（各平台统一），以及它的展现、点击、视频进度处理。
 * 平台的sdk对象不参与序列化。
 */
@Getter
@Setter
public class AdNativeAdInfoImp implements Serializable {
    private static final long serialVersionUID = 1L;
    private String adTitle;
    private String adDescription;
    private String adImageUrl;
    private String adIconUrl;
    private List<String> moreUrls;
    private String adVideoUrl;
    private String cacheVideoUrl;
    private int videoDuration;
    private float appRating;
    private int adLogo;//广告标图片资源
    private int adType;//1下载类
    private ChannelType channelType;
    private AdEmarNativeInfoDataImp emarNativeInfoDataImp;
    private transient BasicAd basicAd;
    private transient TTFeedAd ttFeedAd;
    private transient NativeResponse nativeResponse;
    private transient NativeUnifiedADData nativeUnifiedADData;
    private transient KsFeedAd ksFeedAd;
    private transient IAdActionEvent iAdActionEvent;

    /**
     * Returns the icon URL, not the adLogo resource id.
     */
    public String getLogo() {
        return adIconUrl;
    }

    public void setDownXY(float x, float y) {
        setMacro("__DOWN_X__", x, "__DOWN_Y__", y);
    }

    public void setUpXY(float x, float y) {
        setMacro("__UP_X__", x, "__UP_Y__", y);
    }

    public void setViewDownXY(float x, float y) {
        setMacro("__VIEW_DOWN_X__", x, "__VIEW_DOWN_Y__", y);
    }

    public void setViewUpXY(float x, float y) {
        setMacro("__VIEW_UP_X__", x, "__VIEW_UP_Y__", y);
    }

    /**
     * Only the ssp creative uses play time; without one the call does nothing.
     */
    public void setPlayTime(int playTime) {
        if (emarNativeInfoDataImp != null) {
            emarNativeInfoDataImp.setMacro("__PLAY_TIME__", String.valueOf(playTime));
        }
    }

    private void setMacro(String xName, float x, String yName, float y) {
        if (emarNativeInfoDataImp != null) {
            // Coordinates are truncated to whole pixels, e.g. 120.7 becomes "120" and -0.5 becomes
            // "0".
            emarNativeInfoDataImp.setMacro(xName, String.valueOf((int) x));
            emarNativeInfoDataImp.setMacro(yName, String.valueOf((int) y));
        }
    }

    /**
     * 展现：平台自己的事件、ssp的展现监测、广告位的展现上报
     */
    public void dealViewShow(View view) {
        if (iAdActionEvent != null) {
            iAdActionEvent.adShow();
        }
        if (emarNativeInfoDataImp != null) {
            emarNativeInfoDataImp.dealViewShow(view);
        }
        if (basicAd != null) {
            // The show report passes code 8 and the click report code 9, both with this object's
            // reportId.
            basicAd.dealOtherStatusReportMoreAd(8, basicAd.getCurrentPlatformInfo() + "onAdShow", "", reportId());
        }
    }

    /**
     * 点击：平台自己的事件、ssp的点击监测与落地页、广告位的点击上报
     */
    public void dealClick(View view) {
        if (iAdActionEvent != null) {
            iAdActionEvent.adClick(view);
        }
        if (emarNativeInfoDataImp != null) {
            emarNativeInfoDataImp.dealClick(view);
        }
        if (basicAd != null) {
            basicAd.dealOtherStatusReportMoreAd(9, basicAd.getCurrentPlatformInfo() + "onAdClick", "", reportId());
        }
    }

    public void dealVideoStart() {
        if (emarNativeInfoDataImp != null) {
            emarNativeInfoDataImp.dealVideoStart();
        }
    }

    public void dealPlayHalf() {
        if (emarNativeInfoDataImp != null) {
            emarNativeInfoDataImp.dealPlayHalf();
        }
    }

    public void dealVideoEnd() {
        if (emarNativeInfoDataImp != null) {
            emarNativeInfoDataImp.dealVideoEnd();
        }
    }

    private String reportId() {
        // identityHashCode stays fixed for this instance, so its show and click reports share one
        // id; a deserialized copy gets a different id, and two instances can occasionally share
        // one.
        return String.valueOf(System.identityHashCode(this));
    }
}
