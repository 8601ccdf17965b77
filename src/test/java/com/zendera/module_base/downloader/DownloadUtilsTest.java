/*
 * Places a complete APK at the download path before calling DownloadUtils.startDownload, then
 * checks that the installer is started at once. The install intent must carry the APK MIME type
 * and a URI from the app's "<package>.emarfileprovider" FileProvider authority.
 */
package com.zendera.module_base.downloader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadUtilsTest {

    @Test
    public void anApkAlreadyDownloadedOpensTheInstaller() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // a complete APK: the resource package the build makes
        File apk = new File(PathUtils.getDownloadFilePath(activity) + "game.apk");
        // The build's resource package is copied in as a complete APK under the name the download
        // URL ends with.
        Files.copy(Paths.get("target/android/resources.ap_"), apk.toPath());
        // The server has no routes and is stopped as soon as startDownload returns. The install
        // intent read afterwards was therefore started during that call, not after a download.
        StubServer server = new StubServer();
        try {
            DownloadUtils.startDownload(activity, server.url() + "game.apk", "com.example.game", null);
        } finally {
            server.stop();
        }
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(activity.getPackageName() + ".emarfileprovider", install.getData().getAuthority());
    }
}
