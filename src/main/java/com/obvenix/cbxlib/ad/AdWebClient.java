/*
 * WebViewClient for the splash creative. Page start and finish are reported to the public
 * pageListener. Any http or https navigation is taken out of the web view and opened in ADActivity
 * as a new task. When an ad is set and the view is an AdWebView, that navigation also fires the
 * ad's click track URLs.
 */
package com.obvenix.cbxlib.ad;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Client of the splash web view: reports page start and finish to pageListener and opens links the
 * creative navigates to in ADActivity, firing the ad's click tracks.
 */
public class AdWebClient extends WebViewClient {
    public PageListener pageListener;
    private final Context context;
    private AdData ad;

    public AdWebClient(Context context) {
        this.context = context;
    }

    public void setAd(AdData ad) {
        this.ad = ad;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (pageListener != null) {
            pageListener.onPageStarted();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (pageListener != null) {
            pageListener.onPageFinished();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // startsWith("http") also matches https; null and other schemes return false, so the web
        // view loads them itself.
        if (url == null || !url.startsWith("http")) {
            return false;
        }
        Intent intent = new Intent(context, ADActivity.class);
        // NEW_TASK is required because context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        context.startActivity(intent);
        if (ad != null && view instanceof AdWebView) {
            ((AdWebView) view).trackUrls(ad.clickTrackUrls);
        }
        // true stops the web view from loading the page itself, since ADActivity now shows it.
        return true;
    }
}
