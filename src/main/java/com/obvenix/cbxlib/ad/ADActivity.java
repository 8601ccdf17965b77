/*
 * Activity built in code: a close button above a web view that fills the rest of the screen and
 * loads the "url" extra. JavaScript is on, and a plain WebViewClient keeps navigation inside the
 * view. Any download the page starts goes to DownloadService with ACTION_DOWNLOAD, the download
 * URL and the package_name extra from the launching intent. The web view is destroyed with the
 * activity.
 */
package com.obvenix.cbxlib.ad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Landing page of an ad: the extra "url" in a web view under a close button; a download the page
 * starts goes to DownloadService with the ad's package name.
 */
public class ADActivity extends Activity {
    /**
     * Kept as a field so onDestroy can release it.
     */
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button close = new Button(this);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setOnClickListener(new ActivityCloseListener(this));
        root.addView(close, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a client, link clicks would be handed to another app; this keeps them in this
        // web view.
        webView.setWebViewClient(new WebViewClient());
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String disposition, String mimetype, long length) {
                Bundle bundle = new Bundle();
                bundle.putString(BundleKeys.KEY_DOWNLOAD_URL, url);
                // The package name is read from the launching intent; AdWebClient puts only "url",
                // so when launched from there getStringExtra returns null.
                bundle.putString(BundleKeys.KEY_PACKAGE_NAME, getIntent().getStringExtra(BundleKeys.KEY_PACKAGE_NAME));
                DownloadService.actionDownloadService(ADActivity.this, DownloadService.ACTION_DOWNLOAD, bundle);
            }
        });
        // Height 0 with weight 1 gives the web view all the space left under the button.
        root.addView(webView, new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        // Released here so the web view does not outlive its activity.
        webView.destroy();
        super.onDestroy();
    }
}
