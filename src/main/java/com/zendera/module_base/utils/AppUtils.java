/*
 * Answers app and device questions for the rest of the module. These cover the build channel from
 * manifest meta-data, process and thread checks, notification permission, whether given packages
 * are installed, launching a WeChat mini program, the JVM proxy setting, and the app's name and
 * icon. Most methods read from the context's package manager or system services. Several methods
 * return a permissive default when a service is missing.
 */
package com.zendera.module_base.utils;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zendera.module_base.BaseManager;
import com.zendera.module_base.SdkAccount;

public class AppUtils {

    /** Channel the build was made for; read from the manifest meta-data UMENG_CHANNEL. */
    public static String getAppChannel() {
        return getAppChannel(BaseManager.INSTANCE.getApplicationContext());
    }

    /**
     * Any failure is printed and turns into "", so callers never see an exception. A numeric
     * meta-data value comes back as its text, for example 1001 becomes "1001".
     */
    public static String getAppChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Finds this process's pid in the running-process list and compares that process's name with
     * the package name. For example, in package "a.b" the process "a.b:push" gives false. If the
     * list is unavailable or the pid is not in it, the method returns true.
     */
    public static boolean isMainProgress(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        return true;
    }

    public static boolean isApkInDebug(Context context) {
        // Tests the debuggable bit set at build time, not whether a debugger is attached.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isNotificationEnabled(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A missing notification manager is treated as "enabled".
        return nm == null || nm.areNotificationsEnabled();
    }

    public static boolean checkAppInstalled(Context context, String packageName) {
        // A null or empty name gives false without asking the package manager.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flags 0 only asks whether the package exists. A package that is missing, or hidden
            // from this app by package visibility rules, throws NameNotFoundException and gives
            // false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWxInstall(Context context) {
        return checkAppInstalled(context, "com.tencent.mm");
    }

    /** Opens the WeChat mini program {@code userName} at {@code path}; false when WeChat does not take the request. */
    public static boolean wxMiniProgram(Context context, String userName, String path) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, SdkAccount.INSTANCE.getWX_APP_KEY());
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        return api.sendReq(req);
    }

    public static boolean isQQInstall(Context context) {
        return checkAppInstalled(context, "com.tencent.mobileqq");
    }

    /** True when the Wi-Fi connection goes through an HTTP proxy. */
    public static boolean isWifiProxy(Context context) {
        // Reads the JVM-wide proxy properties rather than any per-network setting; the context is
        // not used.
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        return !TextUtils.isEmpty(host) && Integer.parseInt(port != null ? port : "-1") != -1;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        return DeviceUtils.getCurrentVersionName(context);
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static Bitmap getAppLogoBitmap(Context context) {
        Drawable icon = context.getApplicationInfo().loadIcon(context.getPackageManager());
        // Bitmap icons return the drawable's own bitmap directly.
        if (icon instanceof BitmapDrawable) {
            return ((BitmapDrawable) icon).getBitmap();
        }
        // Other drawables, such as adaptive or vector icons, are rendered at their intrinsic size.
        // A size of -1 (no intrinsic size) is clamped to 1, because createBitmap rejects zero or
        // negative sizes.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(icon.getIntrinsicWidth(), 1), Math.max(icon.getIntrinsicHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        icon.draw(canvas);
        return bitmap;
    }
}
