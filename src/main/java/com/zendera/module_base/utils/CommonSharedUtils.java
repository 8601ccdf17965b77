/*
 * Stores boolean and string values in one private preferences file. Every call opens that file by
 * name. Writes use apply, so the disk write happens in the background while reads in this process
 * see the new value at once.
 */
package com.zendera.module_base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Plain typed preferences (first-open flags, switches, daily counters).
 */
public class CommonSharedUtils {

    private static final String FILE_NAME = "common_share_data";

    private static SharedPreferences prefs(Context context) {
        // The platform keeps one instance per file name, so repeated lookups here are cheap and
        // share state.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
