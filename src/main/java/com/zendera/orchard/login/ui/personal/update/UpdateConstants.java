/*
 * Holds shared constants for update checking: two action names, a log tag, the version endpoint
 * address, the key names read from its response, and two integer display-type codes.
 */
package com.zendera.orchard.login.ui.personal.update;

/**
 * Description: 自动更新 常量定义
 */
public class UpdateConstants {

    /**
     * Only these two actions are public; every other constant here is package-private, so it is
     * visible only within this update package.
     */
    public static final String ACTION_DOWNLOAD = "com.zendera.orchard.DOWNLOAD_APK";
    public static final String ACTION_DOWNLOAD_SILENT = "com.zendera.orchard.DOWNLOAD_APK_SILENT";

    static final String TAG = "UpdateChecker";
    static final String UPDATE_URL = "http://api.updates.example/setting/version";

    static final String APK_VERSION_CODE = "versionCode";
    static final String APK_DOWNLOAD_URL = "downloadUrl";
    static final String APK_UPDATE_CONTENT = "versionName";

    static final int TYPE_DIALOG = 1;
    static final int TYPE_NOTIFICATION = 2;
}
