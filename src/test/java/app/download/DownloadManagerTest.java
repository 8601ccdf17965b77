/*
 * Robolectric tests that run DownloadManager.startDownload against a local StubServer whose
 * /game.apk route answers with the three-character body APK. The listener records start and finish
 * events. A shared helper runs one download and pumps the main looper until both events arrive.
 * The tests then check the installer intent and the file left in the app download folder,
 * including a file already on disk under the same name, which must end up overwritten.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dranero.adcommon.ads.adbean.AdEmarNativeInfoDataImp;
import com.dranero.adcommon.utils.SdcardUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.listener.DownloadListener;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    /**
     * Builds an ad whose click URL points at the server's /game.apk route; its package name
     * becomes the saved file's name. The server is stopped in finally even when an assertion
     * fails.
     */
    private static List<String> download(Application app, String packageName) throws Exception {
        StubServer server = new StubServer().route("/game.apk", r -> "APK");
        AdEmarNativeInfoDataImp ad = new AdEmarNativeInfoDataImp();
        ad.setClick_url(server.url() + "game.apk");
        ad.setTitle("Game");
        ad.setPackageName(packageName);
        final List<String> events = new ArrayList<>();
        try {
            assertTrue(DownloadManager.getInstance(app, null).startDownload(app, ad, new DownloadListener() {
                @Override
                public void notifyDownloadStart() {
                    events.add("start");
                }

                @Override
                public void notifyDownloadFinish() {
                    events.add("finish");
                }
            }));
            // Polls up to 500 times at 10 ms, about five seconds, idling the main looper so posted
            // listener callbacks run, and stops early once both events are in.
            for (int i = 0; i < 500 && events.size() < 2; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            server.stop();
        }
        return events;
    }

    @Test
    public void startDownloadSavesTheApkThroughDownloadCenterThenOpensTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> events = download(app, "com.example.game");
        assertEquals(Arrays.asList("start", "finish"), events);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        File apk = new File(SdcardUtil.getAppDownloadPath(app), install.getData().getLastPathSegment());
        assertEquals("com.example.game.apk", apk.getName());
        // Three bytes is the length of the server's APK body.
        assertEquals(3, apk.length());
    }

    @Test
    public void aPartFileIsRewrittenWhenTheServerSendsTheWholeApk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File part = new File(SdcardUtil.getAppDownloadPath(app), "com.example.part.apk");
        part.getParentFile().mkdirs();
        // One byte is already on disk under the name the download will use; reading back exactly
        // APK shows the file was replaced, not appended to.
        Files.write(part.toPath(), "A".getBytes(StandardCharsets.UTF_8));

        assertEquals(Arrays.asList("start", "finish"), download(app, "com.example.part"));
        assertEquals("APK", new String(Files.readAllBytes(part.toPath()), StandardCharsets.UTF_8));
    }
}
