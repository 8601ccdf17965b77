/*
 * Drives each SSP ad type through the SDK against an SspAdServer, which answers each ad place id
 * with the JSON weight list the test registered for it. Both listeners append every callback to
 * one events list, so tests can assert which callbacks fired and in what order. setUp must run
 * first: it points ApiUtils at the server, zeroes BasicAd's static interval, waits for init to
 * apply the control config, then clears the static default map. These statics outlive a single
 * test. Helpers build place ids and weight entries, pump the main looper while waiting, and count
 * status reports.
 */
package com.dranero.sspsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.dranero.adcommon.activity.SdkRewardVideoActivity;
import com.dranero.adcommon.utils.ApiUtils;
import com.dranero.sspsdk.ads.BasicAd;
import com.dranero.sspsdk.ads.EAdError;
import com.dranero.sspsdk.ads.SdkDrawAd;
import com.dranero.sspsdk.ads.SdkFullScreenVideo;
import com.dranero.sspsdk.ads.SdkLittleAd;
import com.dranero.sspsdk.ads.SdkNativeAd;
import com.dranero.sspsdk.ads.SdkNativeExpressAd;
import com.dranero.sspsdk.ads.SdkRewardVideoAd;
import com.dranero.sspsdk.ads.view.CustomConfirmDialog;
import com.dranero.sspsdk.ads.view.EAdNativeExpressView;
import com.dranero.sspsdk.bean.AdNativeInfoBean;
import com.dranero.sspsdk.callback.AdListener;
import com.dranero.sspsdk.callback.EAdNativeExpressListener;
import com.dranero.sspsdk.callback.RewardAdListener;
import com.dranero.sspsdk.sdk.SdkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubserver.SspAdServer;

@RunWith(RobolectricTestRunner.class)
public class SspSdkTest {
    /**
     * Static, so place ids stay unique across the per-test instances and each id maps to just the
     * weights one test put on the server.
     */
    private static final AtomicInteger PLACE = new AtomicInteger();
    private SspAdServer server;
    private Activity activity;
    /**
     * Every callback of both listeners lands here in call order. Tests compare it as a whole list,
     * so an extra or reordered callback fails them.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * The last list passed to onDataLoadSuccess, read by the native, draw and download tests.
     */
    private List<AdNativeInfoBean> loaded;

    private final AdListener adListener = new AdListener() {
        @Override
        public void onDataLoadSuccess(List<AdNativeInfoBean> list) {
            loaded = list;
            events.add("loaded");
        }

        @Override
        public void onDataLoadAdFailed(int code, String reason) {
            events.add("failed " + code);
        }

        @Override
        public void onAdViewShow() {
            events.add("shown");
        }

        @Override
        public void onAdViewClick() {
            events.add("clicked");
        }

        @Override
        public void onAdClose() {
            events.add("closed");
        }
    };

    /**
     * The download callbacks add nothing, so the exact-order assertions only ever see load, cache,
     * show, reward, close and error events.
     */
    private final RewardAdListener rewardListener = new RewardAdListener() {
        public void onAdLoad() { events.add("loaded"); }
        public void onCacheVideoFinish() { events.add("cached"); }
        public void onRewardVerify(boolean status, int count, String rewardName) { events.add("reward " + status); }
        public void onAdViewShow(int platform) { events.add("shown " + platform); }
        public void onAdViewClick() { events.add("clicked"); }
        public void onAdClose() { events.add("closed"); }
        public void onDownloadActive() { }
        public void onDownloadFailed() { }
        public void onDownloadPaused() { }
        public void onInstall() { }
        public void onAdError(int code, String s) { events.add("error " + code); }
    };

