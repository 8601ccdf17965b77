package app.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * <p>SDK日志：经 android.util.Log 输出，受开关控制</p>
 * The switch is off until setEnabled is called; init turns it on for a debuggable app unless it was set before.
 */
public class Logger {

    private static Boolean enabled;

    public static void init(Context context) {
        if (enabled == null) {
            enabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
    }

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public static void debug(String tag, String msg) {
        if (isEnabled()) Log.d(tag, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (isEnabled()) Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        if (isEnabled()) Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        if (isEnabled()) Log.e(tag, msg);
    }

    private static boolean isEnabled() {
        return enabled != null && enabled;
    }
}
