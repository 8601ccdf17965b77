/*
 * Checks that AppAdManger.loadAdPlaceIdConfig fetches the server's ad list, and that getAdPlaceId
 * then looks up a place id by name. The video, splash and interstitial names each resolve to their
 * own id, and a name the server does not list gives "".
 */
package com.zendera.module_base.manager;

import static com.zendera.module_base.retrofit.RetrofitRequestTest.await;
import static org.junit.Assert.assertEquals;

import com.zendera.module_base.TestHost;
import com.zendera.module_base.manager.ad.AppAdManger;
import com.zendera.module_base.manager.ad.AppAdService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppAdMangerTest {

    @Test
    public void adPlacesAreLookedUpByNameInTheServersAdList() throws Exception {
        TestHost.install();
        AppAdManger ads = AppAdManger.Companion.getInstance();

        ads.loadAdPlaceIdConfig();

        // Loading is asynchronous, so the test waits for one id to appear; the other two come from
        // the same response and are read directly.
        await(() -> "stub_video".equals(ads.getAdPlaceId(AppAdService.INSTANCE.getGY_VIDEO_AD())));
        assertEquals("stub_splash", ads.getAdPlaceId(AppAdService.INSTANCE.getGY_SPLASH_AD()));
        assertEquals("stub_insert", ads.getAdPlaceId(AppAdService.INSTANCE.getORCHARD_CONFIG_INTERSTITIAL()));
        // a place the server does not list has no id
        assertEquals("", ads.getAdPlaceId("no_such_place"));
    }
}
