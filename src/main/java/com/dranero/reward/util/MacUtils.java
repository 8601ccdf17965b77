/*
 * Returns the hardware address of the interface named wlan0 as colon-separated uppercase hex. A
 * fixed placeholder is returned when that interface or its address is missing, or when enumeration
 * fails.
 */
package com.dranero.reward.util;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 网卡地址
 */
public class MacUtils {

    /**
     * @return wlan0 的 MAC 地址，取不到时为 02:00:00:00:00:00
     */
    public static String getMac(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                // Other interfaces are skipped, and so is wlan0 when it has no readable hardware
                // address; the loop can therefore end without a match.
                if (!"wlan0".equalsIgnoreCase(ni.getName()) || mac == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            EmarLogger.e("MacUtils", "获取mac出错：" + e);
        }
        return "02:00:00:00:00:00";
    }
}
