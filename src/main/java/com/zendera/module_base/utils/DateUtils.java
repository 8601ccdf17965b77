/*
 * Formats the current moment, or the moment shifted by whole days, with a pattern chosen by the
 * caller. The default locale and time zone are used.
 */
package com.zendera.module_base.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtils {

    public static final String DATE_FORMAT_MONTH_24H = "MM-dd HH:mm";

    public static String formatNow(String pattern) {
        // A new formatter is made on each call because SimpleDateFormat is not safe to share
        // between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(Calendar.getInstance().getTime());
    }

    /** Now plus the given days, formatted with pattern. */
    public static String plusDay(int days, String pattern) {
        Calendar calendar = Calendar.getInstance();
        // Adding days rolls across months and years, so 31 January plus 1 is 1 February. Negative
        // counts go back.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
    }
}
