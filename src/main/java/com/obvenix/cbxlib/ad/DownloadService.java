/*
 * Runs APK downloads for download ads as a started service. actionDownloadService sends an intent;
 * onStartCommand picks a target file and hands a DownloadTask to TaskExecutor. The task's events
 * come back through a CallbackDispatcher built on the main looper. The running counter is shared
 * by onStartCommand and finished, so the service stops itself only when no accepted download is
 * still open. Start and success look up the AdRecord stored under the URL and ping its
 * newline-separated track URLs. Success also opens the package installer through the app's
 * FileProvider.
 */
package com.obvenix.cbxlib.ad;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.obvenix.cbxlib.ad.loader.TaskExecutor;
import com.obvenix.cbxlib.ad.net.HttpClient;
import com.obvenix.cbxlib.ad.prefs.AdRecord;
import com.obvenix.cbxlib.ad.prefs.AdRecordDao;

import java.io.File;

/**
 * Downloads the APK of a download ad (action "b", URL and package name in the extras), opens the
 * installer when done and fires the download and install tracks stored for the URL by AdRecordDao.
 */
public class DownloadService extends Service implements DownloadTask.Listener {
    static final String ACTION_DOWNLOAD = "b";
    private CallbackDispatcher dispatcher;
    /**
     * Number of accepted downloads not yet ended; raised in onStartCommand and lowered in
     * finished.
     */
    private int running;

    public static void actionDownloadService(Context context, String action, Bundle bundle) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(action);
        intent.putExtras(bundle);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The dispatcher gets a Handler on the main looper; DownloadTask posts its events through
        // it.
        dispatcher = new CallbackDispatcher(new Handler(Looper.getMainLooper()));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent == null ? null : intent.getStringExtra(BundleKeys.KEY_DOWNLOAD_URL);
        // A null intent, another action or a missing URL is ignored. The service then stops only
        // if no download is running, so an unrelated start cannot cut one short.
        if (!ACTION_DOWNLOAD.equals(intent == null ? null : intent.getAction()) || url == null) {
            if (running == 0) {
                stopSelf(startId);
            }
            return START_NOT_STICKY;
        }
        running++;
        File dir = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "cbx_apk");
        dir.mkdirs();
        String name = intent.getStringExtra(BundleKeys.KEY_PACKAGE_NAME);
        // The file is named after the package name, or after the URL's hashCode when that name is
        // missing or empty; a URL hashing to -12345 gives "-12345.apk". A later download with the
        // same name rewrites the file.
        File file = new File(dir, (name == null || name.isEmpty() ? String.valueOf(url.hashCode()) : name) + ".apk");
        TaskExecutor.execute(new DownloadTask(url, file, this, dispatcher));
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(String url, long size) {
        AdRecord record = AdRecordDao.find(this, url);
        if (record != null) {
            track(record.downloadStart);
        }
    }

    @Override
    public void onRetry(String url) {
    }

    @Override
    public void onProgress(String url, long total, long size) {
    }

    @Override
    public void onSuccess(String url, File file) {
        AdRecord record = AdRecordDao.find(this, url);
        if (record != null) {
            track(record.downloadSucceeded);
        }
        try {
            // The authority is the app's package name plus ".cbxfileprovider". If no matching
            // provider is declared, getUriForFile throws and the empty catch swallows it, so the
            // installer does not open and installStart is not tracked.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".cbxfileprovider", file);
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(uri, "application/vnd.android.package-archive");
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(install);
            if (record != null) {
                track(record.installStart);
            }
        } catch (Exception e) {
        }
        // Reached after both the install path and its exception, so each success lowers the
        // counter exactly once.
        finished();
    }

    @Override
    public void onFailure(String url, int code, String message) {
        finished();
    }

    private void finished() {
        if (--running == 0) {
            stopSelf();
        }
    }

    private void track(String urls) {
        if (urls == null) {
            return;
        }
        // Track URLs are stored one per line (see StringUtil.joinList); empty lines, such as the
        // one an empty string yields, are skipped. Each is a plain request with no callback.
        for (String url : urls.split("\n")) {
            if (!url.isEmpty()) {
                HttpClient.request(url, 261, new EmptyRequestParams(), null);
            }
        }
    }
}
