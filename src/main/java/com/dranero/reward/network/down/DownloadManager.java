/*
 * Runs at most four app.download DownloadTask downloads at a time, each kept in a concurrent map
 * under the key id + fileName until it ends. addDownloadTask wraps a DownloadInfo in a task
 * subclass that marks it downloading. When the task finishes, it removes its own entry and reports
 * success or error to the DownloadFileListener. DownloadFileImp is installed as that listener on
 * first use. delDownTask and recycleAllTask cancel tasks and drop their entries, which frees slots
 * for new downloads.
 */
package com.dranero.reward.network.down;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import com.dranero.reward.EmarConstance;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import app.download.DownloadTask;

/**
 * 下载管理器
 */
public class DownloadManager {

    private static final DownloadManager downLoadManager = new DownloadManager();

    public static DownloadManager getInstance() {
        return downLoadManager;
    }

    private ConcurrentMap<String, DownloadTask> concurrentMap = new ConcurrentHashMap<>();

    private DownloadFileListener downloadFileListener;

    public DownloadFileListener getDownloadFileListener() {
        return downloadFileListener;
    }


    /**
     * 添加下载地址
     */
    public boolean addDownloadTask(DownloadInfo downloadInfo, Context context) {
        return addDownloadTask(downloadInfo, context, null);
    }

    public boolean addDownloadTask(DownloadInfo downloadInfo, Context context, Handler handler) {

        // The listener is installed before the null check on downloadInfo, so even a call with
        // null info sets it.
        if (downloadFileListener == null) {
            downLoadManager.setDownloadFileCallback(DownloadFileImp.getInstance(context));
        }
        if (downloadInfo == null) {
            return false;
        }
        // 同时最多4个下载任务
        if (concurrentMap.size() < 4) {
            final DownloadInfo info = downloadInfo;
            // app.download's task downloads; its start and end go to this manager's listener, not to DownloadCenter
            DownloadTask downloadTask = new DownloadTask(info, context, handler) {
                @Override
                protected void onPreExecute() {
                    info.setDownloadState(EmarConstance.AppStateConstants.APP_DOWNLOADING);
                }

                @Override
                protected void onPostExecute(Void result) {
                    // Removing the entry first frees the slot even when no listener is set.
                    delDownTask(info);
                    if (downloadFileListener == null) {
                        return;
                    }
                    // A null error from the task means success, and only then does the state
                    // become APP_DOWNLOADED.
                    if (info.getError() == null) {
                        info.setDownloadState(EmarConstance.AppStateConstants.APP_DOWNLOADED);
                        downloadFileListener.notifyDownloadFinish(info);
                    } else {
                        downloadFileListener.notifyDownloadError(info);
                    }
                }

                @Override
                protected void onCancelled() {
                    delDownTask(info);
                    if (downloadFileListener != null) {
                        downloadFileListener.notifyDownloadError(info);
                    }
                }
            };
            // The key is a string concatenation, for example id 7 and file "a.apk" give "7a.apk";
            // delDownTask rebuilds the same key to find the task.
            concurrentMap.put(downloadInfo.getId() + downloadInfo.getFileName(), downloadTask);
            // THREAD_POOL_EXECUTOR lets up to four tasks run in parallel, where AsyncTask's
            // default executor runs them one after another.
            downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return true;
        } else {
            Toast.makeText(context, "请先完成当前任务吧!", Toast.LENGTH_SHORT).show();
            return false;
        }

    }

    /**
     * 删除下载任务
     *
     * @param downloadInfo 下载信息
     */
    public void delDownTask(DownloadInfo downloadInfo) {
        DownloadTask downloadTask = concurrentMap.get(downloadInfo.getId() + downloadInfo.getFileName());
        if(downloadTask != null){
            downloadTask.cancel(true);
        }
        // Removing a key that is not in the map does nothing, so calling this for an unknown
        // download has no effect.
        concurrentMap.remove(downloadInfo.getId() + downloadInfo.getFileName());

    }


    /**
     * 监听回调
     */
    public void setDownloadFileCallback(DownloadFileListener downloadFileListener) {
        this.downloadFileListener = downloadFileListener;
    }


    /**
     * Cancels every task and removes its entry from the map, so it no longer counts toward the
     * limit of four.
     */
    public void recycleAllTask() {

        Iterator<Map.Entry<String, DownloadTask>> iterator = concurrentMap.entrySet().iterator();
        Map.Entry<String, DownloadTask> entry = null;
        while (iterator.hasNext()) {
            entry = iterator.next();
            // A cancelled task may later run its onCancelled, which calls delDownTask on the
            // already removed key and reports an error to the listener.
            entry.getValue().cancel(true);
            iterator.remove();
        }
    }


}
