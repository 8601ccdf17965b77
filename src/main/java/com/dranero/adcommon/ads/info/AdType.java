/*
 * Ad kinds with the numeric codes the server uses; getAdType maps a code back by scanning all
 * constants.
 */
package com.dranero.adcommon.ads.info;

/**
 * 广告类型，value是服务端使用的类型编号
 */
public enum AdType {
    AD_TYPE_BANNER(1),
    AD_TYPE_INTERSTITIAL(2),
    AD_TYPE_SPLASH(3),
    AD_TYPE_INFO(4),
    AD_TYPE_REWARD_VIDEO(5),
    AD_TYPE_FULL_SCREEN_VIDEO(6),
    /**
     * Codes skip 7, so getAdType(7) returns null like any other unknown code.
     */
    AD_TYPE_DRAW_VIDEO(8),
    AD_TYPE_LITTLE(9);

    private final int value;

    AdType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * 根据服务端的类型编号取类型，未知编号返回null
     */
    public static AdType getAdType(int value) {
        for (AdType adType : values()) {
            if (adType.value == value) {
                return adType;
            }
        }
        return null;
    }
}
