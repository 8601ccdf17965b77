package com.dranero.adcommon.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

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
        File file = new File(path);
        if (context == null || !file.exists()) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
