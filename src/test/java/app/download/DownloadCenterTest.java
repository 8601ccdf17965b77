package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadCenterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void addTaskRunsTheDownloadTaskAndReportsStartThenSuccess() throws Exception {
        StubServer server = new StubServer().route("/ad.apk", r -> "APK-BYTES");
        final List<String> events = new ArrayList<>();
        DownloadCenter center = DownloadCenter.getInstance();
        center.setListener(new DownloadCenter.DownloadCenterListener() {
            @Override
            public void onDownloadStart(DownloadInfo2 info) {
                events.add("start " + info.getFileName());
            }

            @Override
            public void onDownloadSuccess(DownloadInfo2 info) {
                events.add("success " + info.getPercent());
            }

            @Override
            public void onDownloadFailed(DownloadInfo2 info) {
                events.add("failed " + info.getError());
            }
        });
        DownloadInfo2 info = new DownloadInfo2();
        info.setUrl(server.url() + "ad.apk");
        info.setFileName("ad.apk");
        info.setAppName("Ad");
        info.setSavePath(folder.getRoot().getPath());
        Context context = RuntimeEnvironment.getApplication();
        try {
            assertTrue(center.addTask(info, context));
            assertFalse(center.addTask(info, context));
            for (int i = 0; i < 500 && events.size() < 2; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            server.stop();
        }
        assertEquals(Arrays.asList("start ad.apk", "success 100"), events);
        assertEquals("APK-BYTES", new String(Files.readAllBytes(new File(folder.getRoot(), "ad.apk").toPath()), "UTF-8"));
    }
}
