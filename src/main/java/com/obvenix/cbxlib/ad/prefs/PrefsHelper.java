/*
 * Wraps the private SharedPreferences file "cbxlib": longitude and latitude floats, per-key merged
 * lists of hex tokens, generic typed get and set chosen by the value's class, and per-id
 * "all_times" strings. getInstance must first succeed with a non-null Context before getLon,
 * setLon, getLat, setLat or mergeValidTokens are used, because those static methods read
 * appContext, which only the constructor sets. The remaining methods take their own Context.
 * Writes through commit() block until stored, while setPref uses apply() and returns before the
 * disk write.
 */
package com.obvenix.cbxlib.ad.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

public final class PrefsHelper {
    /**
     * Holds the application context rather than the one passed in, so it can outlive any Activity
     * handed to getInstance. It stays null until getInstance first succeeds.
     */
    private static Context appContext;
    private static PrefsHelper instance;

    private PrefsHelper(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Returns null when called with null before any instance exists. After the first success,
     * later contexts are ignored and the same instance comes back. The method is synchronized so
     * two first callers cannot build two instances.
     */
    public static synchronized PrefsHelper getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new PrefsHelper(context);
        }
        return instance;
    }

    public static float getLon() {
        // Returns 0 when no longitude has been stored yet.
        SharedPreferences settings = appContext.getSharedPreferences("cbxlib", Context.MODE_PRIVATE);
        return settings.getFloat("lon", 0);
    }

    public static void setLon(float lon) {
        SharedPreferences.Editor editor = appContext.getSharedPreferences("cbxlib", Context.MODE_PRIVATE).edit();
        editor.putFloat("lon", lon);
        editor.commit();
    }

    public static float getLat() {
        SharedPreferences settings = appContext.getSharedPreferences("cbxlib", Context.MODE_PRIVATE);
        return settings.getFloat("lat", 0);
    }

    public static void setLat(float lat) {
        SharedPreferences.Editor editor = appContext.getSharedPreferences("cbxlib", Context.MODE_PRIVATE).edit();
        editor.putFloat("lat", lat);
        editor.commit();
    }

    /**
     * Upper-cases the argument and uses that string itself as the key. It reads the '_'-joined
     * tokens stored under that key, adds the '_'-separated pieces of the argument, keeps only
     * pieces passing isValidToken, and removes duplicates through the HashSet. It then writes the
     * result back and returns it. Example: the argument "x_0123456789abcde" becomes key
     * "X_0123456789ABCDE"; "X" fails the check, and "0123456789ABCDE" (15 hex digits) is kept and
     * stored as "0123456789ABCDE_". A null argument throws at toUpperCase.
     */
    public static ArrayList<String> mergeValidTokens(String pkgName) {
        pkgName = pkgName.toUpperCase();
        SharedPreferences settings = appContext.getSharedPreferences("cbxlib", Context.MODE_PRIVATE);
        Set<String> imeiImsiSet = new HashSet<String>();
        String validTokens = "";
        validTokens = settings.getString(pkgName, "");
        // StringTokenizer skips empty pieces, so the trailing '_' written below never yields an
        // empty token on the next read.
        StringTokenizer st = new StringTokenizer(validTokens, "_");
        String imsi;
        while (st.hasMoreTokens()) {
            imsi = st.nextToken();
            if (isValidToken(imsi))
                imeiImsiSet.add(imsi);
        }
        st = new StringTokenizer(pkgName, "_");
        while (st.hasMoreTokens()) {
            imsi = st.nextToken();
            if (isValidToken(imsi))
                imeiImsiSet.add(imsi);
        }
        ArrayList<String> imeiImsiList = new ArrayList<String>();
        validTokens = "";
        // Order follows HashSet iteration, not insertion, so the list and stored string may be
        // ordered differently from the earlier stored value. An empty set stores "".
        for (String token : imeiImsiSet) {
            imeiImsiList.add(token);
            validTokens = validTokens + token + "_";
        }

        SharedPreferences.Editor editor = settings.edit();
        editor.putString(pkgName, validTokens);
        editor.commit();
        return imeiImsiList;
    }

    /**
     * Accepts 13 to 18 hex digits that contain no run of nine identical decimal digits. The regex
     * sets 13 as the effective minimum, although the length test alone would allow 12. Example:
     * "0123456789ABC" passes, "A000000000B12" fails on the zero run, and a 12-character hex string
     * fails the regex.
     */
    private static boolean isValidToken(String token) {
        String regex = "^[0-9A-Fa-f]{13,18}+$";
        Pattern pattern = Pattern.compile(regex);
        return (token != null && token.length() >= 12 && token.length() <= 18 && pattern.matcher(token).matches()
                && token.indexOf("000000000") == -1 && token.indexOf("111111111") == -1
                && token.indexOf("222222222") == -1 && token.indexOf("333333333") == -1
                && token.indexOf("444444444") == -1 && token.indexOf("555555555") == -1
                && token.indexOf("666666666") == -1 && token.indexOf("777777777") == -1
                && token.indexOf("888888888") == -1 && token.indexOf("999999999") == -1);
    }

    /**
     * Chooses the put method from the value's simple class name. Any other type, such as Double,
     * stores nothing, though apply() still runs. A null value throws NullPointerException at
     * getClass.
     */
    public static void setPref(Context context, String key, Object value) {
        String valueType = value.getClass().getSimpleName();
        SharedPreferences.Editor editor = context.getSharedPreferences("cbxlib", Context.MODE_PRIVATE).edit();
        if ("Integer".equals(valueType)) {
            editor.putInt(key, (Integer) value);
        } else if ("Boolean".equals(valueType)) {
            editor.putBoolean(key, (Boolean) value);
        } else if ("String".equals(valueType)) {
            editor.putString(key, (String) value);
        } else if ("Float".equals(valueType)) {
            editor.putFloat(key, (Float) value);
        } else if ("Long".equals(valueType)) {
            editor.putLong(key, (Long) value);
        }
        editor.apply();
    }

    /**
     * The third argument is both the default and the type selector. Returns null for a null
     * default, an unsupported type, or any exception while reading. One such exception is the
     * ClassCastException raised when the key holds a value of another type.
     */
    public static Object getPref(Context context, String key, Object value) {
        try {
            String valueType = value.getClass().getSimpleName();
            SharedPreferences settings = context.getSharedPreferences("cbxlib", Context.MODE_PRIVATE);
            if ("Integer".equals(valueType)) {
                return Integer.valueOf(settings.getInt(key, (Integer) value));
            } else if ("Boolean".equals(valueType)) {
                return Boolean.valueOf(settings.getBoolean(key, (Boolean) value));
            } else if ("String".equals(valueType)) {
                return settings.getString(key, (String) value);
            } else if ("Float".equals(valueType)) {
                return Float.valueOf(settings.getFloat(key, (Float) value));
            } else if ("Long".equals(valueType)) {
                return Long.valueOf(settings.getLong(key, (Long) value));
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * The key is "all_times" followed by cpId, so cpId "12" gives "all_times12" and a null cpId
     * gives "all_timesnull".
     */
    public static void setAllTimes(Context context, String value, String cpId) {
        String key = "all_times";
        key += cpId;
        SharedPreferences.Editor editor = context.getSharedPreferences("cbxlib", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Reads the same composed key as setAllTimes and returns "" when nothing is stored there.
     */
    public static String getAllTimes(Context context, String cpId) {
        String key = "all_times";
        key += cpId;
        SharedPreferences settings = context.getSharedPreferences("cbxlib", Context.MODE_PRIVATE);
        return settings.getString(key, "");
    }

}
