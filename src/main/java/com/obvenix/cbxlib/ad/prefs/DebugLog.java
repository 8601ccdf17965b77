/*
 * Writes "tag:info" to the error log under the fixed tag "sdklog", but only while debugEnabled is
 * true.
 */
package com.obvenix.cbxlib.ad.prefs;

import android.util.Log;

public final class DebugLog {
    //日志输出标志
    public static boolean debugEnabled = false;

    public static void logError(String tag, String info) {
        if (debugEnabled)
            Log.e("sdklog",tag + ":" + info );
    }

}
