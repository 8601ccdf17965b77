/*
 * Shows one web page full screen, taking its address from the "url" extra that the companion open
 * helper sets. onCreate sets up the status bar, then the web view's settings, navigation client
 * and a JavaScript bridge named "android", then runs an empty listener hook, and only then loads
 * the page. Because the client and bridge are installed before loadData, the first page already
 * has them.
 */
package com.zendera.orchard.ui.web

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import com.zendera.module_base.base.BaseActivity
import com.zendera.orchard.R
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import kotlinx.android.synthetic.main.activity_full_webview.*

class FullWebViewActivity : BaseActivity()  {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_webview)
        initTitleBar()
        initWebView()
        initListener()
        loadData()
    }

    override fun initTitleBar() {
        // immersionBar may be null, and each call is null-safe, so in that case the bar is simply
        // left as it is.
        val bar = immersionBar
        //状态栏字体是深色，不写默认为亮色
        bar?.statusBarDarkFont(true)
        bar?.fullScreen(true)
        bar?.navigationBarColor(R.color.transparent)
        //必须调用该方法，否则不生效
        bar?.init()
    }

    private fun initWebView() {
        // Clearing history and cache, including disk files, makes each open start without earlier
        // pages.
        webView.clearHistory();
        webView.clearCache(true);

        val settings: WebSettings =  webView.settings



        //支持js
        settings.javaScriptEnabled = true
        settings.allowFileAccess = true
        settings.setSavePassword(true)

        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        settings.loadWithOverviewMode = true

        settings.javaScriptCanOpenWindowsAutomatically = true
        //不显示webview缩放按钮
        settings.builtInZoomControls = false
        // Pinch zoom still works even though the zoom buttons are hidden.
        settings.setSupportZoom(true)
        settings.useWideViewPort = true

        //不使用缓存
        settings.setAppCacheEnabled(false)
        settings.setDomStorageEnabled(true)
        settings.cacheMode = 2

        // A fixed 100 percent keeps page text at the page's own size.
        settings.textZoom = 100

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.mediaPlaybackRequiresUserGesture = false
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        //图片
        settings.blockNetworkImage = false
        settings.setAllowUniversalAccessFromFileURLs(false)
        settings.setAllowFileAccessFromFileURLs(false)

        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
                // A page of another site leaves for the browser, so it never reaches the bridge
                if (url.startsWith("http") && Uri.parse(url).host != Uri.parse(webView.url ?: url).host) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } else {
                    webView.loadUrl(url)
                }
                return true
            }

            override fun onReceivedSslError(webView: WebView?, sslErrorHandler: SslErrorHandler, sslError: SslError?) {
                // Cancelling aborts any load whose certificate fails.
                sslErrorHandler.cancel()
            }
        }

        // Page scripts reach this object as window.android.
        var njti = NormalJsTaskInterface(this)
        webView.addJavascriptInterface(njti,"android")
    }

    override fun loadData() {
        // A missing extra loads nothing and leaves the page blank.
        intent?.extras?.getString("url")?.let {
            webView.loadUrl(it)
        }
    }

    override fun initListener() {

    }

    companion object {
        fun open(context: Context, url: String) {
            val intent = Intent(context, FullWebViewActivity::class.java)
            // The key must match the one loadData reads.
            intent.putExtra("url",url)
            context.startActivity(intent)
        }
    }
}
