package com.zendera.orchard.manager;

import static com.zendera.orchard.ui.splash.StartJobsTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.zendera.module_base.manager.ad.AppAdManger;
import com.zendera.module_base.manager.ad.AppAdService;
import com.zendera.module_base.utils.MultiChannelSharedUtil;
import com.zendera.orchard.ui.fruit.FruitActivity;
import com.zendera.orchard.ui.splash.StartJobsTest;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.SspAdServer;

/** What the app shows by itself: the offline reward when the game opens again after an absence, the interstitial ad. */
@RunWith(RobolectricTestRunner.class)
public class ComeBackAndInterstitialTest {

    /** A logged-in user, the ad servers of the start command. */
    @Before
    public void setUp() throws Exception {
        new StartJobsTest().setUp();
        StartJobsTest.loggedIn();
    }

    @AfterClass
    public static void stopServers() {
        StartJobsTest.stopServers();
    }

    /** The fruit store's later visits open with the interstitial, served by the SSP for the app's interstitial place. */
    @Test
    public void interstitialShowsOnTheFruitStoresNextVisit() throws Exception {
        // the game screen has loaded the ad places
        AppAdManger.Companion.getInstance().loadAdPlaceIdConfig();
        await(() -> !AppAdManger.Companion.getInstance().getAdPlaceId(AppAdService.INSTANCE.getORCHARD_CONFIG_INTERSTITIAL()).isEmpty());
        // the first visit's hand guide is over (it replays without end, which keeps Robolectric's looper busy)
        MultiChannelSharedUtil.setParam(RuntimeEnvironment.getApplication(), "FruitActivity_Open", false);
        SspAdServer ssp = StartJobsTest.ssp;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FruitActivity.class);
        Robolectric.buildActivity(FruitActivity.class, intent).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, ssp.server.received.stream().filter(r -> "stub_insert".equals(SspAdServer.param(r, "adId"))).count());

        Robolectric.buildActivity(FruitActivity.class, intent).setup();
        Dialog[] ad = new Dialog[1];
        await(() -> (ad[0] = ShadowDialog.getShownDialogs().stream().filter(d -> d.getClass() == Dialog.class && d.isShowing())
                .findFirst().orElse(null)) != null);
        assertEquals(1, ssp.server.received.stream().filter(r -> r.path.equals("/sdk/ad")
                && "stub_insert".equals(SspAdServer.param(r, "adId"))).count());
    }
}
