package com.dranero.reward.network.down;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.dranero.reward.util.EmarLogger;
import com.dranero.reward.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载异步任务：把 url 写到 destination/fileName，更新进度，结束后交给 DownloadManager 的监听并释放任务位
 */
class DownloadTask extends AsyncTask<Void, Integer, Exception> {
    private final DownloadInfo downloadInfo;
    private final Handler handler;

    DownloadTask(DownloadInfo downloadInfo, Context context, Handler handler) {
        this.downloadInfo = downloadInfo;
        this.handler = handler;
    }

    @Override
    protected void onPreExecute() {
        downloadInfo.setDownloadState(1);
    }

    @Override
    protected Exception doInBackground(Void... params) {
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            File file = new File(downloadInfo.getDestination(), downloadInfo.getFileName());
            file.getParentFile().mkdirs();
            conn = (HttpURLConnection) new URL(downloadInfo.getUrl()).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setInstanceFollowRedirects(true);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("下载状态码：" + conn.getResponseCode());
            }
            long total = conn.getContentLengthLong();
            in = conn.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long done = 0;
            for (int len; (len = in.read(buffer)) != -1; ) {
                if (isCancelled()) {
                    throw new java.io.IOException("下载已取消");
                }
                out.write(buffer, 0, len);
                done += len;
                if (total > 0) {
                    publishProgress((int) (done * 100 / total));
                }
            }
            publishProgress(100);
            return null;
        } catch (Exception e) {
            return e;
        } finally {
            FileUtils.close(in);
            FileUtils.close(out);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        downloadInfo.setPercent(values[0]);
        DownloadFileListener listener = DownloadManager.getInstance().getDownloadFileListener();
        if (listener != null) {
            listener.notifyDownloading(downloadInfo, values[0]);
        }
        if (handler != null) {
            handler.sendMessage(Message.obtain(handler, 13, values[0]));
        }
    }

    @Override
    protected void onPostExecute(Exception error) {
        DownloadManager.getInstance().delDownTask(downloadInfo);
        DownloadFileListener listener = DownloadManager.getInstance().getDownloadFileListener();
        if (error == null) {
            downloadInfo.setDownloadState(2);
            if (listener != null) {
                listener.notifyDownloadFinish(downloadInfo);
            }
        } else {
            EmarLogger.e("DownloadTask", "下载出错：" + error);
            if (listener != null) {
                listener.notifyDownloadError(downloadInfo);
            }
        }
    }
}
