/*
 * Resolves, and creates when missing, the directories the app writes to. getAppExternalPath picks
 * the app's external files directory when storage is mounted, falling back to a folder under the
 * system root or to internal files. The other helpers build on it, or on the external storage
 * root, to return a subfolder, a file created on demand, or the cache directory.
 * createAppFileSpecialPath also trims a folder once its contents reach 10 MB, with the size
 * measured recursively by getFolderSize.
 */
package com.zendera.module_base.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

/**
 * <p>描述：（sdcard相关相关辅助工具类）</p>
 */
public class SdcardUtil {

    private final static String APP_CONFIG_PATH = "/lukyfarm";

    public static boolean isSDCardEnable() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);

    }

    /**
     * Returns null when external storage is not mounted.
     */
    public static String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
            return sdDir.toString();
        }
        return null;
    }

    /**
     * @return sdcard/lukyfarm
     */
    public static String getSdcardAppConfig() {
        String sdcard = getSDPath();
        String appConfig = sdcard + APP_CONFIG_PATH;
        File fileConfig = new File(appConfig);
        if (!fileConfig.exists()) {
            fileConfig.mkdirs();
        }
        return appConfig;
    }

    /**
     * 创建app指定类型下的素材文件夹
     * @param context
     * @param specialType 比如： /swatalogue
     * @return
     */
    public static String createAppFileSpecialPath(Context context, String specialType) {

        final String appFilePath = getAppExternalPath(context);
        // A null or empty type returns null without creating any folder.
        if (!StringUtils.isEmpty(specialType)) {
            File appSpecialFileDir = new File(appFilePath+File.separator +specialType);
            if(!appSpecialFileDir.exists()){
                appSpecialFileDir.mkdirs();
            }

            if (TextUtils.isEmpty(appSpecialFileDir.getAbsolutePath())) return null;
            // The 10L keeps the product in long: 10 × 1024 × 1024 = 10,485,760 bytes. At or above
            // that size, FileUtils.removeHalfFileByTime removes files from the folder.
            if (getFolderSize(appSpecialFileDir) >= 10L * 1024 * 1024) {
                FileUtils.removeHalfFileByTime(appSpecialFileDir.getAbsolutePath());
            }
            // The size is measured again after trimming; if it is still at or over the limit, null
            // is returned instead of the path.
            if (getFolderSize(appSpecialFileDir) < 10L * 1024 * 1024) {
                return appSpecialFileDir.getAbsolutePath();
            }
        }
        return null;
    }

    /**
     * @param context
     * @param fileName
     * @return 应用外部目录/lukyfarm/fileName
     */
    public static String getAppDefaultExternalPath(Context context, String fileName) {
        String package_path = getAppExternalPath(context);
        // Both branches below resolve configDir/fileName, create the file if it is missing, and
        // return "" when creation throws IOException.
        if (!StringUtils.isEmpty(package_path)) {
            File configDir = new File(package_path + APP_CONFIG_PATH);
            if (!configDir.exists()) {
                configDir.mkdirs();
                File file = new File(configDir + File.separator + fileName);
                if (file.exists()) {
                    return file.getAbsolutePath();
                } else {
                    try {
                        file.createNewFile();
                        return file.getAbsolutePath();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return "";
                    }
                }
            } else {
                File file = new File(configDir + File.separator + fileName);
                if (file.exists()) {
                    return file.getAbsolutePath();
                } else {
                    try {
                        file.createNewFile();
                        return file.getAbsolutePath();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return "";
                    }
                }
            }
        } else {
            File file = new File(package_path + File.separator + fileName);
            if (file.exists()) {
                return file.getAbsolutePath();
            } else {
                try {
                    file.createNewFile();
                    return file.getAbsolutePath();
                } catch (IOException e) {
                    e.printStackTrace();
                    return "";
                }
            }
        }

    }

    public static String getAppExternalPath(Context context) {
        String package_path = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 优先保存到SD卡中
            File file = context.getExternalFilesDir(null);
            if (file != null) {
                package_path = file.getAbsolutePath();
            } else {
                // When no external files directory is available, the path falls under the system
                // root directory with /lukyfarm appended.
                file = Environment.getRootDirectory();
                package_path = file.getAbsolutePath() + "/lukyfarm";
            }

        } else {
            // 如果SD卡不存在或无法使用，则进入context.getFilesDir()中
            package_path = context.getFilesDir().getAbsolutePath();
        }
        // Makes sure the returned directory exists, on every call.
        File file = new File(package_path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return package_path;
    }


    public static String getCachePath(Context context) {
        File cacheFile = context.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable, so the internal
        // cache directory is used instead.
        if (cacheFile == null) {
            cacheFile = context.getCacheDir();
        }
        return cacheFile.getAbsolutePath();
    }


    //获取文件夹大小
    private static long getFolderSize(File file) {
        long size = 0;
        try {
            // listFiles returns null for a non-directory or on an I/O error; the resulting
            // exception is caught and the size counted so far is returned.
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    // Recurses into subfolders so that nested files count toward the total.
                    size += getFolderSize(fileList[i]);
                } else {
                    size += fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

}