    @Before
    public void setUp() throws Exception {
        server = new SspAdServer();
        // The control config the server answers at init: switch off and interval 7, which the
        // await below watches for.
        server.controlConfig = "{\"onOff\":\"false\",\"time\":\"7\"}";
        ApiUtils.setHost(server.url());
        // Zeroed first, so the await can only pass once init has written 7, not on a value left
        // over from an earlier test.
        BasicAd.internalTime = 0;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkManager.getInstance().initSdkInfo(activity.getApplication(), "key", "app", "4", new HashMap<>());
        // Waits for both the interval and a channel app id, so the config and the app id answers
        // have both been applied before any test starts.
        await(() -> BasicAd.internalTime == 7 && SdkManager.getInstance().getCombinationAppId("5") != null);
        // Cleared after init, so default-H5 behaviour only shows up in tests that fill the map
        // themselves.
        BasicAd.defaultTotalAdMap = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A new ad place id answered with the given weights (JSON list of AdWeightInfoBean). */
    private String place(String weights) {
        // The first call gives place1 and the next gives place2. The weights string is stored on
        // the server under that id.
        String id = "place" + PLACE.incrementAndGet();
        server.weights.put(id, weights);
        return id;
    }

    /**
     * For example, weight("ssp__qq__", 5, "g1", 5) yields
     * {"code":"ssp__qq__","platform":5,"id":"g1","type":5}.
     */
    private static String weight(String code, int platform, String id, int type) {
        return "{\"code\":\"" + code + "\",\"platform\":" + platform + ",\"id\":\"" + id + "\",\"type\":" + type + "}";
    }

    /**
     * Up to 500 rounds of a 10 ms sleep followed by a main-looper idle, about five seconds. The
     * idle after each sleep runs callbacks that background threads posted to the main thread. The
     * final assert fails the test on time out.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Counts /sdk/report requests whose status parameter equals the given value. Tests compare
     * these counts to check how many reports a load or show caused.
     */
    private long reports(String status) {
        return server.server.received.stream()
                .filter(r -> r.path.equals("/sdk/report") && status.equals(SspAdServer.param(r, "status"))).count();
    }

    @Test
    public void initAppliesAdControlConfigAndChannelAppIds() throws Exception {
        // A second init with the switch on, interval 30 and one H5 entry with count 2. The H5 url
        // carries the server's own address, so the map key can be predicted.
        server.controlConfig = "{\"onOff\":\"true\",\"time\":\"30\",\"h5\":[{\"url\":\"" + server.url() + "h5\",\"count\":2}]}";
        SdkManager.getInstance().initSdkInfo(activity.getApplication(), "key", "app", "4", new HashMap<>());
        await(() -> BasicAd.internalTime == 30);
        assertTrue(BasicAd.isOpenAdConfig);
        // The H5 entry's count becomes the map value under its url.
        assertEquals(Integer.valueOf(2), BasicAd.defaultTotalAdMap.get(server.url() + "h5"));
        assertEquals("tt_app", SdkManager.getInstance().getCombinationAppId("14"));
    }

    @Test
    public void rewardWaterfallMovesPastAFailingNetworkAndPaysTheReward() throws Exception {
        // The first entry has an empty id and the second a real one. The load is expected to end
        // on the second entry.
        SdkRewardVideoAd ad = new SdkRewardVideoAd(activity, place("[" + weight("ssp__tt__", 14, "", 5) + ","
                + weight("ssp__qq__", 5, "g1", 5) + "]"));
        ad.setRewardAdListener(rewardListener);
        ad.loadAd();
        // Waits for the cache event and for exactly one status 7 report, then checks that the
        // chosen weight is the second entry.
        await(() -> events.contains("cached") && reports("7") == 1);
        assertEquals("ssp__qq__", ad.getCurrentAdWeightInfoBean().getCode());
        ad.show(activity);
        await(() -> events.contains("closed"));
        // The first entry's failure adds no error event, so only the second entry's callbacks
        // appear, in this exact order.
        assertEquals(List.of("loaded", "cached", "shown 5", "reward true", "closed"), events);
    }

    @Test
    public void aFailedQqAdGivesWayToTheSspVideoThatShowThenPlays() throws Exception {
        // Here the first entry's id is a single space rather than empty. Loading is expected to
        // fall through to the ssp__yb__ entry and report status 7 once.
        SdkRewardVideoAd ad = new SdkRewardVideoAd(activity, place("[" + weight("ssp__qq__", 5, " ", 5) + ","
                + weight("ssp__yb__", 4, "", 5) + "]"));
        ad.setRewardAdListener(rewardListener);
        ad.loadAd();
        await(() -> events.contains("loaded"));
        assertEquals(1, reports("7"));
        ad.show(activity);
        // show starts SdkRewardVideoActivity, and the started intent is read back from the
        // activity's shadow.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SdkRewardVideoActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void rewardFromTheSspPlaysItsVideoInSdkRewardVideoActivity() throws Exception {
        SdkRewardVideoAd ad = new SdkRewardVideoAd(activity, place("[" + weight("ssp__yb__", 4, "", 5) + "]"));
        ad.setRewardAdListener(rewardListener);
        ad.loadAd();
        await(() -> events.contains("loaded"));
        ad.show(activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SdkRewardVideoActivity.class.getName(), started.getComponent().getClassName());
        // The intent carries the ad as the serializable videoInfo extra, with the server's video
        // url and a cached copy path both set.
        AdNativeInfoBean video = (AdNativeInfoBean) started.getSerializableExtra("videoInfo");
        assertEquals(server.url() + "sdk/video.mp4", video.getAdVideoUrl());
        assertNotNull(video.getCacheVideoUrl());
        // Builds the player from the same intent. Calling the VideoView's completion listener
        // directly ends playback at once, which is expected to give reward true before the close
        // button is clicked.
        SdkRewardVideoActivity player = Robolectric.buildActivity(SdkRewardVideoActivity.class, started).setup().get();
        VideoView videoView = player.findViewById(R.id.vv_adContent);
        shadowOf(videoView).getOnCompletionListener().onCompletion(null);
        player.findViewById(R.id.iv_act_rewardClose).performClick();
        assertEquals(List.of("loaded", "shown 4", "reward true", "closed"), events);
    }

    @Test
    public void rotationSkipsANetworkShownWithinTheInterval() throws Exception {
        // Switch on with a 600 interval, so the network the first ad shows is still inside the
        // interval when the second ad loads.
        BasicAd.isOpenAdConfig = true;
        BasicAd.internalTime = 600;
        String weights = "[" + weight("ssp__tt__", 14, "t1", 5) + "," + weight("ssp__qq__", 5, "g1", 5) + "]";
        SdkRewardVideoAd first = new SdkRewardVideoAd(activity, place(weights));
        first.setRewardAdListener(rewardListener);
        first.loadAd();
        await(() -> events.contains("loaded"));
        first.show(activity);
        await(() -> events.contains("closed"));
        // Same weights under a new place id. ssp__tt__ is listed first, yet the second ad is
        // expected to settle on ssp__qq__.
        SdkRewardVideoAd second = new SdkRewardVideoAd(activity, place(weights));
        second.loadAd();
        // The second ad has no listener, so its isCache flag is polled instead of the events list.
        await(() -> second.isCache());
        assertEquals("ssp__qq__", second.getCurrentAdWeightInfoBean().getCode());
    }

    @Test
    public void noAdAnywhereOpensTheDefaultH5OncePerQuota() throws Exception {
        // A default H5 url with quota 1, and a place whose weights and ads are both empty.
        BasicAd.defaultTotalAdMap = new HashMap<>();
        BasicAd.defaultTotalAdMap.put(server.url() + "h5", 1);
        String id = place("[]");
        server.ads.put(id, "{\"adList\":[],\"defaultAd\":[]}");
        SdkRewardVideoAd ad = new SdkRewardVideoAd(activity, id);
        ad.setRewardAdListener(rewardListener);
        ad.loadAd();
        // First load: error -100 reaches the listener and the H5 url is opened with a VIEW intent
        // started on the application.
        await(() -> events.contains("error -100"));
        Intent browser = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.url() + "h5", browser.getDataString());
        events.clear();
        // Second load after clearing events: the same error arrives, but with the quota of 1 spent
        // no further activity start is expected.
        ad.loadAd();
        await(() -> events.contains("error -100"));
        assertEquals(null, shadowOf(activity.getApplication()).getNextStartedActivity());
    }

