/*
 * Host callbacks for the splash ad lifecycle: presentation, click, dismissal, load failure,
 * exposure and load completion.
 */
package com.obvenix.cbxlib.ad;

public interface SplashADListener {
    /**
     * 广告展示
     */
    void onADPresent();

    /**
     * 广告点击
     */
    void onADClick();

    /**
     * 广告关闭事件
     */
    void onADDismissed();

    /**
     * 广告加载失败
     */
    void onNoAD(String p0);

    void onADExposure();

    /**
     * After the ad page finishes loading, SplashAD calls onADLoaded first, then onADPresent, then
     * onADExposure.
     */
    void onADLoaded();
}
