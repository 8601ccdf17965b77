package com.dranero.adcommon.utils;

import android.content.Context;

import java.io.File;

public class ApkFileUtils {

    public static void deleteApkFile(String path) {
        if (!StringUtils.isEmpty(path)) {
            new File(path).delete();
        }
    }

    /**
     * 打开安装界面，文件不存在或无法打开时返回false
     */
    public static boolean newInstallApk(Context context, String path) {
        // Android 7+ refuses file:// Uris in intents: the reward SDK's installer shares the file through its FileProvider.
        return context != null && com.dranero.reward.util.ApkFileUtils.installApk(context, path);
    }
}