    @Test
    public void placeWithoutAdReachesNoAd() throws Exception {
        String id = place("[]");
        server.ads.put(id, "{\"adList\":[],\"defaultAd\":[]}");
        // An icon ad on an empty place must report -100 through onDataLoadAdFailed.
        SdkLittleAd ad = new SdkLittleAd(activity, id, new FrameLayout(activity));
        ad.setAdListener(adListener);
        ad.loadAd();
        await(() -> events.contains("failed -100"));
    }

    @Test
    public void fullScreenVideoLoadsShowsAndCloses() throws Exception {
        SdkFullScreenVideo ad = new SdkFullScreenVideo(activity, place("[" + weight("ssp__tt__", 14, "f1", 6) + "]"), null);
        ad.setAdListener(adListener);
        ad.loadAd();
        await(() -> events.contains("loaded"));
        ad.showAd(activity);
        await(() -> events.contains("closed"));
        assertEquals(List.of("loaded", "shown", "closed"), events);
        // The status 8 report is awaited only after the callbacks, so it may arrive later than the
        // close event.
        await(() -> reports("8") == 1);
    }

    @Test
    public void iconAdPutsTheSspPictureInItsContainer() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        SdkLittleAd ad = new SdkLittleAd(activity, place("[" + weight("ssp__yb__", 4, "", 9) + "]"), container);
        ad.setAdListener(adListener);
        ad.loadAd();
        await(() -> events.contains("loaded"));
        // Exactly one child: the picture view the ad put into the container.
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void nativeAdHandsOverTheNetworkAds() throws Exception {
        SdkNativeAd ad = new SdkNativeAd(activity, place("[" + weight("ssp__qq__", 5, "n1", 4) + "]"));
        // Asks for two ads. The loaded list must hold two beans and the first must have a title.
        ad.setNativeNumber(2);
        ad.loadAd(adListener);
        await(() -> events.contains("loaded"));
        assertEquals(2, loaded.size());
        assertNotNull(loaded.get(0).getAdTitle());
    }

