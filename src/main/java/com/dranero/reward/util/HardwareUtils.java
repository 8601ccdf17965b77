/*
 * Gathers device and network details as plain values: Android ID, IMEI, model, brand, connection
 * kind, radio generation, SIM operator name and a local IP address. Most getters turn missing data
 * or errors into an empty string, 0 or "unknown" instead of throwing. The two network getters
 * share activeNetwork, which returns null for a null context or a missing service.
 */
package com.dranero.reward.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备信息
 */
public class HardwareUtils {

    public static String getAndroidId(Context context) {
        if (context == null) {
            return "";
        }
        // Settings.Secure.getString can return null, so null is mapped to an empty string.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * 无权限或系统不再提供时为空串
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        // Throwable is caught because getDeviceId can throw without the phone permission, and tm
        // itself may be null.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getProductName() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * @return 0 无网络 1 wifi 2 移动网络 3 其他
     */
    public static int getConnectType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that exists but is not connected counts as no network.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        // Any other connected transport, such as ethernet, returns 3.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 3;
    }

    /**
     * @return wifi / 2g / 3g / 4g / 5g / unknown
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "unknown";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Non-wifi networks are classed by subtype. The listed 2G, LTE and NR subtypes map
        // directly, and every other subtype falls through to 3g. For example, a connected ethernet
        // network is not wifi, matches no case and is reported as 3g.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            default:
                return "3g";
        }
    }

    /**
     * @return 运营商：移动 / 联通 / 电信，未知为空串
     */
    public static String getSimOperatorByMnc(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getSimOperator returns the SIM's MCC+MNC string; tm may be null when the service is
        // missing.
        String op = tm == null ? null : tm.getSimOperator();
        if (op == null) {
            return "";
        }
        // Only the exact codes listed map to an operator name; any other value returns an empty
        // string.
        switch (op) {
            case "46000":
            case "46002":
            case "46007":
                return "移动";
            case "46001":
            case "46006":
                return "联通";
            case "46003":
            case "46011":
                return "电信";
            default:
                return "";
        }
    }

    public static String getIPAddress(boolean useIPv4) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // Returns the first non-loopback address whose family matches the flag: IPv4
                    // when useIPv4 is true, otherwise the first non-IPv4 address found, in the
                    // order the system lists interfaces.
                    if (!address.isLoopbackAddress() && (address instanceof Inet4Address) == useIPv4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            EmarLogger.e("HardwareUtils", "获取ip出错：" + e);
        }
        // Reached when no address matches or the enumeration throws.
        return "";
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
