/*
 * Writes non-empty messages to Logcat at info level, under the fixed tag "plq" for pi and "ctt"
 * for ci, with no debug check.
 */
package com.zendera.module_base.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * 日志输出类
 */

public class PLog {

    private static final boolean IS_SHOW_LOG = true;

    public static void pi(String content) {
        if (TextUtils.isEmpty(content)) return;

        Log.i("plq", content);
    }
    public static void ci(String content) {
        if (TextUtils.isEmpty(content)) return;
        Log.i("ctt", content);
    }
}
