/*
 * Tests the reward module's splash, insert, icon and banner ads against the RewardTestSupport
 * server for media-1. Each test builds an ad on a fresh activity whose content is an empty
 * FrameLayout and waits for show. It then checks what landed in the container or dialog and what a
 * click or close reports. One Recorder implements all four listener types and logs each callback
 * into events.
 */
package com.dranero.reward;

import static com.dranero.reward.RewardTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import com.dranero.reward.ads.banner.BannerADListener;
import com.dranero.reward.ads.banner.EmarBannerAD;
import com.dranero.reward.ads.icon.EmarIconAD;
import com.dranero.reward.ads.icon.IconADListener;
import com.dranero.reward.ads.insert.EmarInsertAD;
import com.dranero.reward.ads.insert.InsertADListener;
import com.dranero.reward.ads.splash.EmarSplashAD;
import com.dranero.reward.ads.splash.SplashADListener;
import com.dranero.reward.error.EmarAdError;
import com.dranero.reward.manager.ADManager;
import com.dranero.reward.type.ADType;
import com.dranero.reward.util.ShareUtils;
import com.dranero.reward.view.EmarWebActivity;
import com.dranero.reward.view.ImageGifView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMimeBitmapFactory.class)
public class RewardAdsTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private FrameLayout container;

    /**
     * Runs before each test, so every ad starts with a fresh activity and an empty container.
     */
    @Before
    public void setUp() throws Exception {
        RewardTestSupport.init("media-1");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    /**
     * onADTick adds nothing, so countdown ticks never reach events.
     */
    private class Recorder implements SplashADListener, InsertADListener, IconADListener, BannerADListener {
        @Override public void onADLoaded() { events.add("loaded"); }
        @Override public void onADShow() { events.add("show"); }
        @Override public void onADClick() { events.add("click"); }
        @Override public void onNoAd(EmarAdError error) { events.add("noAd " + error.getCode()); }
        @Override public void onADDismissed() { events.add("dismissed"); }
        @Override public void onADTick(long millisUntilFinished) { }
    }

    @Test
    public void splashShowsInContainerAndSkipDismissesIt() throws Exception {
        new EmarSplashAD(activity, "splash", new Recorder()).loadAD(container);
        await(() -> events.contains("show"));

        assertEquals(1, container.getChildCount());
        assertEquals(ADType.AD_SPLASH, ADManager.getInstance().getCurrentAdType());
        // Showing the splash records its ad type in ADManager and stores the zone id z-splash
        // under adZoneId.
        assertEquals("z-splash", ShareUtils.getString("adZoneId"));
        // The skip control is looked up inside the container, so the splash layout must be the
        // container's child.
        container.findViewById(R.id.emar_splash_ll_jump).performClick();
        assertTrue(events.contains("dismissed"));
    }

    @Test
    public void insertShowsDialogAndPictureClickOpensGamePage() throws Exception {
        new EmarInsertAD(activity, "insert", new Recorder()).loadAD();
        await(() -> events.contains("show"));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.emar_insert_iv_pic).performClick();
        // Idling the main looper lets work queued by the click run before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("loaded", "show", "click", "dismissed"), events);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(EmarWebActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra(EmarConstance.WEB_DATA_KEY);
        // The game page URL carries scene insert and sdk_secret, and ends with adzone_show_tag=1.
        assertTrue(url, url.startsWith(RewardTestSupport.server.url() + "h5/game?scene=insert&sdk_secret="));
        assertTrue(url, url.endsWith("&adzone_show_tag=1"));
    }

    @Test
    public void iconFillsContainerAndCloseRemovesIt() throws Exception {
        new EmarIconAD(activity, "icon", new Recorder()).loadAD(container);
        await(() -> events.contains("show"));

        assertEquals(1, container.getChildCount());
        // The close button on the right of the icon view reports dismissed.
        container.findViewById(R.id.emar_icon_iv_close_right).performClick();
        assertTrue(events.contains("dismissed"));
    }

    @Test
    public void bannerShowsPictureInContainer() throws Exception {
        new EmarBannerAD(activity, "banner", new Recorder()).loadAD(container);
        await(() -> events.contains("show"));

        // The banner's only view is an ImageGifView, and clicking it adds click after loaded and
        // show.
        assertTrue(container.getChildAt(0) instanceof ImageGifView);
        container.getChildAt(0).performClick();
        assertEquals(List.of("loaded", "show", "click"), events);
    }

    @Test
    public void zoneWithNoAdReportsNoAdAndShowsNothing() throws Exception {
        new EmarBannerAD(activity, "unknown-zone", new Recorder()).loadAD(container);
        await(() -> !events.isEmpty());

        // An unknown zone reports error 104, adds nothing to the container and leaves no current
        // ad id.
        assertEquals(List.of("noAd 104"), events);
        assertEquals(0, container.getChildCount());
        assertNull(ADManager.getInstance().getCurrentAdId());
    }
}