    @Test
    public void drawAdHandsOverDrawViews() throws Exception {
        SdkDrawAd ad = new SdkDrawAd(activity, place("[" + weight("ssp__ks__", 36, "9001", 8) + "]"), new FrameLayout(activity));
        ad.setAdListener(adListener);
        ad.loadAd();
        await(() -> events.contains("loaded"));
        assertNotNull(loaded.get(0).getDrawAd().getDrawView());
    }

    @Test
    public void expressAdRendersAViewFromTheSsp() throws Exception {
        final List<EAdNativeExpressView> rendered = new ArrayList<>();
        SdkNativeExpressAd ad = new SdkNativeExpressAd(activity, place("[" + weight("ssp__yb__", 4, "", 4) + "]"), null);
        ad.setExpressAdListener(new EAdNativeExpressListener() {
            public void onNoAD(EAdError error) { }
            public void onADClosed(EAdNativeExpressView view) { }
            public void onADLeftApplication(EAdNativeExpressView view) { }
            public void onADOpenOverlay(EAdNativeExpressView view) { }
            public void onADCloseOverlay(EAdNativeExpressView view) { }
            public void onADClicked(EAdNativeExpressView view) { }
            public void onADExposure(EAdNativeExpressView view) { }
            // Rendering is started from onADLoaded, so onRenderSuccess fills rendered. The test
            // then checks that the first rendered view has children.
            public void onADLoaded(List<EAdNativeExpressView> list) { list.get(0).render(); }
            public void onRenderSuccess(EAdNativeExpressView view) { rendered.add(view); }
            public void onRenderFail(EAdNativeExpressView view) { }
        });
        ad.loadAd();
        await(() -> !rendered.isEmpty());
        assertTrue(rendered.get(0).getChildCount() > 0);
    }

    @Test
    public void clickedDownloadAdReportsTheInstallOfItsPackage() throws Exception {
        String id = place("[" + weight("ssp__yb__", 4, "", 4) + "]");
        // Edits the server's default ad JSON where landing_type is 2, turning it into landing type
        // 1 with a package name and one install_end_report url.
        server.ads.put(id, server.defaultAd().replace("\"landing_type\":2", "\"landing_type\":1,\"packageName\":\"com.example.game\","
                + "\"install_end_report\":[\"" + server.url() + "sdk/track?e=installed\"]"));
        SdkNativeAd ad = new SdkNativeAd(activity, id);
        ad.loadAd(adListener);
        await(() -> events.contains("loaded"));
        // A click, then a PACKAGE_ADDED broadcast for that package. The SDK is expected to request
        // the install_end_report url, which shows up as query e=installed.
        loaded.get(0).dealClick(null);
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        await(() -> server.server.received.stream().anyMatch(r -> "e=installed".equals(r.query)));
    }

    @Test
    public void clickReportedTooOftenPopsTheDialogThatClosesThePage() throws Exception {
        // Makes report answers carry msg 1. After the click, show, click sequence below, this is
        // expected to lead to the confirm dialog.
        server.reportMsg = "1";
        SdkNativeAd ad = new SdkNativeAd(activity, place("[" + weight("ssp__qq__", 5, "n1", 4) + "]"));
        ad.loadAd(adListener);
        await(() -> events.contains("loaded"));
        AdNativeInfoBean bean = loaded.get(0);
        // After click, show, click, a CustomConfirmDialog must appear and exactly one status 9
        // report must have been sent.
        bean.dealClick(null);
        bean.dealViewShow(null);
        bean.dealClick(null);
        await(() -> ShadowDialog.getLatestDialog() instanceof CustomConfirmDialog);
        assertEquals(1, reports("9"));
        CustomConfirmDialog dialog = (CustomConfirmDialog) ShadowDialog.getLatestDialog();
        Button confirm = null;
        // Picks the confirm button by matching its text against the literal among all buttons in
        // the dialog's view tree.
        for (Button b : buttons(dialog.getWindow().getDecorView())) {
            if ("确定".contentEquals(b.getText())) {
                confirm = b;
            }
        }
        // Clicking it must finish the activity and dismiss the dialog.
        confirm.performClick();
        assertTrue(activity.isFinishing());
        assertFalse(dialog.isShowing());
    }

    /**
     * Depth-first walk: a Button is collected and not searched further, and any other view that is
     * not a ViewGroup adds nothing.
     */
    private static List<Button> buttons(android.view.View view) {
        List<Button> found = new ArrayList<>();
        if (view instanceof Button) {
            found.add((Button) view);
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(buttons(group.getChildAt(i)));
            }
        }
        return found;
    }
}
