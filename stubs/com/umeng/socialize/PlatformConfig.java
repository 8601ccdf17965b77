// Stand-in for Umeng share's PlatformConfig (com.umeng.socialize, share-core not served): holds the WeChat keys.
package com.umeng.socialize;

public class PlatformConfig {
    static String weixinAppId;
    static String weixinSecret;

    public static void setWeixin(String appId, String secret) {
        weixinAppId = appId;
        weixinSecret = secret;
    }
}
