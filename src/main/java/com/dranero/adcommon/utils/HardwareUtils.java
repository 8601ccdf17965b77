/*
 * Reads device identifiers and turns missing values into empty strings.
 */
package com.dranero.adcommon.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class HardwareUtils {

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * 没有权限或取不到时返回空串
     */
    public static String getImei(Context context) {
        // getDeviceId needs the phone-state permission and can throw SecurityException; the catch
        // turns that into an empty string.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }
}
