package com.obvenix.cbxlib.ad;

/**
 * Keys of the ad request JSON and of the extras handed to DownloadService and ADActivity.
 */
public final class BundleKeys {
    public static final String KEY_AD_ID = "adId";
    public static final String KEY_DEVICE_INFO = "device";
    public static final String KEY_DOWNLOAD_URL = "download_url";
    public static final String KEY_PACKAGE_NAME = "package_name";

    private BundleKeys() {
    }
}
