/*
 * Converts between display units and measures the screen and status bar using the resources'
 * display metrics. It also reports whether a package's task is in front or behind. Conversions
 * differ only in rounding and in whether they use density or scaledDensity.
 */
package com.zendera.module_base.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.List;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        // These metrics describe the app's usable display area, which can be smaller than the real
        // size, for example without the navigation bar.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Width of the whole display, system bars included. */
    public static int getScreenRealWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds half up for positive values: 10 dp at density 2.75
        // gives 27.5 + 0.5, which is 28. For negative values, -1.3 dp at density 1 gives -0.8,
        // which truncates to 0.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPxPrecise(Context context, float dp) {
        // Math.round rounds negative values to the nearest integer too, so -1.3 dp at density 1
        // gives -1.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int sp2px(Context context, float spValue) {
        // scaledDensity includes the user's font-size setting, so text sizes grow with it.
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looks up the framework dimension by name and returns 0 when the system does not define
        // it.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * 0: no task of the package runs; 1: it runs in the foreground (top task); 2: it runs in the background.
     */
    public static int getAppTaskState(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the 20 most recent tasks are scanned. Since Android 5 this call returns mainly the
        // caller's own tasks, so other packages usually give 0.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(20);
        for (int i = 0; i < tasks.size(); i++) {
            ActivityManager.RunningTaskInfo task = tasks.get(i);
            if (task.baseActivity != null && packageName.equals(task.baseActivity.getPackageName())) {
                // Index 0 is the most recent task, which is taken as the foreground.
                return i == 0 ? 1 : 2;
            }
        }
        return 0;
    }
}
