/*
 * Robolectric tests for SdkRewardVideoActivity. openPage starts an SspAdServer and points ApiUtils
 * at it, initialises the SDK and gives the reward-place slot one weight entry. It then loads and
 * shows a SdkRewardVideoAd and builds the page from the intent that show started. The listener
 * logs each callback into events, so every test asserts the full callback order after driving the
 * VideoView's completion or error listener and clicking close.
 */
package com.dranero.adcommon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.dranero.adcommon.utils.ApiUtils;
import com.dranero.sspsdk.R;
import com.dranero.sspsdk.ads.SdkRewardVideoAd;
import com.dranero.sspsdk.callback.RewardAdListener;
import com.dranero.sspsdk.sdk.SdkManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stubserver.SspAdServer;

@RunWith(RobolectricTestRunner.class)
public class SdkRewardVideoActivityTest {
    /**
     * Log of listener callbacks in arrival order; onCacheVideoFinish and the download callbacks
     * add nothing.
     */
    private final List<String> events = new ArrayList<>();
    private SspAdServer server;

    /**
     * Stops the server that openPage started for the test.
     */
    @After
    public void tearDown() {
        server.stop();
    }

    private final RewardAdListener listener = new RewardAdListener() {
        public void onAdLoad() { events.add("loaded"); }
        public void onCacheVideoFinish() { }
        public void onRewardVerify(boolean status, int count, String rewardName) { events.add("reward " + status); }
        public void onAdViewShow(int time) { events.add("show"); }
        public void onAdViewClick() { events.add("click"); }
        public void onAdClose() { events.add("close"); }
        public void onDownloadActive() { }
        public void onDownloadFailed() { }
        public void onDownloadPaused() { }
        public void onInstall() { }
        public void onAdError(int code, String s) { events.add("error " + code); }
    };

    private ActivityController<SdkRewardVideoActivity> openPage() throws Exception {
        server = new SspAdServer();
        ApiUtils.setHost(server.url());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkManager.getInstance().initSdkInfo(activity.getApplication(), "key", "app", "4", new HashMap<>());
        // The JSON weight list served for reward-place holds a single entry, so the ad has one
        // source to load from.
        server.weights.put("reward-place", "[{\"code\":\"ssp__yb__\",\"platform\":4,\"id\":\"\",\"type\":5}]");
        SdkRewardVideoAd ad = new SdkRewardVideoAd(activity, "reward-place");
        ad.setRewardAdListener(listener);
        ad.loadAd();
        // Waits up to about five seconds for onAdLoad; show is only called after that.
        for (int i = 0; i < 500 && !events.contains("loaded"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ad.show(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();

        // Building SdkRewardVideoActivity from the intent show started lets the page read whatever
        // extras show put in it.
        return Robolectric.buildActivity(SdkRewardVideoActivity.class, intent).setup();
    }

    @Test
    public void playsTheSspVideoThenRewardsAndShowsTheEndPage() throws Exception {
        ActivityController<SdkRewardVideoActivity> page = openPage();
        VideoView video = page.get().findViewById(R.id.vv_adContent);
        assertTrue(shadowOf(video).getVideoPath().length() > 0);
        assertEquals("SSP ad", ((TextView) page.get().findViewById(R.id.tv_act_rewardTitle)).getText().toString());
        // Playback to the end is simulated by calling the completion listener directly; this must
        // reveal the end panel and report the reward.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, page.get().findViewById(R.id.ll_act_rewardLastRoot).getVisibility());
        page.get().findViewById(R.id.iv_act_rewardClose).performClick();

        assertTrue(page.get().isFinishing());
        assertEquals(List.of("loaded", "show", "reward true", "close"), events);
    }

    @Test
    public void aPlayerErrorShowsTheEndPageWithoutReward() throws Exception {
        ActivityController<SdkRewardVideoActivity> page = openPage();
        VideoView video = page.get().findViewById(R.id.vv_adContent);
        // As VideoView does: an error its listener leaves unhandled goes on to the completion listener.
        if (!shadowOf(video).getOnErrorListener().onError(null, 1, 0)) {
            shadowOf(video).getOnCompletionListener().onCompletion(null);
        }
        // The end panel is shown even though playback failed.
        assertEquals(View.VISIBLE, page.get().findViewById(R.id.ll_act_rewardLastRoot).getVisibility());
        page.get().findViewById(R.id.iv_act_rewardClose).performClick();

        // Code 1 given to onError reaches the listener as error 1, in place of the reward entry.
        assertEquals(List.of("loaded", "show", "error 1", "close"), events);
    }
}
