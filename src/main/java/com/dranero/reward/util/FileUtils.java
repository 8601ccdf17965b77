/*
 * Picks the SDK's base storage directory, and closes streams while logging any close error instead
 * of throwing it.
 */
package com.dranero.reward.util;

import android.content.Context;

import java.io.Closeable;
import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * @return 应用的外部文件目录，不可用时为内部文件目录
     */
    public static String getBaseDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // files directory is used instead.
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                EmarLogger.e("FileUtils", "close: " + e);
            }
        }
    }
}
