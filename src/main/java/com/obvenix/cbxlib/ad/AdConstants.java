package com.obvenix.cbxlib.ad;

/**
 * Class names the library loads by reflection (the OPPO init manager and its listener, the GDT
 * splash, its listener and its manager) and the server URLs, which are settings.
 */
public final class AdConstants {
    public static String oppoInitManagerClass = "com.oppo.mobad.api.InitManager";
    public static String oppoInitListenerClass = "com.oppo.mobad.api.listener.IInitListener";
    public static String gdtSplashAdClass = "com.qq.e.ads.splash.SplashAD";
    public static String gdtSplashListenerClass = "com.qq.e.ads.splash.SplashADListener";
    public static String gdtAdManagerClass = "com.qq.e.comm.managers.GDTADManager";

    public static String configUrl = "https://config.example/ad/config";
    public static String splashAdUrl = "http://ad.example/api/a2";
    public static String nativeAdUrl = "https://ads.example/api/a2";
    public static String ipUrl = "http://pv.sohu.com/cityjson";
    public static String cityUrl = "http://ip.taobao.com/service/getIpInfo.php?ip=";

    private AdConstants() {
    }
}
