/*
 * Wraps android.util.Log with a global on/off switch and a minimum level. Tagged calls wrap the
 * tag between START_TAG and END_TAG and are dropped when the current level's value is greater than
 * the call's level. The single-argument helpers log under the fixed tag "emar", ignore the level
 * and skip empty messages. The two- and one-argument overloads all pass on to the three-argument
 * form of their level.
 */
package com.dranero.reward.util;

import android.text.TextUtils;
import android.util.Log;

public class EmarLogger {

    private static boolean isOpenLog = true;                               //是否打印日志

    private static final String START_TAG = "EmarAdLog----->";                         //标记

    private static final String END_TAG = "----->";                         //标记

    /**
     * Only read by the methods here, never changed, so the threshold stays at LOG_LEVEL_V.
     */
    private static LogLevel currentLogLevel = LogLevel.LOG_LEVEL_V;    //当前显示的log等级

    /**
     * Passing false silences every method in this class, including the fixed-tag helpers.
     */
    public static void isOpenLog(boolean isOpenLog) {
        EmarLogger.isOpenLog = isOpenLog;
    }


    public static void v(String tag, String msg, Throwable tr) {
        if (isOpenLog) {
            if (currentLogLevel.getValue() <= LogLevel.LOG_LEVEL_V.getValue()) {

                Log.v(START_TAG + tag + END_TAG, msg, tr);
            }
        }

    }

    public static void v(String tag, String msg) {
        v(tag, msg, null);

    }

    /**
     * The tag is the class's simple name; an anonymous class has an empty simple name, giving the
     * tag "EmarAdLog----->----->".
     */
    public static void v(Class clazz, String msg) {
        v(clazz.getSimpleName(), msg);

    }

    public static void d(String tag, String msg, Throwable tr) {
        if (isOpenLog) {
            if (currentLogLevel.getValue() <= LogLevel.LOG_LEVEL_D.getValue()) {
                Log.d(START_TAG + tag + END_TAG, msg, tr);
            }
        }

    }

    public static void d(String tag, String msg) {
        d(tag, msg, null);

    }

    public static void d(Class clazz, String msg) {
        d(clazz.getSimpleName(), msg);

    }

    public static void i(String tag, String msg, Throwable tr) {
        if (isOpenLog) {
            if (currentLogLevel.getValue() <= LogLevel.LOG_LEVEL_I.getValue()) {
                Log.i(START_TAG + tag + END_TAG, msg, tr);
            }
        }

    }

    //固定标签 emar 的打印
    public static void i(String msg) {
        if (isOpenLog) {
            if (!TextUtils.isEmpty(msg)) {
                Log.e("emar", msg);
            }
        }
    }

    public static void i(String tag, String msg) {
        i(tag, msg, null);

    }

    public static void i(Class clazz, String msg) {
        i(clazz.getSimpleName(), msg);

    }


    public static void w(String tag, String msg, Throwable tr) {
        if (isOpenLog) {
            if (currentLogLevel.getValue() <= LogLevel.LOG_LEVEL_W.getValue()) {
                Log.w(START_TAG + tag + END_TAG, msg, tr);
            }
        }

    }

    public static void w(String tag, String msg) {
        w(tag, msg, null);

    }

    public static void w(Class clazz, String msg) {
        w(clazz.getSimpleName(), msg);
    }


    public static void e(String tag, String msg, Throwable tr) {
        if (isOpenLog) {
            if (currentLogLevel.getValue() <= LogLevel.LOG_LEVEL_E.getValue()) {
                Log.e(START_TAG + tag + END_TAG, msg, tr);
            }
        }

    }

    /**
     * Passes a null tag, which string concatenation turns into "EmarAdLog----->null----->".
     */
    public static void e(String msg, Throwable tr) {
        e(null, msg, tr);

    }


    public static void e(String tag, String msg) {
        e(tag, msg, null);

    }

    public static void e(Class clazz, String msg) {
        e(clazz.getSimpleName(), msg);

    }


    //固定标签 emar 的打印
    public static void e(String msg) {
        if (isOpenLog) {
            if (!TextUtils.isEmpty(msg)) {
                Log.e("emar", msg);
            }
        }
    }

    //固定标签 emar 的打印
    public static void d(String msg) {
        if (isOpenLog) {
            if (!TextUtils.isEmpty(msg)) {
                Log.d("emar", msg);
            }
        }
    }

    /**
     * Logs only tr.toString(), which is the class name and message, with no stack trace; a null
     * throwable logs nothing.
     */
    public static void e(Throwable tr) {
        if (isOpenLog) {

            if (tr != null) {
                String exception = tr.toString();
                Log.e("emar", exception);
            }
        }
    }

}
