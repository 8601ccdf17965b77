/*
 * Each change notification runs a DownloadManager query for the one id given to setDownloadId and
 * sends that row's bytes, total and status to the handler. The handler also delivers the
 * notifications, since it is passed to super. The id is 0 until setDownloadId is called.
 */
package com.zendera.module_base.downloader;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

/**
 * Watches the downloads table and posts the progress of one download to the handler:
 * what = download id, arg1 = bytes so far, arg2 = total bytes, obj = DownloadManager status.
 */
public class DownloadChangeObserver extends ContentObserver {

    private final Context context;
    private final Handler handler;
    private int downloadId;

    public DownloadChangeObserver(Context context, Handler handler) {
        super(handler);
        this.context = context;
        this.handler = handler;
    }

    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    @Override
    public void onChange(boolean selfChange) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // try-with-resources closes the cursor after each query.
        try (Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(downloadId))) {
            // If there is no row, for an unknown or removed id, nothing is sent.
            if (cursor != null && cursor.moveToFirst()) {
                int soFar = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                int total = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                // For example, 512 of 2048 bytes while running gives what=id, arg1=512, arg2=2048
                // and obj=STATUS_RUNNING as an Integer.
                handler.sendMessage(handler.obtainMessage(downloadId, soFar, total, status));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
