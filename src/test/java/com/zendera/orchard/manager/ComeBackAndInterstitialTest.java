package com.zendera.orchard.manager;

import static com.zendera.orchard.GameScreens.last;
import static com.zendera.orchard.ui.splash.StartJobsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.VideoView;

import com.dranero.adcommon.activity.SdkRewardVideoActivity;

import com.tencent.smtt.sdk.WebView;
import com.zendera.module_base.manager.ad.AppAdManger;
import com.zendera.module_base.manager.ad.AppAdService;
import com.zendera.module_base.utils.MultiChannelSharedUtil;
import com.zendera.module_base.utils.RewardVideoAdListManager;
import com.zendera.orchard.R;
import com.zendera.orchard.StandInServers;
import com.zendera.orchard.StartApp;
import com.zendera.orchard.ui.fruit.FruitActivity;
import com.zendera.orchard.ui.splash.GameActivity;
import com.zendera.orchard.ui.splash.StartJobsTest;
import com.zendera.orchard.view.reward.NormalRewardDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.SspAdServer;
import stubserver.StartApiServer;

/** What the app shows by itself: the offline reward when the game opens again after an absence, the interstitial ad. */
@RunWith(RobolectricTestRunner.class)
public class ComeBackAndInterstitialTest {

    /** A logged-in user, the ad servers of the start command. */
    @Before
    public void setUp() throws Exception {
        new StartJobsTest().setUp();
        StartJobsTest.loggedIn();
        // animation frames come only as the clock moves (the reward dialog's light turns for ever)
        ShadowChoreographer.setPaused(true);
    }

    /** The system WebView the game's X5 WebView runs on here. */
    private static android.webkit.WebView page(GameActivity game) {
        return (android.webkit.WebView) ((WebView) game.findViewById(R.id.webView)).getView();
    }

    /** The shown reward dialog with the title text, or null. */
    private static Dialog reward(String title) {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof NormalRewardDialog && d.isShowing()
                && title.equals(((TextView) d.findViewById(R.id.overlay_title)).getText().toString())).findFirst().orElse(null);
    }

    /**
     * The user plays, leaves the app and starts it again from the launcher after more than the server's threshold:
     * after the splash ad the offline reward shows; doubling it with the video claims it.
     */
    @Test
    public void offlineRewardOnReturnIsShownAndClaimed() throws Exception {
        String offer60 = StartApiServer.game.offlineReward;
        StartApiServer.game.offlineReward = "{\"type\":1,\"gold\":100,\"second\":0}";
        try {
            comeBack();
        } finally {
            StartApiServer.game.offlineReward = offer60;
        }
    }

    private void comeBack() throws Exception {
        StartApp.weChatLogin(StartApp.launch());
        StartApp.leave();
        // the app keeps the wall-clock time it left
        Thread.sleep(1100);
        // the system reclaims the stopped game screen meanwhile, and the video it preloaded for itself with it
        RewardVideoAdListManager.getInstance().destroy();
        Activity back = StartApp.launch();
        assertTrue(back instanceof GameActivity);
        Dialog[] offer = new Dialog[1];
        await(() -> (offer[0] = reward("+100g")) != null);
        assertEquals("1", last("/gameTimer/getOffLinerReward").get("type"));

        // taken up once the game has asked for its preloaded video: the video plays to its end and is closed
        await(() -> StandInServers.ssp.server.received.stream().anyMatch(r -> "stub_video".equals(SspAdServer.param(r, "adId"))));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        offer[0].findViewById(R.id.iv_btn).performClick();
        SdkRewardVideoActivity video = Robolectric.buildActivity(SdkRewardVideoActivity.class,
                StartJobsTest.started(SdkRewardVideoActivity.class)).setup().get();
        shadowOf((VideoView) video.findViewById(com.dranero.sspsdk.R.id.vv_adContent)).getOnCompletionListener().onCompletion(null);
        video.findViewById(com.dranero.sspsdk.R.id.iv_act_rewardClose).performClick();

        await(() -> "javascript:updateH5Info(1)".equals(shadowOf(page((GameActivity) back)).getLastLoadedUrl()));
        assertEquals("2", last("/gameTimer/getOffLinerReward").get("type"));
        assertNotNull(reward("+200g"));
    }

    /** The fruit store's later visits open with the interstitial, served by the SSP for the app's interstitial place. */
    @Test
    public void interstitialShowsOnTheFruitStoresNextVisit() throws Exception {
        // the game screen has loaded the ad places
        AppAdManger.Companion.getInstance().loadAdPlaceIdConfig();
        await(() -> !AppAdManger.Companion.getInstance().getAdPlaceId(AppAdService.INSTANCE.getORCHARD_CONFIG_INTERSTITIAL()).isEmpty());
        // the first visit's hand guide is over (it replays without end, which keeps Robolectric's looper busy)
        MultiChannelSharedUtil.setParam(RuntimeEnvironment.getApplication(), "FruitActivity_Open", false);
        SspAdServer ssp = StandInServers.ssp;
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
