/*
 * Checks that the reward SDK can download five APKs in a row from the local StubServer and hand
 * each one to the package installer. Each loop round asks ADManager for one download. It then runs
 * the main looper through await until an activity start is queued. Finally it consumes that start,
 * so the next round has to wait for a fresh one.
 */
package com.dranero.reward;

import static com.dranero.reward.RewardTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dranero.reward.manager.ADManager;
import com.dranero.reward.util.SdcardUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import stubserver.RewardAdServer;

@RunWith(RobolectricTestRunner.class)
public class RewardDownloadTest {

    @Test
    public void downloadsAreSavedAndInstalledOneAfterAnotherPastTheFourSlots() throws Exception {
        Application app = RewardTestSupport.init("media-1");
        Set<String> installed = new HashSet<>();
        // Five rounds, one more than the four slots the test name speaks of. The n query parameter
        // makes each URL distinct, so each round should produce its own install data URI.
        for (int i = 0; i < 5; i++) {
            ADManager.getInstance().downloadApk(RewardTestSupport.server.url() + "apk/app.apk?n=" + i);
            await(() -> shadowOf(app).peekNextStartedActivity() != null);
            // getNextStartedActivity removes the intent that peekNextStartedActivity only looked
            // at, which is what lets the next round's await wait for a new start.
            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The saved file is located by the last path segment of the install URI inside the
            // SDK's download path, and its bytes must equal the server's APK body exactly.
            File apk = new File(SdcardUtil.getAppDownloadPath(app), install.getData().getLastPathSegment());
            assertEquals(RewardAdServer.APK_BODY, new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
            installed.add(install.getData().toString());
        }
        // Five distinct data URIs show that no round reused an earlier round's install intent.
        assertEquals(5, installed.size());
    }
}
