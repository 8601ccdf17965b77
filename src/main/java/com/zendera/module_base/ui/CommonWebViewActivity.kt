/*
 * Shows a URL in an embedded web view under a title bar. The companion open() packs the url and
 * title into intent extras. onCreate reads the title straight away, builds the web view in code,
 * adds it to the layout container, and then calls loadData to load the url. Back presses walk the
 * page history first. onDestroy detaches and destroys the view.
 */
package com.zendera.module_base.ui

import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.zendera.module_base.R
import com.zendera.module_base.base.BaseActivity
import com.zendera.module_base.utils.WebUtils
import com.zendera.module_base.view.CustomTitleView

/**
 * In-app web page (agreements, links from reward balls): a title bar over an X5 web view.
 */
class CommonWebViewActivity : BaseActivity() {

    companion object {
        private const val EXTRA_URL = "url"
        private const val EXTRA_TITLE = "title"

        @JvmStatic
        fun open(context: Context, url: String?, title: String?) {
            val intent = Intent(context, CommonWebViewActivity::class.java)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_TITLE, title)
            // Starting an activity from a non-activity context, such as the application, is
            // rejected by the platform unless a new task is requested.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private var webView: WebView? = null

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_webview)
        initNormalTitleBar()
        findViewById<CustomTitleView>(R.id.title_view)?.setTitle(intent.getStringExtra(EXTRA_TITLE) ?: "")
        webView = WebView(this).apply {
            // A plain client keeps link clicks inside this view instead of passing them to another
            // browser.
            webViewClient = WebViewClient()
            settings.javaScriptEnabled = true
        }
        findViewById<FrameLayout>(R.id.fl_web_container)?.addView(webView)
        initListener()
        loadData()
    }

    override fun initListener() {
    }

    override fun loadData() {
        // If the url extra is missing, nothing is loaded and the page stays blank under the title.
        intent.getStringExtra(EXTRA_URL)?.let { webView?.loadUrl(it) }
    }

    override fun onBackPressed() {
        if (webView?.canGoBack() == true) webView?.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        WebUtils.webViewDestroy(webView)
        // The field is cleared so later calls such as onBackPressed see null and do nothing.
        webView = null
        super.onDestroy()
    }
}
