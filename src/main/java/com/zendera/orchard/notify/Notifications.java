/*
 * Builds and posts a single ongoing notification with a custom layout; tapping it launches the
 * app. On Android O and later it uses a silent channel, created once per instance and registered
 * on every call. Older versions attach the custom view through setCustomContentView, or through
 * setContent before Jelly Bean. Every call posts under the same id, so each new call replaces the
 * earlier notification instead of adding another.
 */
package com.zendera.orchard.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.zendera.orchard.GameApplication;
import com.zendera.orchard.R;

public class Notifications {

    private final static String TAG = "NotificationUtil";
    private NotificationManager notificationManager;
    /**
     * Holds the most recently built notification, which showNotification also returns.
     */
    private Notification notification;
    /**
     * Used both as the notification id and as the PendingIntent request code.
     */
    private final static int NOTIFICATION_ID = 0x80000000;


    private Context mContext;
    NotificationCompat.Builder builder;
    NotificationChannel mChannel;


    public Notifications(Context context) {
        this.mContext = context;
        notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 通知栏
     */
    public Notification showNotification() throws Exception {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel object is built only once per instance, and later calls reuse it.
            if (mChannel == null) {
                mChannel = new NotificationChannel("farm_game", mContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
                mChannel.setDescription("通知栏");
                mChannel.enableLights(false);
                mChannel.enableVibration(false);
                //关闭声音
                mChannel.setSound(null, null);
                //震动设置为 0
                mChannel.setVibrationPattern(new long[]{0});
            }

            // Creating a channel whose id already exists doesn't add a second one, so calling this
            // on every show still leaves a single channel.
            notificationManager.createNotificationChannel(mChannel);

            // The builder uses the same "farm_game" id as the channel, so the notification is
            // posted into that channel.
            builder = new NotificationCompat.Builder(mContext, "farm_game");

            // An ongoing notification can't be swiped away by the user, and the custom RemoteViews
            // replace the default content area.
            notification = builder
                    .setSmallIcon(R.mipmap.ic_logo)
                    .setContentIntent(getDefaultIntent())
                    .setCustomContentView(getContentViewSmall())
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setWhen(System.currentTimeMillis())
                    .setOngoing(true)
                    .setChannelId(mChannel.getId())
                    .build();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Below Android O the channel id is ignored, and sound is muted per notification with
            // setSound(null) rather than through a channel.
            notification = new NotificationCompat.Builder(mContext, "farm_game")
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.ic_logo)
                    .setContentIntent(getDefaultIntent())
                    .setCustomContentView(getContentViewSmall())
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setDefaults(NotificationCompat.FLAG_ONLY_ALERT_ONCE)
                    .setOngoing(true)
                    .setSound(null)
                    .build();
        } else {
            notification = new NotificationCompat.Builder(mContext, "farm_game")
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.ic_logo)
                    .setContentIntent(getDefaultIntent())
                    .setContent(getContentViewSmall())
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setDefaults(NotificationCompat.FLAG_ONLY_ALERT_ONCE)
                    .setOngoing(true)
                    .setSound(null)
                    .build();
        }

        // Posting with the fixed id replaces any notification this class posted before.
        notificationManager.notify(NOTIFICATION_ID, notification);
        return notification;
    }

    private PendingIntent getDefaultIntent() {
        // Uses the app's own launcher intent, so a tap opens the app the same way as its icon.
        Intent intent = GameApplication.getApplication().getPackageManager().getLaunchIntentForPackage(GameApplication.getApplication().getPackageName());
        // With FLAG_UPDATE_CURRENT, the PendingIntent for this request code is reused and its
        // extras are updated on each call.
        return PendingIntent.getActivity(GameApplication.getApplication(), NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }


    private RemoteViews getContentViewSmall() {
        // Builds a fresh RemoteViews from the notify_game layout on each call; no views in it are
        // filled in here.
        RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.notify_game);
        return remoteViews;
    }
}
