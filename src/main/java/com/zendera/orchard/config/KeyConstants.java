/*
 * Groups string keys under the nested ShareKey interface: one for the first-launch flag and one
 * for the interstitial ad config.
 */
package com.zendera.orchard.config;

/**
 * @Description: key常量
 */
public class KeyConstants {

    public interface ShareKey {

        /**
         * 用户首次启动app
         */
        String KEY_USER_FIRST_OPEN = "key_user_first_open";

        /**
         * 插屏广告配置
         */
        String KEY_INTERSTITIAL_CONFIG = "key_interstitial_config";
    }
}
