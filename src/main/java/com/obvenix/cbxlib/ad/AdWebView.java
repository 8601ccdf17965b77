/*
 * Hosts HTML ad creatives in a WebView set up for script, storage and mixed content, and exposes a
 * JavaScript bridge named ht that the page calls to dismiss a splash ad or report a click. The
 * view records the last touch-down and touch-up positions, and these are written into click and
 * tracking URLs before those URLs are opened or requested. A click first tries the ad's deeplink.
 * For http or https targets it then either starts an APK download, opens the URL in ADActivity, or
 * hands it to another app, and fires the click tracking URLs. Callers set the ad and listeners on
 * the view, which passes them to the bridge, and htClick needs the ad to be set first.
 */
package com.obvenix.cbxlib.ad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obvenix.cbxlib.ad.model.DeviceInfo;
import com.obvenix.cbxlib.ad.net.HttpClient;
import com.obvenix.cbxlib.ad.prefs.AdRecord;
import com.obvenix.cbxlib.ad.prefs.AdRecordDao;
import com.obvenix.cbxlib.ad.prefs.IntentUtil;
import com.obvenix.cbxlib.ad.prefs.DebugLog;

import java.util.ArrayList;

public class AdWebView extends WebView implements WebViewHost {
    /**
     * Created in the constructor, so the setters below find it non-null once construction is done.
     */
    AdJsBridge jsBridge;
    public AdData ad;

