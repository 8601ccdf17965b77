/*
 * Groups constant string keys for tokens, channel, app version, package, platform and device
 * identifiers, plus one integer platform value of 1. As interface fields, they are all implicitly
 * public static final.
 */
package com.zendera.module_base.retrofit;

public interface Constant {
    String API_NAME_KEY = "apiNameKey";
    String API_TOKEN_NOT_REQUIRED = "apiTokenRequired";
    String TOKEN = "token";
    String DEVICE_TOKEN = "UMDeviceToken";
    String CHANNEL_KEY = "UMENG_CHANNEL";
    int APP_PLATFORM_VALUE = 1;
    String APP_VERSION = "appVersion";
    String APP_VERSION_NAME = "appVersionName";
    String APP_PACKAGE = "appPackage";
    String APP_CHANNEL = "appChannel";
    String APP_CHEAT_ID = "appCheatId";
    String APP_PLATFORM = "appPlatform";
    String ENCRY_VALUE = "encryValue";
    String PHONE_MEI = "phoneImei";
    String PHONE_MAC = "phoneMac";
    String PHONE_ID = "phoneId";
    String DEVICE_ShuMeiId = "shumeiId";
}
