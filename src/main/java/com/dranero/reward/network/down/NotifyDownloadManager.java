/*
 * Turns a URL into an APK download task, rejects a URL that is already downloading by keeping the
 * MD5 of each active URL, and shows a progress notification for each task on its own thread.
 * download() builds a DownloadInfo, hands it to DownloadManager and registers a NotifyThread under
 * the info's id in the static notifyList. finishedDownload() or notifyCancle() later stop that
 * thread: finishing marks the task downloaded and starts installation, while cancelling deletes
 * the partial file and task and sends the app name to the handler. Every getInstance call rewrites
 * the shared singleton's context and other fields.
 */
package com.dranero.reward.network.down;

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

import com.dranero.reward.EmarConstance;
import com.dranero.reward.util.ApkFileUtils;
import com.dranero.reward.util.EmarLogger;
import com.dranero.reward.util.SdcardUtil;
import com.dranero.reward.util.SecurityUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.UUID;

public class NotifyDownloadManager {
    private static final String TAG = "NotifyDownloadManager";
    /**
     * MD5 digests of the URLs currently in progress; a digest is added before the task is
     * submitted and removed when submission fails, the download finishes or it is cancelled.
     */
    private List<String> downloadList = new ArrayList<String>();
    private Context context;
    private Handler handler;
    /**
     * Progress threads keyed by DownloadInfo id, shared by the static methods; Hashtable
     * synchronizes single calls, and notifyDownloaded also locks on the map itself.
     */
    static final Hashtable<Long, NotifyThread> notifyList =
            new Hashtable<Long, NotifyThread>();
    private String indexValue;
    private String catagory;
    /**
     * Created eagerly; all getInstance overloads return this same object after updating its
     * fields.
     */
    private static final NotifyDownloadManager instance = new NotifyDownloadManager();

    private NotifyDownloadManager() {
    }

    /**
     * A null handler keeps the one set by an earlier call, while the context is always replaced,
     * so cancel messages go to whichever handler was last non-null.
     */
    public static NotifyDownloadManager getInstance(Context context, Handler handler) {
        if (handler != null) {
            instance.setHandler(handler);
        }
        instance.setContext(context);
        return instance;
    }

    public static NotifyDownloadManager getInstance(Context context, Handler handler, String indexValue) {
        if (handler != null) {
            instance.setHandler(handler);
        }
        instance.setIndexValue(indexValue);
        instance.setContext(context);
        return instance;
    }

    public static NotifyDownloadManager getInstance(Context context, Handler handler, String indexValue, String catagory) {
        if (handler != null) {
            instance.setHandler(handler);
        }
        instance.setContext(context);
        instance.setIndexValue(indexValue);
        instance.setCatagory(catagory);
        return instance;
    }

    public void setIndexValue(String indexValue) {
        this.indexValue = indexValue;
    }

