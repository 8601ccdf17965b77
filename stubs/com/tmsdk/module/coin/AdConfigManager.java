// Stand-in for the TMSDK ad-position lookup: a positive task type maps to the reward-video position
// of the same number; anything else has no position.
package com.tmsdk.module.coin;

public final class AdConfigManager {
    private AdConfigManager() {
    }

    public static AdConfig checkParam(AdConfig config, long timeoutMs) {
        return config;
    }

    public static AdRequestData getSimplePositionAdConfig(AdConfig config) {
        if (config == null || config.getBusinessType() <= 0) {
            return null;
        }
        AdRequestData data = new AdRequestData();
        data.business = "COIN_VIDEO_EXIT";
        data.positionId = config.getBusinessType();
        return data;
    }
}
