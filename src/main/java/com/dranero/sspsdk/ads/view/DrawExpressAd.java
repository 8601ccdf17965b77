/*
 * Lombok-generated getters and setters hold one draw video ad: the platform KsDrawAd, its request
 * and source ids, its view, and a listener told about clicks and shows.
 */
package com.dranero.sspsdk.ads.view;

import android.view.View;

import com.kwad.sdk.api.KsDrawAd;

import lombok.Getter;
import lombok.Setter;

/**
 * 一条draw视频广告：平台的广告对象与它的视图
 */
@Getter
@Setter
public class DrawExpressAd {
    private KsDrawAd ksDrawAd;
    private String requestId;
    private String sourceAdId;
    private View drawView;
    private DrawAdListener drawAdListener;

    public interface DrawAdListener {
        void onAdClick(DrawExpressAd drawExpressAd);

        void onAdShow(DrawExpressAd drawExpressAd);
    }
}
