/*
 * Small helpers: a lowercase 32-character MD5 through SecurityUtils, APK installation through
 * ApkFileUtils, and a foreground-page check.
 */
package com.dranero.adcommon.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class CommonUtil {

    public static String getMD5(String text) {
        return SecurityUtils.getMD5(text, false, 32);
    }

    public static boolean installApkByPath(Context context, String path) {
        return ApkFileUtils.newInstallApk(context, path);
    }

    /**
     * activityClassName是否是前台页面；取不到任务栈时看该页面是否有焦点
     */
    public static boolean isForeground(Context context, String activityClassName) {
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) asks only for the top task; with no usable task info, the result
        // falls back to whether this context, when it is an Activity, has window focus.
        List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
            // getClassName gives the fully qualified name, so activityClassName must include the
            // package to match.
            return tasks.get(0).topActivity.getClassName().equals(activityClassName);
        }
        return context instanceof Activity && ((Activity) context).hasWindowFocus();
    }
}
