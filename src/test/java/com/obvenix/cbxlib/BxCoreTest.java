/*
 * Checks cbxlib start-up against a CbxAdServer running on a StubServer. The channel init stores
 * the fetched config for the next start and writes city and province codes to the cbxlib
 * preferences. An unknown app id yields an empty ration cache. setUp sets the package versionName
 * before the server starts, and tearDown stops the server after each test.
 */
package com.obvenix.cbxlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.obvenix.cbxlib.CbxTests.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import com.dranero.sspsdk.ads.impl.CbxInitImpl;
import com.obvenix.cbxlib.ad.prefs.AdRationCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.CbxAdServer;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BxCoreTest {
    private StubServer server;
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("cbxlib", Context.MODE_PRIVATE);

    @Before
    public void setUp() throws Exception {
        // the versionName the app's build gives it
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        server = CbxAdServer.start(new StubServer());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void channelInitFetchesTheConfigForTheNextStartAndLooksUpTheCity() throws Exception {
        // The app id is passed as a string. Only the stored city code is awaited; province and the
        // cached splash config are read straight after.
        new CbxInitImpl().initSdk(app, String.valueOf(CbxAdServer.APP_ID));

        waitFor(() -> "110100".equals(prefs.getString("city", null)));
        assertEquals("110000", prefs.getString("province", null));
        // The splash entry is keyed by the house splash id with _splash appended, and its channel
        // must be ht.
        assertEquals("ht", AdRationCache.load(app).get(CbxAdServer.HOUSE_SPLASH + "_splash").getAdConfig().getChannel());
        // The first request the server received must be the config fetch, carrying the app id in
        // its query.
        StubServer.Request config = server.received.get(0);
        assertTrue(config.query, config.query.contains("appid=" + CbxAdServer.APP_ID));
    }

    @Test
    public void anUnknownAppGetsAConfigWithNoAd() throws Exception {
        // install, then initBx with app id 1, which the server does not know. The wait ends once
        // cfg_info is stored.
        BxCore.instance().install(app);
        BxCore.instance().initBx(app, 1);

        waitFor(() -> prefs.contains("cfg_info"));
        assertTrue(AdRationCache.load(app).isEmpty());
    }
}
