/*
 * Callback contract for video playback inside a native express ad view. Each method reports one
 * player stage for the given view: onVideoError also carries the error and onVideoReady the video
 * duration.
 */
package com.dranero.sspsdk.callback;

import com.dranero.sspsdk.ads.EAdError;
import com.dranero.sspsdk.ads.view.EAdNativeExpressView;

public interface EAdNativeExpressMediaListener
{
    void onVideoInit(EAdNativeExpressView view);

    void onVideoLoading(EAdNativeExpressView view);

    void onVideoPause(EAdNativeExpressView view);

    void onVideoComplete(EAdNativeExpressView view);

    void onVideoStart(EAdNativeExpressView view);

    void onVideoError(EAdNativeExpressView view, EAdError emarAdError);

    void onVideoPageOpen(EAdNativeExpressView view);

    void onVideoPageClose(EAdNativeExpressView view);

    void onVideoReady(EAdNativeExpressView view, long videoDuration);
}
