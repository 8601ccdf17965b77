/*
 * String helpers: an empty check, a stack trace as text, and yyyy-MM-dd formatting.
 */
package com.dranero.adcommon.utils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        // Whitespace counts as content: " " has length 1 and is not empty.
        return s == null || s.length() == 0;
    }

    public static String getStackTrace(Throwable e) {
        if (e == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /**
     * long时间转 yyyy-MM-dd
     */
    public static String getDateString(long timeMills) {
        // A new formatter is made on each call, so none is shared across threads; the date uses
        // the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(timeMills);
    }
}
