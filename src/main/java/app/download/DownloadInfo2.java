/*
 * Mutable holder for one download's state: its source and target (url, fileName, savePath), sizes
 * and progress, outcome (status, error) and a listener of its own. DownloadCenter keys its running
 * tasks by getFileName, so within that map the file name is what identifies a download.
 */
package app.download;

import app.listener.DownloadListener;

/**
 * <p>下载信息</p>
 * status: 0 not started or cancelled, 2 finished (set by DownloadManager).
 */
public class DownloadInfo2 {

    private String url;
    private String fileName;
    private String appName;
    private String savePath;
    private String feedbackUrl;
    private Exception error;
    private long expectedSize;
    private long totalSize;
    private long downloadedSize;
    /**
     * Kept as a fraction; getPercent derives the whole-number percentage from it.
     */
    private double progress;
    private int status;
    private DownloadListener listener;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Keep the name fixed once DownloadCenter.addTask has run: removeTask looks the task up by the
     * current name, so renaming leaves the old entry in the map and blocks no new one.
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setFeedbackUrl(String feedbackUrl) {
        this.feedbackUrl = feedbackUrl;
    }

    public Exception getError() {
        return error;
    }

    public void setError(Exception error) {
        this.error = error;
    }

    public long getExpectedSize() {
        return expectedSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    /** 0..1 */
    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public int getPercent() {
        // Truncates toward zero, so a progress of 0.999 gives 99, and only exactly 1.0 gives 100.
        return (int) (progress * 100);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DownloadListener getListener() {
        return listener;
    }

    /**
     * Listener for this single download, separate from the one DownloadCenter listener that hears
     * about every download.
     */
    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }
}
