/*
 * Posts or removes a single ongoing notification with a custom layout, based on a saved switch
 * under the "Notify_Switch" key. switchNotify saves the switch first and then calls
 * showNotification or cancleNotification. showNotification reads the switch again and builds the
 * notification in a way that suits the SDK level. Showing and cancelling share one fixed ID, which
 * is also used as the request code of the tap PendingIntent.
 */
package com.zendera.orchard.notify

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.zendera.module_base.utils.MultiChannelSharedUtil
import com.zendera.orchard.GameApplication
import com.zendera.orchard.R

//通知栏管理工具
class NotifycationUtil(private var mContext: Context) {


    private var notificationManager: NotificationManager
    /**
     * Every show replaces the same posted notification and every cancel removes it, because both
     * use this one ID.
     */
    private val NOTIFICATION_ID = Integer.MIN_VALUE
    private var notification: Notification? = null


    fun switchNotify(open:Boolean){
        // The value must be saved before showNotification runs, because that method reads this key
        // again and returns early when it is false.
        MultiChannelSharedUtil.setParam(mContext,"Notify_Switch",open)
        if (open){
            showNotification()
        }else{
            cancleNotification()
        }
    }

    fun isNotifyOpen():Boolean{
        // Defaults to true, so notifications count as enabled until the user turns them off.
        return MultiChannelSharedUtil.getParam(mContext,"Notify_Switch",true) as Boolean
    }

    init {
        notificationManager = mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    //默认的通知栏
    fun showNotification() {
        // Checking the switch here as well makes direct callers of showNotification follow the
        // user's choice.
        val notifyOpen = MultiChannelSharedUtil.getParam(mContext,"Notify_Switch",true) as Boolean
        if (!notifyOpen){
            return
        }
        // Android O and later require a channel. Creating a channel again with the same ID only
        // updates its name and description, so calling this on every show does no harm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel =  NotificationChannel("farm_game",mContext.getString(R.string.app_name),
                NotificationManager.IMPORTANCE_DEFAULT)
            channel.description = "通知栏"
            channel.enableLights(false)
            channel.enableVibration(false)
            // The channel has no sound, lights or vibration, so the persistent notification stays
            // silent.
            channel.setSound(null, null)
            channel.vibrationPattern = longArrayOf(0)
            notificationManager.createNotificationChannel(channel)
            notification = NotificationCompat.Builder(mContext, "farm_game")
                .setSmallIcon(R.mipmap.ic_logo)
                .setContentIntent(defaultIntent)
                .setCustomContentView(contentViewSmall)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setWhen(System.currentTimeMillis())
                .setOngoing(true)
                .setChannelId(channel.id)
                .build()

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = NotificationCompat.Builder(mContext,"farm_game")
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_logo)
                .setContentIntent(defaultIntent)
                .setCustomContentView(contentViewSmall)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setDefaults(8)
                .setOngoing(true)
                .setSound(null)
                .build()
        } else {
            notification = NotificationCompat.Builder(mContext,"farm_game")
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_logo)
                .setContentIntent(defaultIntent)
                .setContent(contentViewSmall)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setDefaults(8)
                .setOngoing(true)
                .setSound(null)
                .build()
        }
        notificationManager.notify(NOTIFICATION_ID, notification)
    }

    //取消
    fun cancleNotification() {
        notificationManager.cancel(NOTIFICATION_ID)
    }


    //默认通知栏点击事件: NotificationReceiver opens the top screen, or starts the app if it is not running.
    private val defaultIntent: PendingIntent
        get() {
            val app = GameApplication.getApplication()
            // FLAG_UPDATE_CURRENT reuses the existing PendingIntent for this request code and
            // updates its data instead of making a new one.
            return PendingIntent.getBroadcast(app, NOTIFICATION_ID, Intent(app, NotificationReceiver::class.java), PendingIntent.FLAG_UPDATE_CURRENT)
        }

    //通知栏
    private val contentViewSmall: RemoteViews
        get() {
            //以下为自定xml 布局方式
            val contentView = RemoteViews(mContext.packageName, R.layout.notify_game)
            // A new RemoteViews is inflated on each access.
            return contentView
        }
}
