/*
 * Tests NoEntranceAD across zone kinds served by RewardTestSupport: its own video, two network
 * videos, a picture list, an H5 activity, an empty zone and a network that has no ad. The load
 * helper sets the media id, builds a host activity, records each OutputADListener callback as a
 * short string, calls loadAD and waits for the first event. Each test then asserts the exact event
 * order, the started intents, or the requests the server received.
 */
package com.dranero.reward;

import static com.dranero.reward.RewardTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;

import com.dranero.reward.ads.noentrance.NoEntranceAD;
import com.dranero.reward.ads.noentrance.OutputADListener;
import com.dranero.reward.bean.PicInfoBean;
import com.dranero.reward.error.EmarAdError;
import com.dranero.reward.manager.ADManager;
import com.dranero.reward.view.EmarRewardVideoActivity;
import com.dranero.reward.view.EmarWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoEntranceADTest {
    /**
     * Ordered log of callbacks; error entries carry the EmarAdError code.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    /**
     * mediaId is passed to RewardTestSupport.init, and zone names the ad slot requested.
     */
    private NoEntranceAD load(String mediaId, String zone) throws Exception {
        RewardTestSupport.init(mediaId);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        NoEntranceAD ad = new NoEntranceAD(activity, zone);
        ad.setOutputADListener(new OutputADListener() {
            @Override public void onError(EmarAdError error) { events.add("error " + error.getCode()); }
            @Override public void onVideoLoad() { events.add("load"); }
            @Override public void onPicInfoLoad(List<PicInfoBean> list) { events.add("pics " + list.size()); }
            @Override public void onADShow() { events.add("show"); }
            @Override public void onADClose() { events.add("close"); }
            @Override public void onADClick() { events.add("click"); }
            @Override public void onVideoComplete() { events.add("complete"); }
            @Override public void onReward() { events.add("reward"); }
            @Override public void onLoadActivity() { events.add("activity"); }
        });
        ad.loadAD();
        // Returns once any callback has fired, which for a video zone that loads is load.
        await(() -> !events.isEmpty());
        return ad;
    }

    @Test
    public void ownVideoPlaysInVideoPageAndRewardsOnCompletion() throws Exception {
        NoEntranceAD ad = load("media-1", "video");
        assertEquals(List.of("load"), events);
        // The test waits for a request to /track/lottery before it calls showVideo.
        await(() -> RewardTestSupport.requests("/track/lottery") > 0);

        ad.showVideo();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EmarRewardVideoActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<EmarRewardVideoActivity> page = Robolectric.buildActivity(EmarRewardVideoActivity.class, intent).setup();
        VideoView video = findVideo((ViewGroup) page.get().findViewById(android.R.id.content));
        assertTrue(shadowOf(video).getVideoPath().endsWith("video/ad.mp4"));
        // Prepared followed by completed simulates a full play; destroying the page then fires
        // close after reward and complete.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        page.pause().stop().destroy();
        assertEquals(List.of("load", "show", "reward", "complete", "close"), events);
    }

    @Test
    public void gdtVideoLoadsThenShowsAndRewardsThroughTheNetwork() throws Exception {
        NoEntranceAD ad = load("media-1", "gdt");
        assertEquals(List.of("load"), events);

        ad.showVideo();
        await(() -> events.contains("close"));
        assertEquals(List.of("load", "show", "complete", "reward", "close"), events);
        // The test then waits for a show track request and at least four hits on the
        // voyager_adzone_sdk path.
        await(() -> RewardTestSupport.requests("/track/show") > 0 && RewardTestSupport.requests("/kafka/voyager_adzone_sdk") >= 4);
    }

    @Test
    public void csjVideoLoadsThenShowsAndRewards() throws Exception {
        NoEntranceAD ad = load("media-1", "csj");
        assertEquals(List.of("load"), events);

        ad.showVideo();
        await(() -> events.contains("close"));
        assertEquals(List.of("load", "show", "complete", "reward", "close"), events);
    }

    @Test
    public void gdtOnlyMediaStillStartsGdt() throws Exception {
        load("gdt-only", "gdt");
        assertEquals(List.of("load"), events);
        // With the gdt-only media, no CSJ manager is created.
        assertNull(ADManager.getInstance().getCsjManager());
    }

    @Test
    public void networkWithoutAnAdMakesItAskAgainWithoutThatAdvertiser() throws Exception {
        load("media-1", "gdt-none");

        assertEquals(List.of("error 104"), events);
        // When the network has no ad, the listener sees error 104, and a further getAd request
        // excludes advertiser 7 and carries the click id c-1.
        assertTrue(RewardTestSupport.server.received.stream()
                .anyMatch(r -> r.path.equals("/sdk/1.1/getAd.htm") && r.query.contains("exclude_advid=7&adzone_clickid=c-1")));
    }

    @Test
    public void pictureAdsArriveAsOneList() throws Exception {
        NoEntranceAD ad = load("media-1", "pic");
        assertEquals(List.of("pics 2"), events);

        ad.showVideo();
        // Calling showVideo on the picture zone adds error 103 after the list of two.
        assertEquals(List.of("pics 2", "error 103"), events);
    }

    @Test
    public void h5ActivityZoneOpensTheActivityPage() throws Exception {
        load("media-1", "h5");
        assertEquals(List.of("activity"), events);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The activity page URL starts with the h5/activity path followed by sdk_secret, whose
        // value is not checked.
        assertTrue(intent.getStringExtra(EmarConstance.WEB_DATA_KEY)
                .startsWith(RewardTestSupport.server.url() + "h5/activity?act=1&sdk_secret="));
    }

    @Test
    public void zoneWithoutAnAdReportsNoAd() throws Exception {
        load("media-1", "empty");
        assertEquals(List.of("error 104"), events);
    }

    @Test
    public void gamePageLoadsAndHearsVideoResults() throws Exception {
        NoEntranceAD ad = load("media-1", "gdt");
        // toH5Game opens EmarWebActivity for scene game-7; the page's WebView is its first content
        // child.
        ADManager.getInstance().toH5Game(activity, "game-7");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        EmarWebActivity page = Robolectric.buildActivity(EmarWebActivity.class, intent).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(RewardTestSupport.server.url() + "h5/game?scene=game-7&sdk_secret="));

        ad.showVideo();
        await(() -> events.contains("close"));
        // After the video closes, the game page receives the result as a javascript onResult call
        // with arguments 1 and 1.
        assertEquals("javascript:onResult(1,1)", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Depth-first search of the view tree for the first VideoView, returning null if there is
     * none.
     */
    private static VideoView findVideo(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof VideoView) {
                return (VideoView) group.getChildAt(i);
            }
            if (group.getChildAt(i) instanceof ViewGroup) {
                VideoView v = findVideo((ViewGroup) group.getChildAt(i));
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
