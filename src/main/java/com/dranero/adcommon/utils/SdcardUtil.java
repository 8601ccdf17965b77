/*
 * Keeps a device token in a hidden file under the external storage root, and resolves the
 * app-specific storage and download directories. createToken writes the token file,
 * isExitTokenFile checks that it exists, and getToken reads it back trimmed; getToken returns an
 * empty string when the file is missing or unreadable.
 */
package com.dranero.adcommon.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 存储路径与设备token文件
 */
public class SdcardUtil {

    private static File tokenFile() {
        // The path is fixed under the external storage root, not under an app-specific directory.
        return new File(Environment.getExternalStorageDirectory(), ".emarSdk" + File.separator + "token");
    }

    public static boolean isExitTokenFile() {
        return tokenFile().exists();
    }

    public static String getToken() {
        File file = tokenFile();
        if (!file.exists()) {
            return "";
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = in.read(bytes);
            // Trimming keeps a trailing newline or spaces in the file out of the token.
            return read > 0 ? new String(bytes, 0, read, StandardCharsets.UTF_8).trim() : "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 写入token，为空时生成一个
     */
    public static void createToken(String token) {
        if (StringUtils.isEmpty(token)) {
            // An empty or null token is replaced by a random 36-character UUID string.
            token = UUID.randomUUID().toString();
        }
        File file = tokenFile();
        // The mkdirs result is ignored; if the directory can't be made, the write below fails and
        // the exception is only printed.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(token.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getAppExternalPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            // getExternalFilesDir returns null when shared storage is unavailable, so the internal
            // files directory is used instead.
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 下载目录，以分隔符结尾
     */
    public static String getAppDownloadPath(Context context) {
        File dir = new File(getAppExternalPath(context), "download");
        // The directory is created on each call, and the returned path ends with a separator so a
        // file name can be appended directly.
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
