/*
 * Receives a splash creative's dismissal, ad clicks and skip clicks; clicks also carry their touch
 * points.
 */
package com.oppo.mobad.biz.ui.widget.splash;

import android.view.View;

import com.oppo.mobad.biz.ui.data.AdItemData;
import com.oppo.mobad.biz.ui.utils.ClickReporter;

public interface SplashCallback {
    void onDismiss(AdItemData data);

    void onAdClick(View view, int[] clickPoints, AdItemData data, ClickReporter reporter);

    void onSkipClick(View view, int[] clickPoints, AdItemData data);
}
