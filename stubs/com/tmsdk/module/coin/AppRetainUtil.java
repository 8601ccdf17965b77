// Stand-in for the TMSDK helper that records downloaded / installed ad apps (as JSON in the
// AppRetainSpUtil store).
package com.tmsdk.module.coin;

import com.google.gson.Gson;

public final class AppRetainUtil {
    private static final Gson GSON = new Gson();

    private AppRetainUtil() {
    }

    public static void putInstalledAppToSp(String packageName, AppRetainModel model) {
        AppRetainSpUtil.getISharePreferenceImp().putString(packageName, GSON.toJson(model));
    }

    public static void putDownloadAppToSp(String packageName, AppRetainModel model) {
        AppRetainSpUtil.getISharePreferenceImp().putString(packageName, GSON.toJson(model));
    }
}