    AdWebView(Context context) {
        super(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSettings().setSafeBrowsingEnabled(false);
        }
        setAnimationCacheEnabled(true);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setAnimationCacheEnabled(true);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(true);
        setVerticalScrollbarOverlay(true);
        CookieManager.getInstance().setAcceptCookie(true);
        final WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSaveFormData(true);
        // The later LOAD_NO_CACHE call replaces this value, so that is the cache mode in effect.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setLightTouchEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            String dir = "/data/data/" + context.getPackageName() + "/databases/";
            webSettings.setDatabasePath(dir);
        }
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setScrollBarSize(2);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webSettings.setPluginState(WebSettings.PluginState.ON);

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The bridge is registered under the name ht, so page script calls methods such as
        // ht.htClick(). It gets its host reference only after creation, which is why setWebView
        // follows.
        jsBridge = new AdJsBridge(context);
        addJavascriptInterface(jsBridge, "ht");
        jsBridge.setWebView(this);
    }

    /**
     * Positions are in view coordinates from the most recent touch. They stay 0.0 until a touch
     * arrives, and those zeros are what get substituted if no touch happened.
     */
    float upX, upY, downX, downY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the positions are recorded here; the event is still passed to super, so scrolling
        // and link handling behave as usual.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                upX = event.getX();
                upY = event.getY();
                break;
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
        }
        return super.onTouchEvent(event);
    }

    // Replaces the click coordinate macros with the last recorded touch positions.
    final String fillClickCoordinates(String text) {
        // Each float is turned into text by string concatenation. For example, a down X of 120.5
        // replaces IT_CLK_PNT_DOWN_X with "120.5". The macro names contain no regex
        // metacharacters, so replaceAll matches them literally.
        return text.replaceAll("IT_CLK_PNT_DOWN_X", downX + "")
                .replaceAll("IT_CLK_PNT_DOWN_Y", downY + "")
                .replaceAll("IT_CLK_PNT_UP_X", upX + "")
                .replaceAll("IT_CLK_PNT_UP_Y", upY + "");

    }

    public void setBannerListener(AbstractBannerADListener listener) {
        if (jsBridge != null)
            jsBridge.setBannerListener(listener);

    }

    public void setSplashAdListener(SplashADListener splashAdListener) {
        if (jsBridge != null)
            jsBridge.setSplashListener(splashAdListener);
    }

    public void setAd(AdData adData) {
        if (jsBridge != null) {
            this.ad = adData;
            jsBridge.setAd(adData);
        }
    }

    /**
     * Each URL gets the touch coordinates filled in and is sent on its own. A failure on one URL
     * is printed and the loop goes on to the next. A null list throws before the loop starts.
     */
    public final void trackUrls(ArrayList<String> arrayList) {
        for (String str : arrayList) {
            final String url = fillClickCoordinates(str);
            try {
                HttpClient.sendRequest(url, 261, new EmptyRequestParams(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    final class AdJsBridge {
        private Context context;
        private WebViewHost webView;

        public final void setWebView(WebViewHost webView) {
            this.webView = webView;
        }

        public AdJsBridge(Context context) {
            this.context = context;
        }

        private AdData ad;
        private AbstractBannerADListener bannerListener;
        private SplashADListener splashListener;

        public final void setBannerListener(AbstractBannerADListener listener) {
            this.bannerListener = listener;
        }

        public final void setSplashListener(SplashADListener listener) {
            this.splashListener = listener;
        }

        public final void setAd(AdData adData) {
            DebugLog.logError("setAd ", adData.toString());
            this.ad = adData;
        }

        /**
         * Bridge methods run on the WebView's JavaScript bridge thread, not the UI thread, so
         * listener callbacks here are made from that thread.
         */
        @android.webkit.JavascriptInterface
        public final void closeFirstScreen() {
            if (this.splashListener != null) {
                this.splashListener.onADDismissed();
            }
        }

        @android.webkit.JavascriptInterface
        public final void jumpFirstScreen() {
            if (this.splashListener != null) {
                this.splashListener.onADDismissed();
            }
        }

        @android.webkit.JavascriptInterface
        public final void htClick(final String str) {


            try {
                // The listener is told about the click before any URL handling. A later failure,
                // such as a URL without a scheme making toLowerCase throw, still leaves this call
                // made.
                if (bannerListener != null) {
                    bannerListener.onADClicked();
                }
                final String url = fillClickCoordinates(ad.clickUrl);
                Uri parse = Uri.parse(url);
                final String lowerCase = parse.getScheme().toLowerCase();
                // If a deeplink is set and some activity can handle it, that activity opens. Open
                // tracking fires before the launch and click tracking after it, and the method
                // returns. If the deeplink is missing or cannot be handled, control falls through
                // to the URL handling below.
                if (!TextUtils.isEmpty(ad.deeplink)) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(ad.deeplink));
                    if (IntentUtil.isIntentAvailable(context, intent)) {
                        AdWebView.this.trackUrls(ad.openTrackUrls);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        AdWebView.this.trackUrls(ad.clickTrackUrls);
                        return;
                    }
                }
                // For schemes other than http or https, nothing is launched and no click tracking
                // is sent.
                if (lowerCase.equals("http") || lowerCase.equals("https")) {
                    boolean isApkDownload = true;
                    // A click counts as a download when the path ends in .apk, ignoring case, or
                    // when clickAction is 2. For example, a path of /files/app.APK with
                    // clickAction 0 is a download.
                    if (!parse.getPath().toLowerCase().endsWith(".apk") && ad.clickAction != 2) {
                        isApkDownload = false;
                    }
                    if (isApkDownload) {
                        // The record is stored before the download starts, keyed by URL and
                        // package name, with the tracking URLs for later stages.
                        reportClick(this.context, ad, url);
                        StringUtil.showToast(context, "软件正在下载");
                        Bundle bundle = new Bundle();
                        bundle.putString(BundleKeys.KEY_DOWNLOAD_URL, url);
                        bundle.putString(BundleKeys.KEY_PACKAGE_NAME, ad.packageName);
                        DownloadService.actionDownloadService(context, "b", bundle);
                    } else if (!TextUtils.isEmpty(url) || ad.clickAction == 1) {
                        // The URL opens in the in-app ADActivity. A click record is saved only
                        // when the ad names a package, and that package is passed along as an
                        // extra.
                        Intent intent2 = new Intent(this.context, ADActivity.class);
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent2.putExtra("url", url);
                        if (!TextUtils.isEmpty(ad.packageName)) {
                            reportClick(this.context, ad, url);
                            intent2.putExtra(BundleKeys.KEY_PACKAGE_NAME, ad.packageName);
                        }
                        this.context.startActivity(intent2);
                    } else {
                        Intent intent3 = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        if (IntentUtil.isIntentAvailable(this.context, intent3)) {
                            intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            this.context.startActivity(intent3);
                        } else {
                            Intent intent4 = new Intent(this.context, ADActivity.class);
                            intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent4.putExtra("url", url);
                            this.context.startActivity(intent4);
                        }
                    }
                    // This runs after any of the three http branches, so every http or https click
                    // that does not go through a deeplink sends its click tracking.
                    trackUrls(ad.clickTrackUrls);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Builds an AdRecord from the ad and inserts it through AdRecordDao. Null tracking URLs
         * become empty strings, and any exception is printed and ignored, so a failed insert never
         * stops the click.
         */
        private void reportClick(Context context, AdData adData, String url) {
            try {
                AdRecord record = new AdRecord();
                record.url = url;
                if (!TextUtils.isEmpty(adData.packageName)) {
                    record.packageName = adData.packageName;
                }
                record.downloadSucceeded = StringUtil.nullToEmpty(adData.downloadSucceededUrl);
                record.installSucceeded = StringUtil.nullToEmpty(adData.installSucceededUrl);
                record.appActive = StringUtil.nullToEmpty(adData.appActiveUrl);
                record.downloadCount = 0;
                // If the ad has no appName, its title is used as the display name.
                if (TextUtils.isEmpty(adData.appName)) {
                    record.appName = adData.title;
                } else {
                    record.appName = adData.appName;
                }
                record.setExtra(context.getPackageName());
                // The installCount field is filled with the value from DeviceInfo.getDateKey(),
                // not a counter, while downloadCount starts at 0.
                record.installCount = DeviceInfo.getDateKey();
                record.installStart = StringUtil.nullToEmpty(adData.installStartUrl);
                record.downloadStart = StringUtil.nullToEmpty(adData.downloadStartUrl);
                AdRecordDao.insert(context, record);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
