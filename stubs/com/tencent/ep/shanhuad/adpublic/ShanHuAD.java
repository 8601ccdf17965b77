// Stand-in for the ShanHu (Tencent) ad SDK entry point: init always succeeds; the app-download
// reports are only counted.
package com.tencent.ep.shanhuad.adpublic;

import android.content.Context;

import com.tencent.ep.shanhuad.adpublic.models.AdDisplayModel;

public final class ShanHuAD {
    private static H5BrowserListener browserListener;
    private static int reports;

    private ShanHuAD() {
    }

    public static void init(Context context, H5BrowserListener listener, int productId) {
        browserListener = listener;
    }

    public static void reportStartDownload(AdDisplayModel model) {
        reports++;
    }

    public static void reportDownloadFinish(AdDisplayModel model) {
        reports++;
    }

    public static void reportInstalled(AdDisplayModel model) {
        reports++;
    }

    public static void reportActive(AdDisplayModel model) {
        reports++;
    }
}
