/*
 * Collects app version, telephony, network, Wi-Fi, Bluetooth and build values, plus the list of
 * installed user apps. Most getters turn a null result into "". Some also catch the exception a
 * system call throws when a permission is missing and return "" instead. Exceptions: getSerial
 * falls back to Build.UNKNOWN, and getAppList can return null. getSimOperator and the Wi-Fi
 * getters have no catch.
 */
package com.zendera.module_base.utils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Device and app facts sent with requests and analytics. Values the system withholds come back "".
 */
@SuppressLint({"MissingPermission", "HardwareIds"})
public class DeviceUtils {

    // Any lookup failure gives null. The two version getters then map null to "" or 0.
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getCurrentVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static int getCurrentVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // 0 is returned both for a failed lookup and for a real version code of 0.
        return info != null ? info.versionCode : 0;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getDeviceIMEI(Context context) {
        try {
            // The telephony identifier calls throw when the app lacks the needed permission. The
            // catch returns "" in that case.
            String id = telephony(context).getDeviceId();
            return id != null ? id : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    public static String getPhoneNumber(Context context) {
        try {
            String number = telephony(context).getLine1Number();
            return number != null ? number : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSimSerialNumber(Context context) {
        try {
            String serial = telephony(context).getSimSerialNumber();
            return serial != null ? serial : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSimOperator(Context context) {
        // Unlike the getters above, this one has no catch, so an exception from the telephony
        // service reaches the caller.
        String operator = telephony(context).getSimOperator();
        return operator != null ? operator : "";
    }

    /** MAC address of wlan0, read from the network interfaces (the Wi-Fi API hides it since Android 6). */
    public static String getMacCommon(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named wlan0 (case-insensitive) that has a hardware address is
                // used, and the first match is returned.
                if (!"wlan0".equalsIgnoreCase(ni.getName()) || ni.getHardwareAddress() == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : ni.getHardwareAddress()) {
                    // %02X turns each byte into two upper-case hex digits and treats negative
                    // bytes as unsigned. For example, bytes 0x02 and 0xAB give "02:AB:".
                    sb.append(String.format("%02X:", b));
                }
                // The trailing colon is dropped, so "02:AB:" becomes "02:AB". An empty address
                // stays "".
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getIpAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // Returns the first non-loopback IPv4 address, one that is 4 bytes long, in
                    // interface enumeration order. IPv6 addresses are skipped.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static WifiInfo wifiInfo(Context context) {
        // The Wi-Fi service is taken from the application context, not the caller's context.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm != null ? wm.getConnectionInfo() : null;
    }

    public static String getRouterName(Context context) {
        WifiInfo info = wifiInfo(context);
        // The system reports SSIDs in double quotes, so "\"Home\"" becomes "Home".
        return info != null && info.getSSID() != null ? info.getSSID().replace("\"", "") : "";
    }

    public static String getRouterAddress(Context context) {
        WifiInfo info = wifiInfo(context);
        return info != null && info.getBSSID() != null ? info.getBSSID() : "";
    }

    public static String getBtAddressByReflection(Context context) {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            return adapter != null && adapter.getAddress() != null ? adapter.getAddress() : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSerial() {
        try {
            // Failure gives Build.UNKNOWN instead of "", unlike the other getters.
            return Build.getSerial();
        } catch (Exception e) {
            return Build.UNKNOWN;
        }
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getDeviceSdkCode() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getCPUSerial() {
        // Returns Build.HARDWARE, the hardware name reported by the build.
        return Build.HARDWARE;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** Installed non-system apps: key "appPackage" holds their package names joined by ",". */
    public static Map<String, String> getAppList(Context context) {
        // On newer Android versions, package visibility rules limit this list to the packages this
        // app can see.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        if (packages == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (PackageInfo info : packages) {
            // Apps with the system flag are skipped, including updated system apps. Entries
            // without applicationInfo are kept.
            if (info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            // A comma goes before every name except the first, so packages a and b give "a,b". If
            // no packages qualify, the map holds "".
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(info.packageName);
        }
        Map<String, String> map = new HashMap<>();
        map.put("appPackage", sb.toString());
        return map;
    }
}
