/*
 * Checks DownloadService end to end. An AdRecord stored for an APK url holds that download's track
 * urls. Starting the service for the url downloads the file, opens the installer and requests
 * every track. actionDownloadService only records a service start under Robolectric, so the test
 * takes that intent and runs the service with buildService.
 */
package com.obvenix.cbxlib.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.obvenix.cbxlib.CbxTests.received;
import static com.obvenix.cbxlib.CbxTests.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.obvenix.cbxlib.ad.prefs.AdRecord;
import com.obvenix.cbxlib.CbxTests;
import com.obvenix.cbxlib.ad.prefs.AdRecordDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = CbxTests.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void downloadsTheApkOpensTheInstallerAndFiresTheStoredTracks() throws Exception {
        String url = server.url() + "cbx/app.apk";
        AdRecord record = new AdRecord();
        record.url = url;
        // downloadStart holds two urls separated by a newline. Both must be requested, so each
        // line acts as its own track.
        record.downloadStart = server.url() + "cbx/track?e=s1\n" + server.url() + "cbx/track?e=s2";
        record.downloadSucceeded = server.url() + "cbx/track?e=done";
        record.installStart = server.url() + "cbx/track?e=install";
        // The record's url equals the bundle's download url below, which ties these stored tracks
        // to this download.
        AdRecordDao.insert(app, record);
        Bundle bundle = new Bundle();
        bundle.putString(BundleKeys.KEY_DOWNLOAD_URL, url);
        bundle.putString(BundleKeys.KEY_PACKAGE_NAME, "com.example.house");

        DownloadService.actionDownloadService(app, "b", bundle);
        Intent started = shadowOf(app).getNextStartedService();
        // create, then startCommand with flags 0 and start id 1, runs the service's handling of
        // the started intent.
        Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);

        // The installStart track is awaited before the installer intent is read. The start and
        // success tracks are awaited afterwards.
        waitFor(() -> received(server, "e=install"));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertNotNull(install);
        assertEquals("application/vnd.android.package-archive", install.getType());
        waitFor(() -> received(server, "e=s1") && received(server, "e=s2") && received(server, "e=done"));
    }
}
