/*
 * Singleton that builds, once per process, the device JSON sent with ad requests and stores it in
 * DeviceInfo.deviceJson. A non-empty stored value makes later initialize calls return at once.
 * lastCheckTime is static state shared across the package and starts at 0.
 */
package com.obvenix.cbxlib.ad;

import android.content.Context;
import android.os.Build;

import com.obvenix.cbxlib.ad.model.DeviceInfo;

import org.json.JSONObject;

/**
 * Process singleton: initialize builds the device JSON sent with every ad request; lastCheckTime
 * throttles the house splash request.
 */
public final class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    static long lastCheckTime;

    private AdManager() {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        // An empty value, such as one left by a failed build, makes the next call try again.
        if (DeviceInfo.deviceJson.length() > 0) {
            return;
        }
        DeviceInfo info = DeviceInfo.getInstance(context);
        try {
            JSONObject json = new JSONObject();
            json.put("pkg", info.getPackageName());
            json.put("app_name", info.getAppName());
            json.put("app_version", info.getAppVersion());
            json.put("android_id", info.getAndroidId());
            json.put("imei", info.getImei());
            json.put("imsi", info.getImsi());
            json.put("ua", info.getUserAgent());
            json.put("net", info.getNetworkType());
            json.put("mac", DeviceInfo.getMacAddress());
            json.put("rom", info.getRomName());
            json.put("os_version", Build.VERSION.RELEASE);
            json.put("brand", Build.BRAND);
            json.put("model", Build.MODEL);
            // Stored only after every field has been put, so an exception midway leaves the stored
            // value unchanged.
            DeviceInfo.deviceJson = json.toString();
        } catch (Exception e) {
        }
    }
}
