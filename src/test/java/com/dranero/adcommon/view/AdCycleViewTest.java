/*
 * Tests AdCycleView, a paging view of ad pictures. Three native ads point at images on an
 * SspAdServer with RewardAdServer routes installed. After start, the test waits for the first
 * page's picture and checks that it is bound back to its ad. It then advances the main looper
 * clock to watch automatic paging and clicks a page.
 */
package com.dranero.adcommon.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.dranero.adcommon.ads.adbean.AdNativeAdInfoImp;
import com.dranero.adcommon.utils.ApiUtils;
import com.dranero.sspsdk.bean.AdNativeInfoBean;
import com.dranero.sspsdk.sdk.SdkManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stubserver.RewardAdServer;
import stubserver.SspAdServer;

@RunWith(RobolectricTestRunner.class)
public class AdCycleViewTest {
    private SspAdServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void cyclesThroughItsAdsShowsTheirPicturesAndPassesClicksOn() throws Exception {
        server = new SspAdServer();
        RewardAdServer.install(server.server);
        ApiUtils.setHost(server.url());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkManager.getInstance().initSdkInfo(activity.getApplication(), "key", "app", "4", new HashMap<>());
        List<AdNativeAdInfoImp> ads = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            AdNativeInfoBean ad = new AdNativeInfoBean();
            // The n query parameter makes each of the three URLs distinct while all hit the same
            // image route.
            ad.setAdImageUrl(server.url() + "img/ad.bmp?n=" + i);
            ad.setAdDescription("ad " + i);
            ads.add(ad);
        }
        List<String> clicks = new ArrayList<>();
        AdCycleView cycle = new AdCycleView(activity);
        cycle.setAds(ads);
        cycle.setPlayTime(1000);
        cycle.setOnCycleViewClickListener(v -> clicks.add("click"));
        activity.setContentView(cycle);
        cycle.start();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) cycle.getChildAt(0);
        ImageView firstPicture = (ImageView) ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
        // Pictures arrive asynchronously, so the test polls up to about five seconds for the first
        // drawable.
        for (int i = 0; i < 500 && firstPicture.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(firstPicture.getDrawable());
        assertTrue(((AdNativeInfoBean) ads.get(0)).getShowView() == firstPicture);

        assertEquals(0, pager.getCurrentItem());
        // With a play time of 1000 ms, one second moves from page 0 to 1. Two more seconds pass
        // page 2 and wrap back to 0, which shows the cycle has three pages.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(0, pager.getCurrentItem());

        ((ViewGroup) pager.getChildAt(0)).performClick();
        assertEquals(List.of("click"), clicks);
    }
}
