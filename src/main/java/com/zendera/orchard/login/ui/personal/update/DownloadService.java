/*
 * Downloads an APK from the URL in the start intent into the app's cache directory on the
 * IntentService worker thread. Two extras decide how the result is reported. With forceUpdate
 * equal to 1, progress and the outcome go out as ACTION_DOWNLOAD broadcasts carrying curProgress.
 * Otherwise, with isSilent, the finished file is announced through ACTION_DOWNLOAD_SILENT.
 * Otherwise a notification shows progress and the APK is installed once it is done. A
 * "cancle_update" broadcast received while the copy loop runs stops the download and removes the
 * partial file.
 */
package com.zendera.orchard.login.ui.personal.update;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.zendera.module_base.utils.LogUtils;
import com.zendera.orchard.login.ui.personal.vo.UpdateVo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends IntentService {

    private static final String TAG = "DownloadService";
    /**
     * Each read moves at most 10240 bytes, so a 1,000,000-byte file takes about a hundred reads,
     * and each read is a chance to notice a cancel.
     */
    private final static int BUFFER_SIZE = 1024 * 10;
    private UpdateVo updateVo;

    public DownloadService(){
        super("DownloadService");
    }

    private Intent broadcastIntent;
    /**
     * Set on the receiver side and read by the copy loop before each read; once it is true, the
     * loop exits and the cancel branch deletes the file.
     */
    private boolean isCancle = false;
    private boolean isSilent = false;
    private BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.d(TAG,"stopReceiver");
            // the receiver is unregistered by unRegister() once the download loop ends
            isCancle = true;
        }
    };

    /**
     * Called only from the finally block, so it runs only for intents that passed the empty-URL
     * check, which is where the receiver gets registered.
     */
    private void unRegister() {
        if (stopReceiver != null) {
            unregisterReceiver(stopReceiver);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        NotificationHelper notificationHelper = new NotificationHelper(this);
        String url = intent.getStringExtra(UpdateConstants.APK_DOWNLOAD_URL);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("cancle_update");
        registerReceiver(stopReceiver,filter);
        // Picks between the notification-and-install path and the silent broadcast; updateVo is
        // read only in silent mode and is handed back with the finished file.
        isSilent = intent.getBooleanExtra("isSilent", false);

        if (isSilent) {
            updateVo = (UpdateVo)intent.getSerializableExtra("updateVo");
        }

        // Only a value of exactly 1 creates broadcastIntent, and later null checks on it keep the
        // -1 and -2 results out of the other modes.
        int isForceUpdate = intent.getIntExtra("forceUpdate", 0);
        if (isForceUpdate == 1) {
            broadcastIntent = new Intent();
            broadcastIntent.setAction(UpdateConstants.ACTION_DOWNLOAD);
        }
        HttpURLConnection httpURLConnection;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        File downloadFile = null;

        try {
            URL downloadUrl = new URL(url);
            httpURLConnection = (HttpURLConnection) downloadUrl.openConnection();
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setDoOutput(false);
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setReadTimeout(10000);
            httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
            httpURLConnection.setRequestProperty("Charset", "UTF-8");
            httpURLConnection.setRequestProperty("Accept-Encoding", "gzip, deflate");
            httpURLConnection.connect();
            // Content-Length of the response, used below as the divisor for the percentage.
            long totalLength = httpURLConnection.getContentLength();
            long downloadLength = 0;
            int progress = 0;
            inputStream = httpURLConnection.getInputStream();
            File cacheDir = getCacheDir();
            // Takes everything after the last slash, so ".../v2/app.apk" becomes "app.apk"; a
            // cached file with the same name is overwritten.
            String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
            downloadFile = new File(cacheDir, fileName);
            outputStream = new FileOutputStream(downloadFile);
            byte[] b = new byte[BUFFER_SIZE];
            int len;
            // The cancel flag is tested before each read, so no further chunk is read after a
            // cancel arrives.
            while (isCancle == false && (len = inputStream.read(b)) != -1) {
                downloadLength += len;
                outputStream.write(b, 0, len);
                // Whole percent done; for example, 250,000 of 1,000,000 bytes gives 25.
                int curProgress = (int) (downloadLength * 100 / totalLength);
                // Reports go out only when the whole percent changes, so there is at most one per
                // percent rather than one per chunk.
                if (curProgress != progress) {
                    if (isForceUpdate == 1) {
                        if (broadcastIntent != null) {
                            broadcastIntent.putExtra("curProgress", curProgress);
                            sendBroadcast(broadcastIntent);
                        }
                    }
                    else {
                        LogUtils.d(TAG,"progress = " + curProgress);
                        if(!isSilent)
                            notificationHelper.updateProgress(curProgress);
                    }
                }
                progress = curProgress;
            }
            // A cancelled download dismisses the notification and deletes the partial file, so no
            // incomplete APK stays in the cache.
            if (isCancle) {
                notificationHelper.cancel();
                downloadFile.delete();
            }else{
                if (isForceUpdate == 1) {
                    if (broadcastIntent != null) {
                        // -1 marks success for the forced-update listener, which reads the APK
                        // path from apkFile.
                        broadcastIntent.putExtra("curProgress", -1);
                        broadcastIntent.putExtra("apkFile", downloadFile.getAbsolutePath());
                        sendBroadcast(broadcastIntent);
                    }
                } else {
                    if (isSilent) {
                        Intent intentBroadcast = new Intent();
                        intentBroadcast.putExtra("apkFile", downloadFile.getAbsolutePath());
                        if (updateVo != null){
                            intentBroadcast.putExtra("updateVo", updateVo);
                        }
                        intentBroadcast.setAction(UpdateConstants.ACTION_DOWNLOAD_SILENT);
                        sendBroadcast(intentBroadcast);
                    }
                    else {
                        // Hands the file to the installer, then dismisses the progress
                        // notification.
                        ApkUtils.installAPk(this, downloadFile);
                        notificationHelper.cancel();
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "download apk file error:" + e.getMessage());
            // A failed download leaves no notification or part file; the forced-update dialog is told by -2
            notificationHelper.cancel();
            if (downloadFile != null) {
                downloadFile.delete();
            }
            if (broadcastIntent != null) {
                broadcastIntent.putExtra("curProgress", -2);
                sendBroadcast(broadcastIntent);
            }
        }finally {
            // Runs after success, cancel and failure alike; it unregisters the receiver first,
            // then closes both streams and ignores any close errors.
            unRegister();
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
