/*
 * Deletes downloaded APK files and hands an APK to the system installer. installApk checks that
 * the file exists, then sends a VIEW intent with the package-archive MIME type. On Android N and
 * above the intent carries a FileProvider content URI; below N it carries a file URI.
 */
package com.dranero.reward.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * apk 文件：删除与安装
 */
public class ApkFileUtils {

    public static void deleteApkFile(String path) {
        // An empty path is ignored, and the boolean result of delete is discarded.
        if (!StringUtils.isEmpty(path)) {
            new File(path).delete();
        }
    }

    /**
     * 打开系统安装界面；N 及以上通过 FileProvider（EmarFileProvider）
     *
     * @return 文件存在且已发出安装请求
     */
    public static boolean installApk(Context context, String path) {
        File file = new File(path);
        if (!file.exists()) {
            EmarLogger.e("ApkFileUtils", "安装文件不存在：" + path);
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets the installer start from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority is the package name plus .emarfileprovider and has to match the
                // declared provider; otherwise getUriForFile throws and the catch returns false.
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".emarfileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            EmarLogger.e("ApkFileUtils", "安装出错：" + e);
            return false;
        }
    }
}
