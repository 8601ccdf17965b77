/*
 * Returns emar/download under FileUtils' base directory, creating it if missing, with a trailing
 * separator so file names can be appended.
 */
package com.dranero.reward.util;

import android.content.Context;

import java.io.File;

/**
 * 存储路径
 */
public class SdcardUtil {

    /**
     * @return apk 下载目录（以分隔符结尾）
     */
    public static String getAppDownloadPath(Context context) {
        File dir = new File(FileUtils.getBaseDir(context), "emar/download");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
