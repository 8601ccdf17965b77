/*
 * Brings the app forward when its notification broadcast arrives. A task state of 0 relaunches the
 * app through its launcher intent. Any other state reopens the app's current top activity, or
 * SplashActivity with a NOTIFY extra when no such activity is found.
 */
package com.zendera.orchard.notify;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zendera.module_base.utils.LogUtils;
import com.zendera.module_base.utils.ScreenUtils;
import com.zendera.orchard.GameApplication;
import com.zendera.orchard.ui.splash.SplashActivity;

import java.util.List;

public class NotificationReceiver extends BroadcastReceiver {
    private static final String TAG = "NotificationReceiver";

    @Override
    public void onReceive(Context context, Intent broadcastIntent) {
        Intent intent;
        // When getAppTaskState returns 0, the app is launched fresh through its launcher intent, with
        // CLEAR_TOP added.
        if (ScreenUtils.getAppTaskState(context, GameApplication.getApplication().getPackageName()) == 0) {
            LogUtils.d(TAG, "isAppAlive----");
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            // Reopening the top activity by class name returns the user to the screen they left.
            String className = getTopActivity(context);
            LogUtils.d(TAG, className);
            if (className != null) {
                intent = new Intent();
                intent.setClassName(context, className);
            } else {
                intent = new Intent(context, SplashActivity.class);
                // The NOTIFY extra, set to true, is added only on this fallback path to
                // SplashActivity.
                intent.putExtra("NOTIFY", true);
            }
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity context
            // such as a receiver's.
            intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static String getTopActivity(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        @SuppressWarnings("deprecation")
        List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(1);
        String className = null;
        if (taskInfoList != null) {
            try {
                for (ActivityManager.RunningTaskInfo info : taskInfoList) {
                    // The prefix match also accepts any package whose name starts with this app's
                    // package name; when several tasks match, the last one wins.
                    if (info.topActivity.getPackageName().startsWith(GameApplication.getApplication().getPackageName()))
                        className = info.topActivity.getClassName();
                }
            } catch (Exception e) {
                // Any failure, such as a task with no top activity, is printed and leaves
                // className null, which sends the user to SplashActivity.
                e.printStackTrace();
            }
        }
        return className;
    }
}
