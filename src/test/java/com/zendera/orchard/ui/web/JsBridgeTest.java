package com.zendera.orchard.ui.web;

import static com.zendera.orchard.ui.splash.StartJobsTest.await;
import static com.zendera.orchard.ui.splash.StartJobsTest.sent;
import static com.zendera.orchard.ui.splash.StartJobsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;


import com.dranero.adcommon.activity.SdkRewardVideoActivity;
import com.zendera.module_base.manager.ad.AppAdManger;
import com.zendera.module_base.manager.ad.AppAdService;
import com.zendera.module_base.view.share.BottomShareDialog;
import com.zendera.orchard.R;
import com.zendera.orchard.StandInServers;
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
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.SspAdServer;
import stubserver.StartApiServer;

/** The game screen's page and its "android" bridge, called the way the page calls it; the full-screen web page. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    private ActivityController<GameActivity> screen;
    private GameActivity game;
    private JsTaskInterface bridge;

    @Before
    public void setUp() throws Exception {
        screen = openGame();
        game = screen.get();
        bridge = bridge(game);
    }

    /** A logged-in user opens the game screen; its page gets the bridge. */
    public static ActivityController<GameActivity> openGame() throws Exception {
        new StartJobsTest().setUp();
        StartJobsTest.loggedIn();
        // Music off, so the page's last call is the bridge's own.
        AudioManager.INSTANCE.switchAudio(false);
        ActivityController<GameActivity> screen = Robolectric.buildActivity(GameActivity.class).setup();
        await(() -> bridge(screen.get()) != null);
        return screen;
    }

    /** The "android" bridge of the game screen's page. */
    public static JsTaskInterface bridge(GameActivity game) {
        return (JsTaskInterface) shadowOf(page(game)).getJavascriptInterface("android");
    }

    /** The screen is closed, as the user leaves it; the next test's screen has to load its own reward ad. */
    @After
    public void tearDown() {
        screen.pause().stop().destroy();
    }

    /** The system WebView the X5 WebView runs on here (no X5 core). */
    public static android.webkit.WebView page(android.app.Activity screen) {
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

    /** A link to another site opens in the browser, away from the bridge; the game's own pages load in place. */
    @Test
    public void linksToAnotherSiteLeaveForTheBrowser() {
        assertEquals(Intent.ACTION_VIEW, follow(game, "https://shop.example/item").getAction());
        assertEquals(BaseConstants.GameUrl, lastLoaded());
        assertNull(follow(game, BaseConstants.GameUrl + "/#/rank"));
        assertEquals(BaseConstants.GameUrl + "/#/rank", lastLoaded());
    }

    /** The page follows a link as a tap on it does; what the screen started for it, if anything. */
    private static Intent follow(android.app.Activity screen, String url) {
        shadowOf(screen).clearNextStartedActivities();
        shadowOf(page(screen)).getWebViewClient().shouldOverrideUrlLoading(page(screen), url);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Native screens: directly, and through a route that the caller gets a result from. */
    /** Back steps the page back while it has history, then asks once more before it leaves the game. */
    @Test
    public void backStepsThePageBackThenAsksBeforeLeaving() throws Exception {
        shadowOf(page(game)).setCanGoBack(true);
        pressBack();
        assertEquals(1, shadowOf(page(game)).getGoBackInvocations());
        assertFalse(game.isFinishing());

        shadowOf(page(game)).setCanGoBack(false);
        pressBack();
        assertEquals("再按一次退出游戏", ShadowToast.getTextOfLatestToast());
        assertFalse(game.isFinishing());
    }

    /** The back key as the system delivers it: down, then up. */
    private void pressBack() {
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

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
        StandInServers.ssp.weights.put("stub_full", "[{\"code\":\"ssp__tt__\",\"platform\":14,\"id\":\"f1\",\"type\":6}]");
        List<String> loaded = new ArrayList<>();
        bridge.webView = new WebView(game) {
            @Override
            public void loadUrl(String url) {
                loaded.add(url);
            }
        };
        bridge.showFullScreenVideoAd("gy_full_ad", "stub_full");
        await(() -> loaded.contains("javascript:adClose(stub_full)") && sent("/guoyuan/daily/add/video") != null);
        assertTrue(loaded.contains("javascript:adShow(stub_full)"));
    }

    /** The page's reward ad: the SSP's own video plays to its end, the user closes it, the reward is paid. */
    @Test
    public void rewardAdPlaysPaysAndTellsThePage() throws Exception {
        bridge.showRewardAd("gy_video_ad", "stub_video");
        SdkRewardVideoActivity video = Robolectric.buildActivity(SdkRewardVideoActivity.class,
                started(SdkRewardVideoActivity.class)).setup().get();
        shadowOf((VideoView) video.findViewById(R.id.vv_adContent)).getOnCompletionListener().onCompletion(null);
        await(() -> "javascript:adPlayComplete(stub_video)".equals(lastLoaded()));
        video.findViewById(R.id.iv_act_rewardClose).performClick();
        assertTrue(video.isFinishing());
        await(() -> "javascript:adClose(stub_video)".equals(lastLoaded()) && sent("/guoyuan/daily/add/video") != null);
    }

    /** The dialog of type shown, waited for (the rank reward dialog of the page's start may come up after it). */
    public static <T extends Dialog> T shown(Class<T> type) throws InterruptedException {
        Dialog[] dialog = new Dialog[1];
        await(() -> (dialog[0] = ShadowDialog.getShownDialogs().stream()
                .filter(type::isInstance).findFirst().orElse(null)) != null);
        assertTrue(dialog[0].isShowing());
        return type.cast(dialog[0]);
    }

    @Test
    public void rewardDialogShowsTheAmount() throws Exception {
        bridge.showRewardDialog(0, 50, "stub_native");
        assertEquals("+50g", ((TextView) shown(NormalRewardDialog.class).findViewById(R.id.overlay_title)).getText().toString());
    }

    /** The page shares a page: the share sheet offers WeChat's two targets; sharing to a friend closes it. */
    @Test
    public void shareOpensTheShareSheet() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(game.getPackageManager()).installPackage(weChat);
        bridge.shareBottomDialogH5("果园", "一起种果树", StartApiServer.get().url() + "h5/#/invite", "");
        Dialog sheet = shown(BottomShareDialog.class);
        GridView targets = sheet.findViewById(R.id.share_pop_grid);
        assertEquals(2, targets.getAdapter().getCount());
        targets.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sheet.isShowing());
        assertFalse(ShadowToast.showedToast("分享失败，请重试~"));
    }

    /** The page asks where the device is: "longitude,latitude" of the last known fix. */
    @Test
    public void locationForThePage() {
        LocationManager locations = (LocationManager) game.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(120.5);
        here.setLatitude(30.25);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(here);
        assertEquals("120.5,30.25", bridge.getLocationMap106());
    }

    /** The page shows the game screen's icon ad (the SSP's ad for the icon place), then hides it. */
    @Test
    public void iconAdShowsAndHides() throws Exception {
        await(() -> !AppAdManger.Companion.getInstance().getAdPlaceId(AppAdService.INSTANCE.getFARM_GAME_ICON()).isEmpty());
        ViewGroup icon = game.findViewById(R.id.view_home_ad);
        bridge.showHideIconAdView106(1);
        await(() -> icon.getChildCount() == 1);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertTrue(StandInServers.ssp.server.received.stream()
                .anyMatch(r -> r.path.equals("/sdk/ad") && "stub_icon".equals(SspAdServer.param(r, "adId"))));
        bridge.showHideIconAdView106(0);
        assertEquals(View.INVISIBLE, icon.getVisibility());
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
        assertEquals("https://shop.example/item", follow(full, "https://shop.example/item").getDataString());
        assertEquals(url, shadowOf(page(full)).getLastLoadedUrl());
        assertFalse(full.isFinishing());
        normal.onfinish();
        assertTrue(full.isFinishing());
    }
}
