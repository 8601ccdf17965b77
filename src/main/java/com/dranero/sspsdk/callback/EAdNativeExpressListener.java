/*
 * Callback contract for native express ads. onADLoaded hands over the loaded views and onNoAD
 * reports a failed load. The remaining methods report render outcome, exposure, clicks, overlays,
 * leaving the app and closing, each for one view.
 */
package com.dranero.sspsdk.callback;

import com.dranero.sspsdk.ads.EAdError;
import com.dranero.sspsdk.ads.view.EAdNativeExpressView;

import java.util.List;

public interface EAdNativeExpressListener
{
    void onNoAD(EAdError emarAdError);

    void onADClosed(EAdNativeExpressView view);

    void onADLeftApplication(EAdNativeExpressView view);

    void onADOpenOverlay(EAdNativeExpressView view);

    void onADCloseOverlay(EAdNativeExpressView view);

    void onADClicked(EAdNativeExpressView view);

    void onADExposure(EAdNativeExpressView view);

    void onADLoaded(List<EAdNativeExpressView> list);

    void onRenderSuccess(EAdNativeExpressView view);

    void onRenderFail(EAdNativeExpressView view);
}
