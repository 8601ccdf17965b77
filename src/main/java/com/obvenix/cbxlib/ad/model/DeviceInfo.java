/*
 * Gathers device, app and network details through one lazily created instance that holds the
 * application Context and a TelephonyManager that may be null. Most getters query a system
 * service, package data, a Settings value or the network interfaces again on each call, and they
 * map failures to an empty or fallback value instead of throwing. getRomName instead caches its
 * first answer. Static helpers pick a local IPv4 address for the MAC lookup, check the app's own
 * permissions and read system properties by running getprop.
 */
package com.obvenix.cbxlib.ad.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public final class DeviceInfo {
    /** Device description sent with each ad request; built by AdManager.initialize. */
    public static String deviceJson = "";
    private static DeviceInfo instance;
    private Context context;
    private TelephonyManager telephony;
    private String romName;
    private String romProp;

    /**
     * Keeps the first instance for the life of the process, so later calls ignore their context
     * argument. The stored context is the application context, not the caller's.
     */
    public static DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context.getApplicationContext());
        }
        return instance;
    }

    private DeviceInfo(Context context) {
        this.context = context;
        if (this.telephony == null) {
            // If the service lookup throws, telephony stays null, and getImei and getImsi check
            // for that before using it.
            try {
                this.telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            } catch (Exception e) {
            }
        }
    }

    /** Today as yyyyMMdd, e.g. 20201231. */
    public static int getDateKey() {
        // SimpleDateFormat uses the default time zone, so the key rolls over at local midnight.
        return Integer.parseInt(new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(new java.util.Date()));
    }

    public final String getPackageName() {
        try {
            return this.context.getPackageName();
        } catch (Exception ex) {
            return "";
        }
    }

    public final String getAppName() {
        try {
            PackageManager packageManager = this.context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(this.context.getPackageName(), 0);
            // When the app label is a literal string rather than a resource, labelRes is 0.
            // getString(0) then throws, so such apps get the empty string.
            int labelRes = packageInfo.applicationInfo.labelRes;
            return this.context.getResources().getString(labelRes);
        } catch (Exception ex) {
            return "";
        }
    }

    public final String getAppVersion() {
        try {
            PackageManager packageManager = this.context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(this.context.getPackageName(), 0);
            // versionName can be null when the package declares none, so callers may get null as
            // well as the empty string.
            return packageInfo.versionName;
        } catch (Exception ex) {
            return "";
        }
    }

    public final String getAndroidId() {
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(this.context.getContentResolver(), "android_id");
            // Settings.Secure.getString returns null when the value is absent, and that null is
            // normalized to empty here.
            if (androidId == null) {
                androidId = "";
            }
        } catch (Exception ex) {
            androidId = "";
        }
        return androidId;
    }

    @android.annotation.SuppressLint({"MissingPermission"})
    public final String getImei() {
        String imei = "";
        if (!hasPermission(this.context, "android.permission.READ_PHONE_STATE")) {
            return imei;
        }
        try {
            if (this.telephony != null) {
                // getDeviceId can return null, and that null is passed through. A
                // SecurityException, which newer Android releases throw for ordinary apps, leaves
                // the empty string. Other exceptions are not caught here.
                imei = this.telephony.getDeviceId();
            }
        } catch (SecurityException securityException) {
        }
        return imei;
    }

    @android.annotation.SuppressLint({"MissingPermission"})
    public final String getImsi() {
        String imsi = "";
        if (!hasPermission(this.context, "android.permission.READ_PHONE_STATE")) {
            return imsi;
        }
        try {
            if (this.telephony != null) {
                // A null subscriber id becomes the empty string, which keeps it distinct from the
                // fallback value set below.
                String subscriberId = this.telephony.getSubscriberId();
                if (subscriberId == null) {
                    imsi = "";
                } else {
                    imsi = subscriberId;
                }
                return imsi;
            }
        } catch (Exception ex) {
        }
        // No telephony manager or lookup failed
        imsi = "unknow";
        return imsi;
    }

    public final String getUserAgent() {
        String userAgent = "";
        try {
            // WebSettings.getDefaultUserAgent exists from API 17. Earlier releases, and any
            // failure of that call, fall back to the http.agent system property.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                userAgent = WebSettings.getDefaultUserAgent(this.context);
            } else {
                userAgent = System.getProperty("http.agent");
            }
        } catch (Exception ex) {
            userAgent = System.getProperty("http.agent");
        }
        StringBuffer agent = new StringBuffer();
        for (int i = 0, len = userAgent.length(); i < len; i++) {
            char c = userAgent.charAt(i);
            if (c > 31 && c < 127) {
                agent.append(c);
            } else {
                agent.append(String.format("\\u%04x", (int) c));
            }
        }
        return agent.toString();
    }

    public final int getNetworkType() {
        int netType = 0;
        ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns 0 when there is no active or connected network, 1 for WIFI and 4 for MOBILE,
        // matched by type name. Any other type name also stays 0.
        if (networkInfo == null || !networkInfo.isConnected()) {
            netType = 0;
        } else {
            String typeName = networkInfo.getTypeName();
            if (typeName.equalsIgnoreCase("WIFI")) {
                netType = 1;
            } else if (typeName.equalsIgnoreCase("MOBILE")) {
                netType = 4;
            }
        }
        return netType;
    }

    public static String getMacAddress() {
        String macAddress = "";
        try {
            InetAddress inetAddress = getLocalInetAddress();
            if (inetAddress != null) {
                // Uses the hardware address of the interface that owns the first accepted IPv4
                // address. If no address is found the result stays empty, and a null hardware
                // address throws inside the try, which also yields empty.
                NetworkInterface networkInterface = NetworkInterface.getByInetAddress(inetAddress);
                byte[] macBytes = networkInterface.getHardwareAddress();
                StringBuffer builder = new StringBuffer();
                for (int i = 0; i < macBytes.length; i++) {
                    String addressStr = null;
                    if (i != 0) {
                        builder.append(':');
                    }
                    // Masking with 255 turns the signed byte into 0 to 255, and single hex digits
                    // get a leading zero. For example, bytes -1 and 10 become "ff" and "0a", which
                    // end up joined and upper-cased as FF:0A.
                    addressStr = Integer.toHexString(macBytes[i] & 255);
                    if (addressStr.length() == 1) {
                        addressStr = "0" + addressStr;
                    }
                    builder.append(addressStr);
                }
                macAddress = builder.toString().toUpperCase();
            }
        } catch (Exception ex) {
            macAddress = "";
        }
        return macAddress;
    }

    private static InetAddress getLocalInetAddress() {
        InetAddress inetAddress = null;
        try {
            for (Enumeration<NetworkInterface> enNetList = NetworkInterface.getNetworkInterfaces(); enNetList.hasMoreElements(); ) {
                NetworkInterface networkInterface = enNetList.nextElement();
                for (Enumeration<InetAddress> enAddress = networkInterface.getInetAddresses(); enAddress.hasMoreElements(); ) {
                    inetAddress = enAddress.nextElement();
                    // Loopback addresses and any address whose text contains a colon (IPv6) are
                    // rejected and reset to null. The outer loop therefore stops only once an
                    // interface yields an accepted address, and enumeration order decides which
                    // one wins.
                    if (inetAddress.isLoopbackAddress() || inetAddress.getHostAddress().indexOf(":") != -1) {
                        inetAddress = null;
                    } else {
                        break;
                    }
                }
                if (inetAddress != null) {
                    break;
                }
            }
        } catch (SocketException ex) {
            inetAddress = null;
        }
        return inetAddress;
    }

    private static boolean hasPermission(Context context, String permission) {
        boolean isHasPermission = false;
        try {
            // Checks the permission against this app's own package, and any exception counts as
            // not granted.
            if (context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                isHasPermission = true;
            } else {
                isHasPermission = false;
            }
        } catch (Exception ex) {
            isHasPermission = false;
        }
        return isHasPermission;
    }

    public final String getRomName() {
        // The first call probes properties in a fixed order, and the first non-empty one names the
        // ROM, with romProp keeping the matched value. romName is then cached, so later calls skip
        // the probing and the shell commands.
        if (this.romName == null) {
            if (!TextUtils.isEmpty(this.romProp = getSystemProperty("ro.miui.ui.version.name"))) {
                this.romName = "MIUI";
            } else if (!TextUtils.isEmpty(this.romProp = getSystemProperty("ro.build.version.emui"))) {
                this.romName = "EMUI";
            } else if (!TextUtils.isEmpty(this.romProp = getSystemProperty("ro.build.version.opporom"))) {
                this.romName = "OPPO";
            } else if (!TextUtils.isEmpty(this.romProp = getSystemProperty("ro.vivo.os.version"))) {
                this.romName = "VIVO";
            } else if (!TextUtils.isEmpty(this.romProp = getSystemProperty("ro.smartisan.version"))) {
                this.romName = "SMARTISAN";
            } else if ((this.romProp = Build.DISPLAY).toUpperCase().contains("FLYME")) {
                this.romName = "FLYME";
            } else {
                this.romProp = "unknown";
                this.romName = Build.MANUFACTURER.toUpperCase();
            }
        }
        if (this.romName.equals("UNKONW")) {
        }
        return this.romName;
    }

    private static String getSystemProperty(String propName) {
        BufferedReader input = null;
        String line = null;
        try {
            // Runs the getprop shell command and keeps only the first output line. An unset
            // property gives an empty or null line, and TextUtils.isEmpty treats both as absent.
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            // Any IOException, including failure to start the process, makes the method return
            // null.
            line = null;
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }
}
