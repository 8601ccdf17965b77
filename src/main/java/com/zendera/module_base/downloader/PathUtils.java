/*
 * Returns the app's external Downloads folder, or files/download in internal storage when external
 * storage is unavailable. The path ends in "/" so a file name can be appended.
 */
package com.zendera.module_base.downloader;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class PathUtils {

    /** The app's download folder, ending with "/". */
    public static String getDownloadFilePath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}
