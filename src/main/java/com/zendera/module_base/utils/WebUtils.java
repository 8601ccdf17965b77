package com.zendera.module_base.utils;

import android.view.ViewGroup;

import com.tencent.smtt.sdk.WebView;

public class WebUtils {

    /** Detaches and destroys a web view so it does not leak its activity. */
    public static void webViewDestroy(WebView webView) {
        if (webView == null) {
            return;
        }
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
    }
}
