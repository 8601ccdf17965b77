/*
 * Tests SplashAD against each kind of slot that CbxAdServer serves: house pages, SDK-driven slots,
 * an SSP placement routed back to a cbx slot, and slots that end with no ad. Every
 * SplashADListener callback is logged as a short string in calls, so each test can assert which
 * callbacks fired and in what order. setUp gives each test a fresh server and an activity whose
 * content view is a FrameLayout, then starts the library with CbxAdServer.APP_ID. Background work
 * is awaited with waitFor, and the reports the server got are checked with received(server,
 * "e=...").
 */
package com.obvenix.cbxlib.ad;

import static com.obvenix.cbxlib.CbxTests.received;
import static com.obvenix.cbxlib.CbxTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.dranero.adcommon.utils.ApiUtils;
import com.dranero.sspsdk.ads.SdkSplashAd;
import com.dranero.sspsdk.bean.AdNativeInfoBean;
import com.dranero.sspsdk.callback.AdListener;
import com.dranero.sspsdk.sdk.SdkManager;
import com.obvenix.cbxlib.CbxTests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stubserver.CbxAdServer;
import stubserver.SspAdServer;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashADTest {
    private StubServer server;
    private Activity activity;
    private FrameLayout container;
    /**
     * Shared callback log in firing order, cleared between steps of a test. A noAD entry keeps its
     * message after one space, so an empty message logs as "noAD ".
     */
    private final List<String> calls = new ArrayList<>();
    private final SplashADListener listener = new SplashADListener() {
        @Override
        public void onADPresent() {
            calls.add("present");
        }

        @Override
        public void onADClick() {
            calls.add("click");
        }

        @Override
        public void onADDismissed() {
            calls.add("dismissed");
        }

        @Override
        public void onNoAD(String message) {
            calls.add("noAD " + message);
        }

        @Override
        public void onADExposure() {
            calls.add("exposure");
        }

        @Override
        public void onADLoaded() {
            calls.add("loaded");
        }
    };

    @Before
    public void setUp() throws Exception {
        server = CbxTests.server();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        CbxTests.startTwice(activity.getApplication(), CbxAdServer.APP_ID);
        // The house request is refused within 8 s of lastCheckTime, as the last test shows.
        // Resetting it to 0 after start keeps the first house splash in each test from being
        // throttled.
        AdManager.lastCheckTime = 0;
    }

    @After
    public void tearDown() {
        // Stops the server that CbxTests.server() started for this test.
        server.stop();
    }

    @Test
    public void houseSplashShowsThePageAndItsBridgeOpensTheLandingPage() throws Exception {
        SplashAD splash = new SplashAD(activity, container, CbxAdServer.HOUSE_SPLASH, listener, 3000);
        // frontWebView is filled in after the slot's data comes back off the main thread, so the
        // test polls for it before using it.
        waitFor(() -> splash.frontWebView != null);
        AdWebView page = splash.frontWebView;
        // Robolectric loads no page, so the test fires the finished-page and 100% progress
        // callbacks itself. These are what produce the loaded, present and exposure entries
        // asserted next.
        shadowOf(page).getWebViewClient().onPageFinished(page, "");
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);

        assertEquals(List.of("loaded", "present", "exposure"), calls);
        // The page is not added to the container directly. It sits inside a FrameLayout that the
        // splash adds as the container's first child.
        assertSame(page, ((FrameLayout) container.getChildAt(0)).getChildAt(0));
        // A bridge click with an empty argument starts ADActivity with the landing URL as the
        // "url" extra, including its down=0.0 query.
        page.jsBridge.htClick("");
        Intent landing = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(ADActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals(server.url() + "cbx/landing?down=0.0", landing.getStringExtra("url"));
        page.jsBridge.closeFirstScreen();
        // The dismissal is the fourth entry (index 3), after loaded, present and exposure.
        assertEquals("dismissed", calls.get(3));
        // Reports go out in the background. The server must see the request and response for id
        // 1001, the generic ad_show and ad_click events, and the id-specific show and click.
        waitFor(() -> received(server, "e=req&id=1001") && received(server, "e=res&id=1001")
                && received(server, "e=ad_show") && received(server, "e=show&id=1001")
                && received(server, "e=ad_click") && received(server, "e=click&id=1001"));
    }

    @Test
    public void oppoAndGdtSplashesRunThroughTheirSdks() throws Exception {
        // Clears oppo_init in the "cbxlib" preferences, so the assertion after the splash shows
        // that the SDK start path set it again.
        activity.getSharedPreferences("cbxlib", Context.MODE_PRIVATE).edit().putBoolean("oppo_init", false).commit();
        new SplashAD(activity, container, CbxAdServer.OPPO_SPLASH, listener, 3000);
        // No tap is simulated; the SDK-driven slot runs through to dismissal on its own.
        waitFor(() -> calls.contains("dismissed"));
        assertEquals(List.of("loaded", "present", "exposure", "dismissed"), calls);
        assertTrue(activity.getSharedPreferences("cbxlib", Context.MODE_PRIVATE).getBoolean("oppo_init", false));

        calls.clear();
        new SplashAD(activity, container, CbxAdServer.GDT_SPLASH, listener, 3000);
        waitFor(() -> calls.contains("dismissed"));
        assertEquals(List.of("loaded", "present", "exposure", "dismissed"), calls);
        // One show report is expected for each of the two slots, ids 1003 and 1004.
        waitFor(() -> received(server, "e=show&id=1003") && received(server, "e=show&id=1004"));
    }

    /** The OPPO SDK cannot be started (its class is missing): the caller hears there is no ad. */
    @Test
    public void anOppoSdkThatCannotStartEndsInNoAd() throws Exception {
        activity.getSharedPreferences("cbxlib", Context.MODE_PRIVATE).edit().putBoolean("oppo_init", false).commit();
        // AdConstants.oppoInitManagerClass is a static field. It is restored in finally so the
        // missing class name does not carry into later tests in the same process.
        String initManager = AdConstants.oppoInitManagerClass;
        AdConstants.oppoInitManagerClass = "com.oppo.mobad.api.Missing";
        try {
            new SplashAD(activity, container, CbxAdServer.OPPO_SPLASH, listener, 3000);
            waitFor(() -> !calls.isEmpty());
        } finally {
            AdConstants.oppoInitManagerClass = initManager;
        }
        // The failed start yields a single callback: no loaded entry comes before the noAD with
        // "oppo init failed".
        assertEquals(List.of("noAD oppo init failed"), calls);
    }

    /** The splash is destroyed while its page still loads; the page's progress no longer reaches it. */
    @Test
    public void aSplashDestroyedWhileItsPageLoads() throws Exception {
        SplashAD splash = new SplashAD(activity, container, CbxAdServer.HOUSE_SPLASH, listener, 3000);
        waitFor(() -> splash.frontWebView != null);
        // The page reference is taken before destroy so its chrome client can still be called
        // after the splash is gone.
        AdWebView page = splash.frontWebView;
        splash.destroy();
        // must not throw on the main thread
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
    }

    @Test
    public void anSspSplashWeightedToCbxShowsThroughCbxAdsImpl() throws Exception {
        // ApiUtils.setHost points the SSP SDK at this server, and initSdkInfo starts the SDK with
        // it.
        SspAdServer ssp = new SspAdServer();
        try {
            ApiUtils.setHost(ssp.url());
            SdkManager.getInstance().initSdkInfo(activity.getApplication(), "key", "app", "4", new HashMap<>());
            // Placement "cbx-place" gets one weight entry, platform 23 with id OPPO_SPLASH, which
            // the SSP SDK hands to CbxAdsImpl.
            ssp.weights.put("cbx-place", "[{\"code\":\"ssp__cbx__\",\"platform\":23,\"id\":\""
                    + CbxAdServer.OPPO_SPLASH + "\",\"type\":0}]");
            SdkSplashAd ad = new SdkSplashAd(activity, "cbx-place", container);
            ad.setAdListener(new AdListener() {
                @Override
                public void onDataLoadSuccess(List<AdNativeInfoBean> list) {
                    calls.add("loaded");
                }

                @Override
                public void onDataLoadAdFailed(int code, String reason) {
                    calls.add("failed " + reason);
                }

                @Override
                public void onAdViewShow() {
                    calls.add("shown");
                }

                @Override
                public void onAdViewClick() {
                    calls.add("clicked");
                }

                @Override
                public void onAdClose() {
                    calls.add("closed");
                }
            });
            ad.loadAd();
            waitFor(() -> calls.contains("closed"));
            // No click is simulated, so the SSP listener sees only load, show and close.
            assertEquals(List.of("loaded", "shown", "closed"), calls);
        } finally {
            // Stops the SSP server even when an assertion fails.
            ssp.stop();
        }
    }

    @Test
    public void aSlotWithNoAdAndAThrottledRequestEndInNoAd() throws Exception {
        // EMPTY_SPLASH has no ad, so the only callback is noAD with "no ad".
        new SplashAD(activity, container, CbxAdServer.EMPTY_SPLASH, listener, 3000);
        waitFor(() -> !calls.isEmpty());
        assertEquals(List.of("noAD no ad"), calls);

        calls.clear();
        // Setting lastCheckTime to now makes the next house request fall inside the 8 s window.
        // That failure is reported synchronously with an empty message, which is why no waitFor is
        // needed.
        AdManager.lastCheckTime = System.currentTimeMillis();
        new SplashAD(activity, container, CbxAdServer.HOUSE_SPLASH, listener, 3000);
        assertEquals("a house request within 8 s of the last one", List.of("noAD "), calls);

        calls.clear();
        // An unknown slot id also fails at once, with "no data 1000".
        new SplashAD(activity, container, "unknown", listener, 3000);
        assertEquals(List.of("noAD no data 1000"), calls);
    }
}
