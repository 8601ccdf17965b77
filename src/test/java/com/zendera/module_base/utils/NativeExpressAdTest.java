/*
 * Tests native express ads against the stub ad server. One test covers the user-page list manager,
 * which loads an ad ahead of time and hands it out. The other covers the one-shot utils, which put
 * a loaded ad into a container or clear the container when there is none. setUp installs the host,
 * starts the ad server with a one-entry default weight list and builds an activity; tearDown stops
 * the server after each test.
 */
package com.zendera.module_base.utils;

import static com.zendera.module_base.retrofit.RetrofitRequestTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.dranero.sspsdk.ads.adbean.AdPlaceUserConfig;
import com.dranero.sspsdk.ads.view.EAdNativeExpressView;
import com.zendera.module_base.TestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.SspAdServer;

@RunWith(RobolectricTestRunner.class)
public class NativeExpressAdTest {
    private SspAdServer ssp;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        TestHost.install();
        ssp = TestHost.ads();
        // Placements without their own entry in weights use this single-entry list; the second
        // test gives empty_place its own entry.
        ssp.defaultWeights = "[{\"code\":\"ssp__yb__\",\"platform\":4,\"id\":\"\",\"type\":4}]";
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        ssp.stop();
    }

    @Test
    public void theUserPageTakesACachedAdOnceTheFirstVisitHasLoadedIt() throws Exception {
        // The manager is a singleton, so destroy runs first and state left by an earlier test is
        // not reused.
        UserAdListManager.getInstance().destroy();
        UserAdListManager manager = UserAdListManager.getInstance();
        manager.setAdPlace(new String[]{"native_place"});
        AdPlaceUserConfig config = new AdPlaceUserConfig();
        config.setAdWidth(300);
        // Starts loading for native_place at width 300.
        manager.startLoadAd(activity, config);

        // first visit: nothing cached yet, the request starts the load
        assertNull(manager.consumeAd());
        // Loading is asynchronous; once the count reaches 1, consumeAd must return the cached ad,
        // where the call just before returned null.
        await(() -> manager.getAdCount() == 1);
        EAdNativeExpressView ad = manager.consumeAd();
        assertNotNull(ad);
    }

    @Test
    public void theAdFillsTheContainerOrClearsItWhenThereIsNone() throws Exception {
        List<Object> answers = new ArrayList<>();
        // Both outcomes append to answers, so the list order records the result of each load in
        // turn.
        SimpleGetSdkNativeExpressAdUtils.AdCallBack callBack = new SimpleGetSdkNativeExpressAdUtils.AdCallBack() {
            public void adOk(EAdNativeExpressView adView) {
                answers.add(adView);
            }

            public void noAd() {
                answers.add("no ad");
            }
        };
        RelativeLayout container = new RelativeLayout(activity);
        SimpleGetSdkNativeExpressAdUtils utils = new SimpleGetSdkNativeExpressAdUtils();
        utils.setAdCallBack(callBack);

        // The loaded view must become the container's only child, and it must be the same object
        // the callback received.
        utils.loadAd(activity, "native_place", 300, 0, container);
        await(() -> !answers.isEmpty());
        assertEquals(1, container.getChildCount());
        assertSame(answers.get(0), container.getChildAt(0));

        // An empty weight list and empty ad lists for empty_place make this load end in noAd.
        ssp.weights.put("empty_place", "[]");
        ssp.ads.put("empty_place", "{\"adList\":[],\"defaultAd\":[]}");
        // The same container is reused, so noAd must remove the view the first load added and
        // leave zero children.
        utils.loadAd(activity, "empty_place", 300, container);
        await(() -> answers.size() == 2);
        assertEquals("no ad", answers.get(1));
        assertEquals(0, container.getChildCount());
    }
}
