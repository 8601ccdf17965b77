/*
 * Checks that initialising the reward SDK with a media id stores the server's config in
 * ShareUtils, creates both channel managers and reports the host app's package. init returning
 * does not mean the installed-app report was sent or the outer IP was stored, so the test waits
 * for both before asserting.
 */
package com.dranero.reward;

import static com.dranero.reward.RewardTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dranero.reward.manager.ADManager;
import com.dranero.reward.util.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardSdkTest {

    @Test
    public void initFetchesMediaConfigAndReportsInstalledApps() throws Exception {
        Application app = RewardTestSupport.init("media-1");
        await(() -> RewardTestSupport.requests("/sdk/1.1/saveInstallApp.htm") > 0 && !ShareUtils.getString("outNetIp").isEmpty());

        ADConfig config = ShareUtils.getADConfig();
        assertEquals("media-1", config.getMedia_id());
        assertEquals("gdt-app", config.getGdtAppId());
        assertEquals("csj-app", config.getCsjAppId());
        assertNotNull(ADManager.getInstance().getGdtManager());
        assertNotNull(ADManager.getInstance().getCsjManager());
        assertTrue(ShareUtils.getString("logoUrlBg").endsWith("img/ad.bmp"));
        assertEquals("127.0.0.1", ShareUtils.getString("outNetIp"));
        // Takes the first saveInstallApp request. The package name must appear as a whole
        // parameter value, either followed by an ampersand or at the very end of the query, so a
        // longer name that only starts with it would not pass.
        String query = RewardTestSupport.server.received.stream()
                .filter(r -> r.path.equals("/sdk/1.1/saveInstallApp.htm")).findFirst().get().query;
        assertTrue(query, query.contains("appPackage=" + app.getPackageName() + "&") || query.endsWith("appPackage=" + app.getPackageName()));
    }
}
