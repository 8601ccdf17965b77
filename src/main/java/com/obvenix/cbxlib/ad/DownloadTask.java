/*
 * Fetches one URL into a file on a worker thread and posts each event to the CallbackDispatcher.
 * The dispatcher gets the task itself and reads its listener, key and result through the getters.
 * run tries the fetch at most twice. Each attempt opens a new connection and rewrites the file
 * from its start.
 */
package com.obvenix.cbxlib.ad;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One APK download of DownloadService: fetches the URL into the file (one retry on failure) and
 * reports start, retry, progress, success or failure through the dispatcher.
 */
final class DownloadTask implements Runnable {
    interface Listener {
        void onStart(String url, long size);

        void onRetry(String url);

        void onProgress(String url, long total, long size);

        void onSuccess(String url, File file);

        void onFailure(String url, int code, String message);
    }

    private final String url;
    private final File file;
    private final Listener listener;
    private final CallbackDispatcher dispatcher;

    DownloadTask(String url, File file, Listener listener, CallbackDispatcher dispatcher) {
        this.url = url;
        this.file = file;
        this.listener = listener;
        this.dispatcher = dispatcher;
    }

    Listener getListener() {
        return listener;
    }

    String getKey() {
        return url;
    }

    File getResult() {
        return file;
    }

    @Override
    public void run() {
        // If attempt 0 fails, onRetry is posted and the loop goes round again. If attempt 1 fails,
        // the failure is posted, so two timeouts give retry, then failure(-1, exception text).
        // Only an IOException leads to retry or failure.
        for (int attempt = 0; ; attempt++) {
            try {
                fetch();
                dispatcher.postSuccess(this);
                return;
            } catch (IOException e) {
                if (attempt > 0) {
                    dispatcher.postFailure(this, -1, String.valueOf(e));
                    return;
                }
                dispatcher.postRetry(this);
            }
        }
    }

    private void fetch() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            // Any status other than 200 counts as a failed attempt, the same as a network error.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // This is -1 when the server sends no length, and it is passed on unchanged to the
            // start and progress posts.
            long total = connection.getContentLength();
            dispatcher.postStart(this, total);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long size = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    size += n;
                    // One progress post per buffer read, each read up to 8 KB.
                    dispatcher.postProgress(this, total, size);
                }
            }
        } finally {
            connection.disconnect();
        }
    }
}
