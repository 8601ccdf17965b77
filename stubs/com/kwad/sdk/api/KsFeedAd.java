// Stand-in for a Kuaishou feed (native) ad.
package com.kwad.sdk.api;

public class KsFeedAd {
    private KsAdVideoPlayConfig videoPlayConfig;

    KsFeedAd() {
    }

    public void setVideoPlayConfig(KsAdVideoPlayConfig config) {
        videoPlayConfig = config;
    }
}
