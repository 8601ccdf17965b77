/*
 * Plays reward video ads from the stub ad server and checks both the reward callbacks and the
 * integers posted on the RxBus. setUp clears the singleton ad list manager and subscribes to
 * Integer bus events. tearDown unsubscribes, clears the manager again and stops the server, so no
 * cached ad or subscription reaches the next test. play starts a video for video_place and records
 * each callback as adId, closed, verified and error, joined by spaces.
 */
package com.zendera.module_base.utils;

import static com.zendera.module_base.retrofit.RetrofitRequestTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.eightbitlab.rxbus.Bus;
import com.zendera.module_base.TestHost;
import com.zendera.module_base.dialog.loading.CustomProgressDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import stubserver.SspAdServer;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {
    private SspAdServer ssp;
    private Activity activity;
    /**
     * Reward callbacks and bus values, each kept in arrival order.
     */
    private final List<String> rewards = new ArrayList<>();
    private final List<Integer> bus = new ArrayList<>();
    private Subscription subscription;

    @Before
    public void setUp() throws Exception {
        TestHost.install();
        ssp = TestHost.ads();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        RewardVideoAdListManager.getInstance().destroy();
        subscription = Bus.INSTANCE.observe(Integer.class).subscribe(bus::add);
    }

    @After
    public void tearDown() {
        subscription.unsubscribe();
        RewardVideoAdListManager.getInstance().destroy();
        ssp.stop();
    }

    private void play() {
        SimpleRewardVideoAdUtils.load(activity, "video_place", "water_sign_task",
                (adId, closed, verified, error) -> rewards.add(adId + " " + closed + " " + verified + " " + error));
    }

    @Test
    public void theCachedAdPlaysAndPaysTheRewardOnce() throws Exception {
        RewardVideoAdListManager manager = RewardVideoAdListManager.getInstance();
        manager.addAdPlace("video_place");
        manager.startLoadAd(activity);
        // the manager loads after 5 s and keeps the ad; the GDT stand-in reports it loaded (status 6) as it caches it
        await(() -> loadedAds() == 1);
        // Plays only after one ad has been reported loaded, so this play uses the cached ad.
        play();

        await(() -> bus.contains(6));
        // Two callbacks are expected: the first with closed false and verified true, the second
        // with closed true; error is false in both.
        assertEquals(List.of("video_place false true false", "video_place true true false"), rewards);
        // The bus must see exactly 105, 106 and then 6, in that order; the wait above watched for
        // the 6.
        assertEquals(List.of(105, 106, 6), bus);
        // After a play, the remaining space must be positive.
        assertTrue(SimpleRewardVideoAdUtils.playVideoAdRemainSpace() > 0);
        // and caches the next one
        await(() -> loadedAds() == 2);
    }

    private long loadedAds() {
        // Counts every request to this ad server whose status param is 6, over the server's whole
        // run.
        return ssp.server.received.stream().filter(r -> "6".equals(SspAdServer.param(r, "status"))).count();
    }

    @Test
    public void withoutACachedAdItLoadsOneBehindTheLoadingDialog() throws Exception {
        play();
        // Right after play, with nothing cached, the latest dialog is the loading dialog.
        CustomProgressDialog loading = (CustomProgressDialog) ShadowDialog.getLatestDialog();

        await(() -> bus.contains(6));
        // The loading dialog must be dismissed once the video has played, and the callbacks must
        // match those of the cached case.
        assertFalse(loading.isShowing());
        assertEquals(List.of("video_place false true false", "video_place true true false"), rewards);
    }
}
