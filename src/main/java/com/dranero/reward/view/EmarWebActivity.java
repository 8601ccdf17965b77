/*
 * Hosts an H5 page in a WebView with JavaScript enabled. It exposes a bridge object named EmarSdk
 * through which the page asks for third-party reward videos, APK downloads or closing the page.
 * The activity is registered with ListenerManager in onCreate and removed in onDestroy, before the
 * WebView is destroyed. Each video event it receives in between is passed back to the page by
 * loading a javascript: URL that calls the page's onResult(type, code).
 */
package com.dranero.reward.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dranero.reward.EmarConstance;
import com.dranero.reward.listener.ListenerManager;
import com.dranero.reward.manager.ADManager;
import com.dranero.reward.util.EmarLogger;

/**
 * h5 游戏 / 活动页。页面通过 JS 对象 EmarSdk 请求激励视频与下载，视频事件以 onResult(type, code) 回传页面
 */
public class EmarWebActivity extends Activity {
    /** 页面已在返回中（用户离开），不再接收视频事件 */
    public boolean isBackWeb;
    private WebView webView;

    /**
     * @param hasNavigation  活动页为 true，游戏页为 false
     * @param insertActivity 是否由插屏打开
     */
    public static void startWeb(Context context, String url, boolean hasNavigation, boolean insertActivity) {
        Intent intent = new Intent(context, EmarWebActivity.class);
        intent.putExtra(EmarConstance.WEB_DATA_KEY, url);
        intent.putExtra(EmarConstance.HAS_NAVIGATION, hasNavigation);
        intent.putExtra(EmarConstance.INSERT_ACTIVITY, insertActivity);
        // A non-Activity context has no task to join, so NEW_TASK is needed to start the activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new JsBridge(), "EmarSdk");
        setContentView(webView);
        // Registers this activity so ListenerManager can deliver video events to onResult.
        ListenerManager.getInstance().addWebVideoListener(this, this::onResult);
        String url = getIntent().getStringExtra(EmarConstance.WEB_DATA_KEY);
        EmarLogger.d("EmarWebActivity", "url:" + url);
        webView.loadUrl(url);
    }

    /**
     * 视频事件回传页面
     *
     * @param type 0 自有视频 1 优量汇 2 穿山甲 3 应用前后台
     */
    public void onResult(int type, int code) {
        if (webView != null) {
            // Example: type 1 and code 3 load javascript:onResult(1,3), which does something only
            // if the page defines a global onResult.
            webView.loadUrl("javascript:onResult(" + type + "," + code + ")");
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView's history first; only when there is none is isBackWeb set and the
        // activity finished.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        isBackWeb = true;
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        ListenerManager.getInstance().removeWebVideoListener(this);
        webView.destroy();
        super.onDestroy();
    }

    /** 页面可调用的方法 */
    private final class JsBridge {
        /** @param tertiaryId 1 优量汇 2 穿山甲 */
        @JavascriptInterface
        public void playVideo(int tertiaryId, String adzoneId) {
            // JavascriptInterface methods run on a WebView background thread, so the work is moved
            // to the UI thread; tertiaryId values other than 1 and 2 are ignored.
            runOnUiThread(() -> {
                if (tertiaryId == 1) {
                    ADManager.getInstance().loadGdtRewardVideo(EmarWebActivity.this, adzoneId, true);
                } else if (tertiaryId == 2) {
                    ADManager.getInstance().loadCsjRewardVideo(EmarWebActivity.this, adzoneId, true);
                }
            });
        }

        @JavascriptInterface
        public void downloadApk(String url) {
            runOnUiThread(() -> ADManager.getInstance().downloadApk(url));
        }

        @JavascriptInterface
        public void closeWeb() {
            runOnUiThread(EmarWebActivity.this::finish);
        }
    }
}
