package com.zendera.orchard.ui.web;

import static com.zendera.orchard.ui.splash.StartJobsTest.await;
import static com.zendera.orchard.ui.splash.StartJobsTest.sent;
import static com.zendera.orchard.ui.splash.StartJobsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;


import com.zendera.orchard.R;
import com.zendera.orchard.config.BaseConstants;
import com.zendera.orchard.login.ui.personal.config.AudioManager;
import com.zendera.orchard.ui.mine.UserActivity;
import com.zendera.orchard.ui.splash.GameActivity;
import com.zendera.orchard.ui.splash.StartJobsTest;
import com.zendera.orchard.ui.task.TaskListActivity;
import com.zendera.orchard.view.dialog.RankRewardDialog;
import com.zendera.orchard.view.reward.NormalRewardDialog;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;


import stubserver.StartApiServer;

/** The game screen's page and its "android" bridge, called the way the page calls it; the full-screen web page. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    private GameActivity game;
    private JsTaskInterface bridge;

    /** A logged-in user opens the game screen; its page gets the bridge. */
    @Before
    public void setUp() throws Exception {
        new StartJobsTest().setUp();
        StartJobsTest.loggedIn();
        // Music off, so the page's last call is the bridge's own.
        AudioManager.INSTANCE.switchAudio(false);
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        await(() -> shadowOf(page(game)).getJavascriptInterface("android") != null);
        bridge = (JsTaskInterface) shadowOf(page(game)).getJavascriptInterface("android");
    }

    @AfterClass
    public static void stopServers() {
        StartJobsTest.stopServers();
    }

    /** The system WebView the X5 WebView runs on here (no X5 core). */
    static android.webkit.WebView page(android.app.Activity screen) {
        return (android.webkit.WebView) ((WebView) screen.findViewById(R.id.webView)).getView();
    }

    private String lastLoaded() {
        return shadowOf(page(game)).getLastLoadedUrl();
    }

    @Test
    public void gamePageLoadsWithTheBridgeAndTheRankReward() throws Exception {
        assertEquals(BaseConstants.GameUrl, shadowOf(page(game)).getLastLoadedUrl());
        await(() -> ShadowDialog.getLatestDialog() instanceof RankRewardDialog);
        assertEquals("1.5", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.iv_rmb)).getText().toString());
    }

    /** Native screens: directly, and through a route that the caller gets a result from. */
    @Test
    public void navigationOpensTheNativeScreens() throws Exception {
        bridge.goUserCenter();
        started(UserActivity.class);
        bridge.toNativePage("orchard://task_list?Login=1");
        ShadowActivity.IntentForResult forResult = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(TaskListActivity.class.getName(), forResult.intent.getComponent().getClassName());
        assertEquals(102, forResult.requestCode);
        assertEquals(0, forResult.intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void deviceInfoAndTokenForThePage() throws Exception {
        JSONObject info = new JSONObject(bridge.getDeviceInfo());
        assertEquals(1, info.getInt("appPlatform"));
        assertTrue(info.has("phoneId"));
        assertEquals(StartApiServer.WX_TOKEN, bridge.getToken());
    }

    @Test
    public void fullScreenAdShowsAndTellsThePageItClosed() throws Exception {
        StartJobsTest.ssp.weights.put("stub_full", "[{\"code\":\"ssp__tt__\",\"platform\":14,\"id\":\"f1\",\"type\":6}]");
        bridge.showFullScreenVideoAd("gy_full_ad", "stub_full");
        await(() -> "javascript:adClose(stub_full)".equals(lastLoaded()) && sent("/guoyuan/daily/add/video") != null);
    }

    @Test
    public void rewardDialogShowsTheAmount() throws Exception {
        bridge.showRewardDialog(0, 50, "stub_native");
        // The rank reward dialog of the page's start may come up after it.
        android.app.Dialog[] reward = new android.app.Dialog[1];
        await(() -> (reward[0] = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof NormalRewardDialog).findFirst().orElse(null)) != null);
        assertTrue(reward[0].isShowing());
        assertEquals("+50g", ((TextView) reward[0].findViewById(R.id.overlay_title)).getText().toString());
    }

    /** The page opens a full-screen page, which gets its own bridge (token, close). */
    @Test
    public void fullWebViewPageWithItsBridge() throws Exception {
        String url = StartApiServer.get().url() + "h5/#/costAgreement";
        bridge.openH5InFullWeb(url);
        FullWebViewActivity full = Robolectric.buildActivity(FullWebViewActivity.class, started(FullWebViewActivity.class))
                .setup().get();
        assertEquals(url, shadowOf(page(full)).getLastLoadedUrl());
        NormalJsTaskInterface normal = (NormalJsTaskInterface) shadowOf(page(full)).getJavascriptInterface("android");
        assertEquals(StartApiServer.WX_TOKEN, normal.getToken());
        assertFalse(full.isFinishing());
        normal.onfinish();
        assertTrue(full.isFinishing());
    }
}
