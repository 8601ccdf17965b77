package app.download;

import android.content.Context;
import android.os.AsyncTask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>下载中心：每个文件名一个 DownloadTask，并把各下载的开始、完成、失败交给监听者</p>
 * DownloadManager sets itself up as the listener (notification, install).
 */
public class DownloadCenter {

    public interface DownloadCenterListener {
        void onDownloadStart(DownloadInfo2 info);

        void onDownloadSuccess(DownloadInfo2 info);

        void onDownloadFailed(DownloadInfo2 info);
    }

    private static final DownloadCenter instance = new DownloadCenter();

    private final Map<String, DownloadTask> tasks = new ConcurrentHashMap<>();
    private DownloadCenterListener listener;

    public static DownloadCenter getInstance() {
        return instance;
    }

    public DownloadCenterListener getListener() {
        return listener;
    }

    public void setListener(DownloadCenterListener listener) {
        this.listener = listener;
    }

    /**
     * @return false when a task for the same file is already running
     */
    public synchronized boolean addTask(DownloadInfo2 info, Context context) {
        if (tasks.containsKey(info.getFileName())) {
            return false;
        }
        DownloadTask task = new DownloadTask(info, context, null);
        tasks.put(info.getFileName(), task);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return true;
    }

    /** Drops the task of this file, cancelling it if it still runs. */
    public void removeTask(DownloadInfo2 info) {
        DownloadTask task = tasks.remove(info.getFileName());
        if (task != null) {
            task.cancel(true);
        }
    }
}
