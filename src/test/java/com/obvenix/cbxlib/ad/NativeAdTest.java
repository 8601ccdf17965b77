/*
 * Checks NativeAd from obtain through show and click for a house ad and for the OPPO_NATIVE id,
 * and the failure path for an app with no ads. Each test first runs CbxTests.startTwice, so obtain
 * works on the cached config. The listener records the title on success, or fail plus the code on
 * error, in call order.
 */
package com.obvenix.cbxlib.ad;

import static com.obvenix.cbxlib.CbxTests.received;
import static com.obvenix.cbxlib.CbxTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.obvenix.cbxlib.CbxTests;
import com.obvenix.cbxlib.ad.prefs.AdRecordDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.CbxAdServer;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {
    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();
    private final NativeAdListener listener = new NativeAdListener() {
        @Override
        public void onAdcomplete(NativeInfo info) {
            calls.add(info.getTitle());
        }

        @Override
        public void onAdFail(String errorCode) {
            calls.add("fail " + errorCode);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = CbxTests.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void houseNativeAdIsObtainedShownAndItsApkClickDownloads() throws Exception {
        CbxTests.startTwice(app, CbxAdServer.APP_ID);
        // The setters return the NativeAd, so the id and listener are chained before obtain.
        NativeAd ad = new NativeAd(app).setADId(CbxAdServer.HOUSE_NATIVE).setNativeAdListener(listener);
        ad.obtain();
        waitFor(() -> !calls.isEmpty());
        // Exactly one success with the house title, and no failure.
        assertEquals(List.of("House native"), calls);

        View view = new View(app);
        // Show, then click on the same view. The click on this APK ad starts the download service
        // with the url and package name and stores a record with the download_start track.
        ad.requestShow(view);
        ad.requestClick(view);
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(server.url() + "cbx/app.apk", download.getStringExtra(BundleKeys.KEY_DOWNLOAD_URL));
        assertEquals("com.example.house", download.getStringExtra(BundleKeys.KEY_PACKAGE_NAME));
        assertEquals(server.url() + "cbx/track?e=download_start",
                AdRecordDao.find(app, server.url() + "cbx/app.apk").downloadStart);
        // The show, click and placement tracks are awaited rather than checked at once. All five
        // must arrive, three of them carrying ad id 1002.
        waitFor(() -> received(server, "e=native_show") && received(server, "e=show&id=1002")
                && received(server, "e=native_click") && received(server, "e=click&id=1002")
                && received(server, "e=placement&adid=1002"));
    }

    @Test
    public void oppoNativeAdComesFromTheSdkAndReportsItsClick() throws Exception {
        CbxTests.startTwice(app, CbxAdServer.APP_ID);
        NativeAd ad = new NativeAd(app).setADId(CbxAdServer.OPPO_NATIVE).setNativeAdListener(listener);
        ad.obtain();
        waitFor(() -> !calls.isEmpty());
        assertEquals(List.of("Ad oppo-native"), calls);

        // A click without a prior show. Only the res and click tracks for id 1005 are awaited.
        ad.requestClick(new View(app));
        waitFor(() -> received(server, "e=res&id=1005") && received(server, "e=click&id=1005"));
    }

    @Test
    public void aConfigWithNoAdFailsTheNativeAd() throws Exception {
        CbxTests.startTwice(app, 1);
        new NativeAd(app).setADId(CbxAdServer.HOUSE_NATIVE).setNativeAdListener(listener).obtain();
        // No waitFor here: obtain must already have called onAdFail with this exact code before
        // returning, since calls is read straight away.
        assertEquals(List.of("fail no data 3001"), calls);
    }
}
