/*
 * Returns the package name that the given Context reports.
 */
package com.dranero.adcommon.utils;

import android.content.Context;

public class AppUtils {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
