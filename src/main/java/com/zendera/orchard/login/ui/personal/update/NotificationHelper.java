/*
 * Owns a single ongoing, low-importance notification. The constructor creates the channel on
 * Android O and later and prepares one reusable builder. updateProgress rewrites the builder's
 * text and bar and reposts it, and cancel removes it. Because the id is constant, each update
 * replaces the previous notification rather than adding another.
 */
package com.zendera.orchard.login.ui.personal.update;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.zendera.orchard.R;

/**
 * The download-progress notification of DownloadService.
 */
public class NotificationHelper {
    private static final int NOTIFICATION_ID = 0x55;
    private static final String CHANNEL_ID = "app_update";
    private final NotificationManager manager;
    private final NotificationCompat.Builder builder;

    public NotificationHelper(Service service) {
        manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating a channel whose id already exists leaves its
        // importance unchanged, so constructing the helper again is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    service.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        // setOnlyAlertOnce keeps repeated progress posts silent after the first one, and
        // setOngoing keeps the user from swiping the notification away.
        builder = new NotificationCompat.Builder(service, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_logo)
                .setContentTitle(service.getString(R.string.app_name))
                .setOnlyAlertOnce(true)
                .setOngoing(true);
    }

    public void updateProgress(int progress) {
        // Max is fixed at 100, so progress is a percentage from 0 to 100. For example, 42 shows
        // 42% and a bar 42/100 full.
        builder.setContentText("正在下载新版本 " + progress + "%").setProgress(100, progress, false);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public void cancel() {
        manager.cancel(NOTIFICATION_ID);
    }
}
