/*
 * Gives each EAdNativeExpressMediaListener video event an empty body, from init and loading
 * through ready, start, pause, complete and error to page open and close. A subclass overrides
 * only the stages it cares about; every stage it leaves alone is ignored.
 */
package com.zendera.module_base.third.listener.abs;

import com.dranero.sspsdk.ads.EAdError;
import com.dranero.sspsdk.ads.view.EAdNativeExpressView;
import com.dranero.sspsdk.callback.EAdNativeExpressMediaListener;

public class AbsEAdNativeExpressMediaListener implements EAdNativeExpressMediaListener {
    @Override
    public void onVideoInit(EAdNativeExpressView view) {

    }

    @Override
    public void onVideoLoading(EAdNativeExpressView view) {

    }

    @Override
    public void onVideoReady(EAdNativeExpressView view, long l) {

    }

    @Override
    public void onVideoStart(EAdNativeExpressView view) {

    }

    @Override
    public void onVideoPause(EAdNativeExpressView view) {

    }

    @Override
    public void onVideoComplete(EAdNativeExpressView view) {

    }

    @Override
    public void onVideoError(EAdNativeExpressView view, EAdError eAdError) {

    }

    @Override
    public void onVideoPageOpen(EAdNativeExpressView view) {

    }

    @Override
    public void onVideoPageClose(EAdNativeExpressView view) {

    }
}
