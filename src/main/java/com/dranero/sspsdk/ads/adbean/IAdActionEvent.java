/*
 * Callback contract for an ad's actions: being shown, and being clicked through a given view.
 */
package com.dranero.sspsdk.ads.adbean;

import android.view.View;

/**
 * 一个广告可以进行的一些操作回调：展示、点击
 */
public interface IAdActionEvent {
    /**
     * 广告被展示
     */
    void adShow();

    void adClick(View adView);

}
