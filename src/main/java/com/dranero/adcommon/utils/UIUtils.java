/*
 * Looks up the platform's status_bar_height dimension by name and returns it in pixels.
 */
package com.dranero.adcommon.utils;

import android.content.Context;

public class UIUtils {

    /**
     * 状态栏高度，取不到时为0
     */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, which yields 0.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
