/*
 * Stores and reads preference values, choosing the typed call from the runtime class of the value
 * or default. Both methods use one private file. Reading a key whose stored type differs from the
 * default's type throws ClassCastException from the preferences layer.
 */
package com.zendera.module_base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App preferences; the type of a value follows the default given to getParam (or the value given to
 * setParam): String, Integer, Long, Boolean or Float.
 */
public class MultiChannelSharedUtil {

    private static final String FILE_NAME = "multi_channel_share_data";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setParam(Context context, String key, Object object) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else {
            // Any other type is stored as its text, so a Double 1.5 becomes "1.5". A null value
            // removes the key.
            editor.putString(key, object == null ? null : object.toString());
        }
        // apply updates the in-memory values at once, so a following getParam sees them, and
        // writes to disk in the background.
        editor.apply();
    }

    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = prefs(context);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        // A null default returns null for a missing key. A default of any other type, such as a
        // Double, fails the String cast.
        return sp.getString(key, (String) defaultObject);
    }
}
