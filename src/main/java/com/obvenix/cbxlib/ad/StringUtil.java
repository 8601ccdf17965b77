/*
 * Small helpers for the ad code: a short toast, null to empty text, and newline joining of URL
 * lists.
 */
package com.obvenix.cbxlib.ad;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.List;

final class StringUtil {
    private StringUtil() {
    }

    static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    /** One URL a line; DownloadService splits them again. */
    static String joinList(List<String> list) {
        // A null list gives "", which DownloadService.track splits into one empty line and skips.
        return list == null ? "" : TextUtils.join("\n", list);
    }
}
