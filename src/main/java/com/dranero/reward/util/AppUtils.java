/*
 * Reads the host app's package name, label and version name. It also checks whether a given
 * package is installed, using the context held by ADManager.
 */
package com.dranero.reward.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.dranero.reward.manager.ADManager;

/**
 * 应用信息
 */
public class AppUtils {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives an empty version name instead of an exception.
            return "";
        }
    }

    /**
     * 本机是否已安装该包名的应用
     */
    public static boolean checkAppInstalled(String packageName) {
        // Uses the SDK's stored context rather than a parameter, so it returns false while
        // ADManager has no context.
        Context context = ADManager.getInstance().getContext();
        if (context == null || StringUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
