/*
 * Caches an app key, app id and user agent from ShareUtils preferences: each getter returns its
 * cached field and reloads it from its preference key while empty. save writes the key and id to
 * both preferences and the cache.
 */
package com.dranero.reward.manager;

import com.dranero.reward.util.ShareUtils;
import com.dranero.reward.util.StringUtils;

/**
 * APP常用参数管理
 */
public class AppParamManager {
    private String appKey = "";
    private String appId = "";
    private String userAgent;

    void save(String key, String id) {
        ShareUtils.putString("APP_KEY", key);
        ShareUtils.putString("APP_ID", id);
        appKey = key;
        appId = id;
    }

    /**
     * Writes preferences only, so a cached appKey or appId is not refreshed by it.
     */
    void saveValue(String key, String value) {
        ShareUtils.putString(key, value);
    }

    String getAppKey() {
        if (StringUtils.isEmpty(appKey)) {
            appKey = getStringValue("APP_KEY");
        }
        return appKey;
    }

    String getAppId() {
        if (StringUtils.isEmpty(appId)) {
            appId = getStringValue("APP_ID");
        }
        return appId;
    }

    public String getUserAgent() {
        if (StringUtils.isEmpty(userAgent)) {
            userAgent = getStringValue("emarUserAgent");
        }
        return userAgent;
    }

    private String getStringValue(String key) {
        if (!StringUtils.isEmpty(key)) {
            return ShareUtils.getString(key);
        }
        return "";
    }

    private int getIntValue(String key) {
        if (!StringUtils.isEmpty(key)) {
            return ShareUtils.getInt(key);
        }
        return 0;
    }
}