    public void setCatagory(String catagory) {
        this.catagory = catagory;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Clears the URL's digest and reports failure to the listener right away on the caller's
     * thread, then stops and cleans up the progress thread on a new background thread.
     */
    public void notifyCancle(final DownloadInfo info, int type, String categoryName) {
        try {
            if (downloadList.contains(SecurityUtils.MD5(info.getUrl()))) {
                downloadList.remove(SecurityUtils.MD5(info.getUrl()));
            }
            if (info.getNotifyListener() != null) {
                info.getNotifyListener().notifyDownloadFinish(false);
            }

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        NotifyThread nt = notifyList.get(info.getId());
                        if (nt != null) {
                            // Clearing the flag makes the NotifyThread loop exit after its current
                            // 100 ms sleep and remove its notification.
                            nt.notifyRunningFlag = false;

                            if (nt.wallInfo.getDownloadState() == EmarConstance.AppStateConstants.APP_UNDO) {
                                notifyList.remove(info.getId());
                                deleteDownloadingTask(nt.wallInfo);
                            }

                            // The state is read again here, so a task already in APP_UNDO was
                            // handled above and skips this block; a downloading task is deleted
                            // and then set back to APP_UNDO.
                            if (nt.wallInfo.getDownloadState() == EmarConstance.AppStateConstants.APP_DOWNLOADING) {
                                notifyList.remove(info.getId());
                                deleteDownloadingTask(nt.wallInfo);
                                nt.wallInfo.setDownloadState(EmarConstance.AppStateConstants.APP_UNDO);
                            }
                            // Only obj is filled, with the app name, so receivers can tell which
                            // download was cancelled only by that name.
                            if (handler != null) {
                                Message message = new Message();
                                message.obj = nt.wallInfo.getName();
                                handler.sendMessage(message);
                            }
                            // Removes the entry even when the state was neither UNDO nor
                            // DOWNLOADING, so a cancelled thread never stays in the map.
                            notifyList.remove(info.getId());
                        }
                    } catch (Exception e) {
                    }

                }
            }).start();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The file path is the destination concatenated directly with the file name; errors from
     * either step are printed and not rethrown.
     */
    public static void deleteDownloadingTask(DownloadInfo wallInfo) {
        try {
            ApkFileUtils.deleteApkFile(wallInfo.getDestination()
                    + wallInfo.getFileName());
            DownloadManager.getInstance().delDownTask(wallInfo);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the URL is not already in progress and DownloadManager accepts the
     * task; a duplicate URL shows a "please wait" toast and returns false without submitting
     * anything.
     */
    public boolean download(Context context, String adInfo, DownloadFinishNotifyListener notifyListener) {

        DownloadInfo downloadInfo = adInfo2DownloadInfo(context, adInfo);

        if (downloadInfo == null) {
            return false;
        }
        try {
            // Example: a second call with the same URL while the first is running finds an equal
            // digest in the loop and returns false at the toast.
            if (downloadList != null && downloadList.size() == 0) {
                downloadList.add(SecurityUtils.MD5(downloadInfo.getUrl()));
            } else {
                for (String md5 : downloadList) {
                    if (md5.equals(SecurityUtils.MD5(downloadInfo.getUrl()))) {
                        Toast.makeText(context, downloadInfo.getName() + "下载中...请耐心等待",
                                Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
                downloadList.add(SecurityUtils.MD5(downloadInfo.getUrl()));
            }

            downloadInfo.setNotifyListener(notifyListener);
            if (DownloadManager.getInstance().addDownloadTask(downloadInfo, context)) {//先判断是否重复下载，再添加下载。下载也会重复判断一次。

                // With silent set to false the progress thread is started here.
                notifyDownload(context, downloadInfo, false);
                Toast.makeText(context, downloadInfo.getName() + "准备下载, 请稍候...",
                        Toast.LENGTH_SHORT).show();

            } else {
                // Removing the digest on rejection lets a later call with the same URL try again.
                downloadList.remove(SecurityUtils.MD5(downloadInfo.getUrl()));
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Each call gives a fresh random UUID file name, so the same URL downloaded twice goes to
     * different files; the display name is a fixed string.
     */
    public static DownloadInfo adInfo2DownloadInfo(Context context, String adInfo) {
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setUrl(adInfo);
        downloadInfo.setFileName(UUID.randomUUID().toString() + ".apk");
        downloadInfo.setDestination(SdcardUtil.getAppDownloadPath(context));
        downloadInfo.setName("易购宝贝");
        return downloadInfo;
    }

    /**
     * Registers the thread under the info's id, replacing any earlier thread with that id; a
     * silent task is registered but never started, so it shows no notification, yet
     * notifyDownloaded can still run its finish() and install.
     */
    public static void notifyDownload(Context context, DownloadInfo wallInfo, boolean silent) {
        NotifyThread notifyThread = new NotifyThread(context, wallInfo);
        notifyList.put(wallInfo.getId(), notifyThread);
        if (!silent) {
            Toast.makeText(
                    context,
                    ((wallInfo.getName() == null) ? "" : wallInfo.getName()
                            + "准备下载, 请稍候..."), Toast.LENGTH_SHORT).show();
            notifyThread.start();
        }
    }

    /**
     * If notifyDownloaded throws, the catch skips removing the digest and the listener callback,
     * but the log line below still runs because it sits outside the try.
     */
    public void finishedDownload(DownloadInfo downloadInfo) {
        try {
            notifyDownloaded(downloadInfo.getId());
            if (downloadList.contains(SecurityUtils.MD5(downloadInfo.getUrl()))) {
                downloadList.remove(SecurityUtils.MD5(downloadInfo.getUrl()));
            }
            if (downloadInfo.getNotifyListener() != null) {
                downloadInfo.getNotifyListener().notifyDownloadFinish(true);
            }
            downloadInfo.isRewardVideoDownload();

        } catch (Exception e) {
        }
        Log.d("finishedDownload", "下载完成fileName=" + downloadInfo.getFileName());
    }

    /**
     * finish() runs on the caller's thread while holding the map's lock; when the map is non-empty
     * but has no entry for id, get returns null and the resulting exception reaches the caller.
     */
    public static void notifyDownloaded(long id) {
        if (notifyList != null) {
            synchronized (notifyList) {
                if (notifyList.size() > 0) {
                    NotifyThread notifyThread = notifyList.get(id);
                    notifyThread.finish();
                }
            }
        }

    }

    /**
     * Returns false for null info; otherwise builds destination + separator + file name and
     * returns ApkFileUtils.installApk's result.
     */
    public static boolean installApk(Context context, DownloadInfo wallInfo) {
        if (wallInfo == null) {
            return false;
        }

        String localFileName = wallInfo.getDestination() + File.separator
                + wallInfo.getFileName();
        EmarLogger.d("NotifyDownloadManager", "localFileName=" + localFileName);
        return ApkFileUtils.installApk(context, localFileName);
    }

    /**
     * Reposts the progress notification about every 100 ms until notifyRunningFlag is cleared by
     * notifyCancle or finish from another thread.
     */
    public static class NotifyThread extends Thread {
        private Context context;
        public DownloadInfo wallInfo;
        public boolean notifyRunningFlag = true;
        private NotificationManager nfm;

        public NotifyThread(Context context, DownloadInfo wallInfo) {
            this.context = context;
            this.wallInfo = wallInfo;
            nfm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }

        @Override
        public void run() {
            try {
                Notification.Builder builder = null;
                // API 26 and above need a channel for the notification; low importance keeps the
                // repeated updates silent.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    String channel_download="download";
                    NotificationChannel notificationChannel = new NotificationChannel(channel_download, "下载", NotificationManager.IMPORTANCE_LOW);
                    nfm.createNotificationChannel(notificationChannel);
                    builder = new Notification.Builder(context, channel_download);
                }else{
                    builder = new Notification.Builder(context);
                }
                builder.setSmallIcon(android.R.drawable.stat_sys_download);
                builder.setAutoCancel(true);

                // The DownloadInfo hashCode serves as both notification id and PendingIntent
                // request code, so each task updates only its own notification.
                int id = wallInfo.hashCode();
                Intent intent = new Intent(
                        "com.dranero.escore.sdk.NOTIFY_DOWNLOADING_CANCEL");
                Bundle bd = new Bundle();
                bd.putInt("notify_downloading_id", id);
                intent.putExtras(bd);

                Intent intentClear = new Intent("com.dranero.escore.sdk.NOTIFY_CANCEL");
                Bundle bundle = new Bundle();
                bundle.putString("notify_clear", "notify_clear_all");
                bundle.putInt("notify_clear_id", id);
                intentClear.putExtras(bundle);

                // Tapping the notification broadcasts NOTIFY_CANCEL carrying the id;
                // FLAG_IMMUTABLE is required for PendingIntents on API 31 and above.
                builder.setContentIntent(PendingIntent.getBroadcast(context,
                        id, intentClear, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                builder.setOnlyAlertOnce(true);

                // A do-while posts at least one update even if the flag was already cleared at
                // start; with a percent of 42 the text reads the fixed prefix followed by "42%".
                do {

                    SystemClock.sleep(100);
                    String desc = "正在下载"

                            + ", 当前已下载"
                            + wallInfo.getPercent() + "%";

                    builder.setContentTitle(wallInfo.getName()).setContentText(
                            desc);

                    Notification notification = builder.getNotification();
                    nfm.notify(id, notification);

                } while (notifyRunningFlag);

                // Always true once the loop ends, so the notification is removed on both finish
                // and cancel.
                if (!notifyRunningFlag) {
                    nfm.cancel(id);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public DownloadInfo getWallInfo() {
            return wallInfo;
        }

        /**
         * Runs on the thread that calls notifyDownloaded, not on this thread; it stops the loop,
         * marks the task APP_DOWNLOADED and then installs.
         */
        private void finish() {
            try {
                notifyRunningFlag = false;

                if (wallInfo.getDownloadState() != EmarConstance.AppStateConstants.APP_DOWNLOADED) {
                    wallInfo.setDownloadState(EmarConstance.AppStateConstants.APP_DOWNLOADED);
                }
                // For destinations under /data/, chmod 775 gives other users read and execute on
                // the directory and the file; a failing chmod is only printed and installation is
                // still attempted.
                if (wallInfo.getDestination().contains("/data/")) {
                    String command = "chmod 775 " + wallInfo.getDestination();
                    Runtime runtime = Runtime.getRuntime();
                    try {
                        runtime.exec(command);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    command = "chmod 775 " + wallInfo.getDestination()
                            + wallInfo.getFileName();
                    runtime = Runtime.getRuntime();
                    try {
                        runtime.exec(command);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                installApk(context, wallInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
