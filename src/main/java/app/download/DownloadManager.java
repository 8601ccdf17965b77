/*
 * Starts APK downloads from ad data, shows their progress in a status-bar notification, and
 * installs the file when the download completes. startDownload builds a DownloadInfo2 from the ad
 * and hands it to DownloadCenter. It then starts a DownloadThread, stored in the static tasks
 * table under the file name, which only polls the info's percent and repaints the notification.
 * init registers a DownloadCenter listener so start, success and failure come back here. Success
 * calls stopTask, which ends the polling thread and triggers installApk; failure goes through
 * cancelDownload, which drops the entry and deletes the file. getInstance (which runs init) has to
 * be called before downloads so those callbacks have somewhere to go.
 */
package app.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.dranero.adcommon.ads.adbean.AdEmarNativeInfoDataImp;
import com.dranero.adcommon.utils.ApkFileUtils;
import com.dranero.adcommon.utils.SdcardUtil;
import com.dranero.adcommon.utils.SecurityUtils;
import com.dranero.adcommon.utils.StringUtils;
import com.dranero.sspsdk.sdk.SdkManager;

import java.io.File;
import java.util.Hashtable;
import java.util.UUID;

import app.listener.DownloadListener;
import app.log.Logger;

/**
 * APK 下载与通知栏进度管理
 */
public class DownloadManager {
    /**
     * Notification threads keyed by file name, shared by startTask, stopTask and cancelDownload;
     * Hashtable synchronizes each call, and stopTask also locks on it for its lookup. Putting a
     * second thread under the same file name replaces the table entry.
     */
    static final Hashtable<String, DownloadThread> tasks = new Hashtable<String, DownloadThread>();
    // 单例
    private static final DownloadManager instance = new DownloadManager();

    private DownloadManager() {
    }
    /**
     * Optional receiver for cancel notices; cancelDownload posts the app name to it.
     */
    private Handler handler;

