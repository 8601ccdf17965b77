/*
 * Implements each EAdNativeExpressListener callback with an empty body, covering loading, no-ad,
 * rendering, click, exposure, close, leave-application and overlay events. Subclasses override
 * just the events they handle; any they leave out do nothing, so an unhandled onNoAD or
 * onRenderFail is dropped without effect.
 */
package com.zendera.module_base.third.listener.abs;

import com.dranero.sspsdk.ads.EAdError;
import com.dranero.sspsdk.ads.view.EAdNativeExpressView;
import com.dranero.sspsdk.callback.EAdNativeExpressListener;

import java.util.List;

public class AbsEAdNativeExpressListener implements EAdNativeExpressListener {
    @Override
    public void onADLoaded(List<EAdNativeExpressView> list) {

    }

    @Override
    public void onNoAD(EAdError eAdError) {

    }

    @Override
    public void onRenderSuccess(EAdNativeExpressView view) {

    }

    @Override
    public void onRenderFail(EAdNativeExpressView view) {

    }

    @Override
    public void onADClicked(EAdNativeExpressView view) {

    }

    @Override
    public void onADExposure(EAdNativeExpressView view) {

    }

    @Override
    public void onADClosed(EAdNativeExpressView view) {

    }

    @Override
    public void onADLeftApplication(EAdNativeExpressView view) {

    }

    @Override
    public void onADOpenOverlay(EAdNativeExpressView view) {

    }

    @Override
    public void onADCloseOverlay(EAdNativeExpressView view) {

    }
}
