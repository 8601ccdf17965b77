/*
 * Wraps android.util.Log so that debug, info, warning and error messages are written only when
 * BaseManager reports debug mode. Messages that are null or empty are dropped, and every tag gets
 * the prefix "LogUtils——》". The static overloads take either a string tag or any object, whose
 * class simple name becomes the tag. The instance methods take their tag from the object given to
 * the constructor, or from LogUtils itself when none was given.
 */
package com.zendera.module_base.utils;

import android.text.TextUtils;
import android.util.Log;

import com.zendera.module_base.BaseManager;

public class LogUtils {
    /**
     * Object whose class simple name tags this instance's messages; null means the tag is
     * "LogUtils".
     */
    private Object object;

    public LogUtils(Object object) {
        this.object = object;
    }

    public LogUtils() {

    }

    public void d(String msg) {
        // The ternary yields a String, so the static d(String, String) overload is chosen; e.g.
        // new LogUtils("abc").d("x") logs under "LogUtils——》String".
        d(object == null ? LogUtils.this.getClass().getSimpleName() : object.getClass().getSimpleName(), msg);
    }

    public static void d(String tag, String msg) {
        // TextUtils.isEmpty already returns true for null, so both null and "" return silently.
        if (msg == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (BaseManager.INSTANCE.isDebug()){
            Log.d("LogUtils——》"+tag, msg);
        }
    }

    public static void d(Object tag, String msg) {
        if (msg == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (BaseManager.INSTANCE.isDebug()){
            // The tag is the object's class name, not its toString; a null tag throws
            // NullPointerException here when debug is on.
            Log.d("LogUtils——》"+tag.getClass().getSimpleName(), msg);
        }
    }

    public static void i(String tag, String msg) {
        if (msg == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (BaseManager.INSTANCE.isDebug()){
            Log.i("LogUtils——》"+tag, msg);
        }
    }

    public void i(String msg) {
        i(object == null ? LogUtils.this.getClass().getSimpleName() : object.getClass().getSimpleName(), msg);
    }

    public static void i(Object tag, String msg) {
        if (msg == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (BaseManager.INSTANCE.isDebug()){
            Log.i("LogUtils——》"+tag.getClass().getSimpleName(), msg);
        }
    }

    public static void w(String tag, String msg) {
        if (msg == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (BaseManager.INSTANCE.isDebug()){
            Log.w("LogUtils——》"+tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (msg == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (BaseManager.INSTANCE.isDebug()){
            Log.e("LogUtils——》"+tag, msg);
        }
    }

    public static void e(Object tag, String msg) {
        if (msg == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (BaseManager.INSTANCE.isDebug()){
            // Same rule as the other Object overloads: the tag comes from the class, and a null
            // tag throws only in debug mode.
            Log.e("LogUtils——》"+tag.getClass().getSimpleName(), msg);
        }
    }

    public void e(String msg) {
        e(object == null ? LogUtils.this.getClass().getSimpleName() : object.getClass().getSimpleName(), msg);
    }
}
