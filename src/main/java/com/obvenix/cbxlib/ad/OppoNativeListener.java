/*
 * Receives OPPO native ad results for a NativeAd. On success it stores the first ad as
 * mINativeAdData and marks the OPPO load done. It then builds a NativeInfo from the ad's title,
 * description, icon and images, hands it to the listener and fires the config's response tracks.
 * Both outcomes first remove the pending timeout message 153.
 */
package com.obvenix.cbxlib.ad;

import com.obvenix.cbxlib.ad.model.AdInfo;
import com.oppo.mobad.api.listener.INativeAdListener;
import com.oppo.mobad.api.params.INativeAdData;

import java.util.List;

/**
 * OPPO native listener: keeps the SDK's ad for show and click reports, hands it on as a NativeInfo
 * and fires the config's response tracks.
 */
final class OppoNativeListener implements INativeAdListener {
    private final NativeAd nativeAd;
    private final AdInfo adInfo;

    OppoNativeListener(NativeAd nativeAd, AdInfo adInfo) {
        this.nativeAd = nativeAd;
        this.adInfo = adInfo;
    }

    @Override
    public void onAdSuccess(List<INativeAdData> ads) {
        // Removed first, so NativeAdHandler cannot also report a timeout for this request.
        nativeAd.mHandler.removeMessages(153);
        if (ads == null || ads.isEmpty()) {
            // A null or empty list is reported like a failure, with code -1.
            onAdFailed(-1, "no ad");
            return;
        }
        INativeAdData data = ads.get(0);
        nativeAd.mINativeAdData = data;
        nativeAd.isOppoDone = true;
        NativeInfo info = new NativeInfo();
        info.setCode("200");
        info.setAdId(adInfo.getAdId());
        info.setTitle(data.getTitle());
        info.setAdInfo(data.getDesc());
        info.setIocImg(data.getIconUrl());
        info.setImgs(data.getImgUrls());
        // The main image is the first image URL, or "" when the list is empty.
        info.setMainImg(data.getImgUrls().isEmpty() ? "" : data.getImgUrls().get(0));
        nativeAd.nativeAdData = info;
        if (nativeAd.mHNativeListener != null) {
            nativeAd.mHNativeListener.onAdcomplete(info);
        }
        // Response tracks fire only on success, after the listener has been called.
        nativeAd.sendTrack(adInfo.getResTrack());
    }

    @Override
    public void onAdFailed(int code, String message) {
        nativeAd.mHandler.removeMessages(153);
        if (nativeAd.mHNativeListener != null) {
            nativeAd.mHNativeListener.onAdFail(code + " " + message);
        }
    }
}
