/*
 * Ad platforms, each with the channelName that weight entries match by code and optionally fully
 * qualified names of an init class and an ad class. Constants built with the one-argument
 * constructor have both class names null, and several have an ad class but a null init class, so
 * callers must handle null for either. The names are kept as strings, so moving or renaming an
 * impl class is not caught at compile time and the string must be changed with it.
 */
package com.dranero.adcommon.ads.info;

/**
 * 广告平台：channelName与权重信息中的code对应，initImplClass/adImplClass是反射加载的初始化类与广告类
 */
public enum ChannelType {
    /**
     * Every channelName here is distinct, so a weight code matches at most one constant.
     */
    DEFAULT_TYPE("ssp__yb__"),
    QQ_CHANNEL_TYPE("ssp__qq__"),
    BAIDU_CHANNEL_TYPE("ssp__bd__"),
    TT_CHANNEL_TYPE("ssp__tt__", "com.dranero.sspsdk.ads.impl.TtInitImpl", "com.dranero.sspsdk.ads.impl.TtAdsImpl"),
    VOICE_CHANNEL_TYPE("ssp__xf__"),
    CBX_CHANNEL_TYPE("ssp__cbx__", "com.dranero.sspsdk.ads.impl.CbxInitImpl", "com.dranero.sspsdk.ads.impl.CbxAdsImpl"),
    FLYING_CHANNEL_TYPE("ssp__fl__", null, "com.dranero.sspsdk.ads.impl.FlyingAdsImpl"),
    ONEWAY_CHANNEL_TYPE("ssp__ow__", "com.dranero.sspsdk.ads.impl.OneWayInitImpl", "com.dranero.sspsdk.ads.impl.OneWayAdsImpl"),
    JULIANG_CHANNEL_TYPE("ssp__jl__", null, "com.dranero.sspsdk.ads.impl.JuLiangAdsImpl"),
    SIGMOB_CHANNEL_TYPE("ssp__sm__", "com.dranero.sspsdk.ads.impl.SigmobInitImpl", "com.dranero.sspsdk.ads.impl.SigmobAdsImpl"),
    WANGMAI_CHANNEL_TYPE("ssp__wm__"),
    TUIA_CHANNEL_TYPE("ssp__ta__", null, "com.dranero.sspsdk.ads.impl.TuiaAdsImpl"),
    SHANHU_CHANNEL_TYPE("ssp__sh__", "com.dranero.sspsdk.ads.impl.ShanHuInitImpl", "com.dranero.sspsdk.ads.impl.ShanHuAdsImpl"),
    HUDONG_CHANNEL_TYPE("ssp__hd__", "com.dranero.sspsdk.ads.impl.HudongInitImpl", "com.dranero.sspsdk.ads.impl.HudongAdsImpl"),
    KUAISHOU_CHANNEL_TYPE("ssp__ks__", "com.dranero.sspsdk.ads.impl.KuaiShouInitImpl", "com.dranero.sspsdk.ads.impl.KuaiShouAdsImpl"),
    JASMINE_CHANNEL_TYPE("ssp__jm__");

    private final String channelName;
    private final String initImplClass;
    private final String adImplClass;

    ChannelType(String channelName) {
        this(channelName, null, null);
    }

    ChannelType(String channelName, String initImplClass, String adImplClass) {
        this.channelName = channelName;
        this.initImplClass = initImplClass;
        this.adImplClass = adImplClass;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getInitImplClass() {
        return initImplClass;
    }

    public String getAdImplClass() {
        return adImplClass;
    }
}