    /**
     * Returns the one shared instance. A non-null handler replaces the stored one, while null
     * keeps whatever was set before. init runs on every call, so the DownloadCenter listener is
     * set again each time.
     */
    public static DownloadManager getInstance(Context context, Handler handler) {
        if (handler != null) {
            instance.setHandler(handler);
        }
        instance.init(context);
        return instance;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * The path is savePath and fileName joined directly, so it names the file only when savePath
     * ends with a separator. Failures from the delete or from DownloadCenter are printed and
     * swallowed.
     */
    public static void deleteDownload(DownloadInfo2 downloadInfo) {
        try {
            String localFileName = downloadInfo.getSavePath() + downloadInfo.getFileName();
            ApkFileUtils.deleteApkFile(localFileName);
            DownloadCenter.getInstance().removeTask(downloadInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs on a new thread. It sets running to false so the notification loop exits and cancels
     * its notification. For status 0 or 1 it drops the entry and deletes the download; status 1 is
     * also reset to 0. The handler, if any, gets a Message with what 0 and the app name as obj. An
     * unknown file name does nothing, and exceptions are ignored.
     */
    public void cancelDownload(final int downID, final String fileName) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    DownloadThread task = tasks.get(fileName);
                    if (task != null) {
                        task.running = false;
                        if (task.info.getStatus() == 0) {
                            tasks.remove(fileName);
                            DownloadManager.deleteDownload(task.info);
                        }
                        if (task.info.getStatus() == 1) {
                            tasks.remove(fileName);
                            DownloadManager.deleteDownload(task.info);
                            task.info.setStatus(0);
                        }
                        if (DownloadManager.this.handler != null) {
                            Message msg = new Message();
                            msg.obj = task.info.getAppName();
                            DownloadManager.this.handler.sendMessage(msg);
                        }
                        tasks.remove(fileName);
                    }
                } catch (Exception exception) {

                }
            }
        }).start();
    }

    /**
     * Routes DownloadCenter callbacks: start goes to notifyStart, success to onDownloadFinished,
     * failure to cancelDownload with id 0.
     */
    public void init(Context context) {
        DownloadCenter.getInstance().setListener(new DownloadCenter.DownloadCenterListener() {
            @Override
            public void onDownloadStart(DownloadInfo2 info) {
                notifyStart(info);
            }

            @Override
            public void onDownloadSuccess(DownloadInfo2 info) {
                onDownloadFinished(info);
            }

            @Override
            public void onDownloadFailed(DownloadInfo2 info) {
                cancelDownload(0, info.getFileName());
            }
        });
    }

    /**
     * 通知开始下载
     */
    public void notifyStart(DownloadInfo2 downloadPack) {
        // The listener is optional; without one the start is not reported.
        if (downloadPack.getListener() != null) {
            downloadPack.getListener().notifyDownloadStart();
        }
    }

    /**
     * 通知下载完成监听者
     */
    public void onDownloadFinished(DownloadInfo2 downloadPack) {

        try {
            // stopTask ends polling and starts the install before the listener hears of the
            // finish. Because both share one catch, an exception in stopTask also skips
            // notifyDownloadFinish. The log line runs either way.
            stopTask(downloadPack.getFileName());
            if (downloadPack.getListener() != null) {
                downloadPack.getListener().notifyDownloadFinish();
            }

        } catch (Exception e) {

        }
        Log.e("finishedDownload", "下载完成fileName=" + downloadPack.getFileName());
    }

    /**
     * 开始下载并安装
     *
     * @param context     Context
     * @param addition    广告数据
     * @param dismiss     下载监听
     * @return true or false
     */
    public boolean startDownload(Context context, AdEmarNativeInfoDataImp addition, final DownloadListener dismiss) {
        // 创建下载实体并下载后开始安装
        DownloadInfo2 downloadPack = createDownloadInfo(context, addition);
        // null means the ad had no click URL.
        if (downloadPack == null) {
            return false;
        }
        // 添加下载任务并开始执行下载

        try {
            downloadPack.setListener(dismiss);
            // The notification thread starts only when DownloadCenter accepts the task. A refused
            // task still returns true, and only an exception gives false.
            if (DownloadCenter.getInstance().addTask(downloadPack, context)) {
                startTask(context, downloadPack, false);
                Toast.makeText(context, downloadPack.getAppName() + "准备下载, 请稍候...", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 创建下载实体
     *
     * @param context
     * @param addition 广告数据
     * @return DownloadInfo2
     */
    private static DownloadInfo2 createDownloadInfo(Context context,
                                                    AdEmarNativeInfoDataImp addition) {
        DownloadInfo2 downloadInfo = new DownloadInfo2();
        String url = null;
        // The ad's click URL is the download address; without it no download entry is made.
        if (!StringUtils.isEmpty(addition.getClick_url())) {
            // 下载地址
            url = addition.getClick_url();
        } else {
            return null;
        }
        // 下载APP名称
        String appName = addition.getTitle();
        // 下载文件名
        String fileName = null;
        try {
            // A package name gives a stable name such as "com.example.app.apk". Otherwise a digest
            // of the URL is used, so the same URL maps to the same file and a later download can
            // resume it. The UUID fallback gives a fresh name every time, so that file is never
            // resumed.
            if (!StringUtils.isEmpty(addition.getPackageName())) {
                fileName = addition.getPackageName() + ".apk";
            } else {
                String MD5 = SecurityUtils.getMD5(url, false, 16);
                fileName = MD5 + ".apk";
            }
        } catch (Exception e) {
            e.printStackTrace();
            fileName = UUID.randomUUID().toString() + ".apk";
        }
        // 下载文件保存路径
        String savePath = SdcardUtil.getAppDownloadPath(context);
        downloadInfo.setUrl(url);
        downloadInfo.setFileName(fileName);
        downloadInfo.setAppName(appName);
        downloadInfo.setSavePath(savePath);
        downloadInfo.setFeedbackUrl(addition.getFeedback_down_address());
        return downloadInfo;
    }


    /**
     * Registers the thread before starting it, so stopTask can find it. With isUpgrade true the
     * thread is registered but not started: no notification appears, yet stopTask can still end it
     * and install. A null app name shows an empty toast.
     */
    public static void startTask(Context context, DownloadInfo2 info1, boolean isUpgrade) {
        DownloadThread task = new DownloadThread(context, info1);
        tasks.put(info1.getFileName(), task);
        if (isUpgrade == false) {
            Toast.makeText(context, info1.getAppName() == null ? "" : info1.getAppName() + "准备下载, 请稍候...", Toast.LENGTH_SHORT).show();
            task.start();
        }
    }

    /**
     * 停止指定下载
     */
    public static void stopTask(String fileName) {
        if (tasks != null) {
            // Locks the table for the lookup. stopDownload marks the info finished (status 2) and
            // starts the install.
            synchronized (tasks) {
                if (tasks.size() > 0) {
                    DownloadThread task = tasks.get(fileName);
                    task.stopDownload();
                }
            }
        }
    }

    public static void installApk(Context context, DownloadInfo2 info1) {
        if (info1 == null) {
            return;
        }
        // Unlike deleteDownload, this joins the directory and file name with a separator. The
        // install start is reported only when newInstallApk returns true.
        String localFileName = info1.getSavePath() + File.separator + info1.getFileName();
        Logger.log("NotifyDownloadManager", "localFileName=" + localFileName);
        if (ApkFileUtils.newInstallApk(context, localFileName)) {
            SdkManager.getInstance().reportStartInstall();
        }
    }

    /**
     * Does not transfer bytes: it reads info's percent, which DownloadTask updates, and mirrors it
     * in a notification until running turns false.
     */
    public static class DownloadThread extends Thread {
        /**
         * Written by other threads (cancelDownload's worker and stopDownload) and read once per
         * loop pass.
         */
        public boolean running = true;// 是否在运行
        public DownloadInfo2 info;
        private Context context;
        private NotificationManager notificationManager;

        public DownloadThread(Context context, DownloadInfo2 info) {
            this.context = context;
            this.info = info;
            notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }

        @Override
        public void run() {
            try {
                // 以下载信息的hashcode作为通知的唯一标示
                final int notifyId = info.hashCode();
                Notification.Builder builder;
                // On API 26 and later, a builder must name an existing channel; the channel id
                // here has to match the "default" used by the builder below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel channel = new NotificationChannel("default",
                            "默认通知", NotificationManager.IMPORTANCE_LOW);
                    notificationManager.createNotificationChannel(channel);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    builder = new Notification.Builder(context, "default");
                } else {
                    builder = new Notification.Builder(context);
                }
                builder.setSmallIcon(android.R.drawable.stat_sys_download);
                // 点击通知后自动清除
                builder.setAutoCancel(true);
                builder.setWhen(System.currentTimeMillis());
                // 通知可被用户清除
                builder.setOngoing(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    builder.setPriority(Notification.PRIORITY_LOW);
                }
                // Tapping broadcasts a cancel action carrying the notification id; the receiver is
                // registered elsewhere. FLAG_UPDATE_CURRENT refreshes the extras of an existing
                // PendingIntent with the same request code, and FLAG_IMMUTABLE is required from
                // API 31.
                Intent Clear_itnent = new Intent("com.dranero.escore.sdk.NOTIFY_CANCEL");
                Bundle bundle = new Bundle();
                bundle.putString("notify_clear", "notify_clear_all");
                bundle.putInt("notify_clear_id", notifyId);
                Clear_itnent.putExtras(bundle);

                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notifyId, Clear_itnent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                builder.setContentIntent(pendingIntent);
                // 定时更新通知进度
                for (; ; ) {
                    // It sleeps before each repaint, so one more repaint happens after running
                    // turns false. For example, a stop at 1.2 s leaves a final repaint near 1.5 s,
                    // after which the loop exits.
                    SystemClock.sleep(500);
                    String text = "正在下载, 当前已下载" + info.getPercent() + "%";
                    builder.setContentTitle(info.getFileName())
                            .setContentText(text);
                    notificationManager.notify(notifyId, builder.getNotification());
                    if (!running) {
                        break;
                    }
                }
                if (!running) {
                    // Removes the notification after that last repaint, so a finished download
                    // leaves no progress entry behind.
                    notificationManager.cancel(notifyId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 停止下载
         */
        private void stopDownload() {
            try {
                // Clearing running first lets the notification loop end on its next pass.
                running = false;
                if (info.getStatus() != 2) {
                    info.setStatus(2);
                }
                // For save paths under a /data/ directory, chmod 775 is run on the directory and
                // then on savePath+fileName (joined without a separator). exec does not wait for
                // the process, so the install may start before the mode changes. Each failure is
                // printed and ignored.
                if (info.getSavePath().contains("/data/")) {
                    // 停止线程时修改下文件权限
                    String command = "chmod 775 " + info.getSavePath();
                    Runtime runtime = Runtime.getRuntime();
                    try {
                        runtime.exec(command);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String command1 = "chmod 775 " + info.getSavePath() + info.getFileName();
                    Runtime runtime1 = Runtime.getRuntime();
                    try {
                        runtime1.exec(command1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Installing here means every stop triggers an install, and not only a successful
                // finish.
                installApk(context, info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
