/*
 * Download task record built on DownloadInfo2. It adds a per-process unique id, a finish listener,
 * a volatile download state and a reward-video flag. Destination and name are mapped onto
 * DownloadInfo2's save path and app name.
 */
package com.dranero.reward.network.down;

import java.util.concurrent.atomic.AtomicLong;

import app.download.DownloadInfo2;

/**
 * 下载任务信息；每个实例有自己的 id。地址、文件名、保存目录(destination)、名称和进度在 DownloadInfo2 里，
 * 由 app.download.DownloadTask 下载
 */
public class DownloadInfo extends DownloadInfo2 {
    /**
     * Shared counter: each new instance takes the next value, starting at 1, so ids are unique
     * within one process but restart after the process restarts.
     */
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private final long id = NEXT_ID.getAndIncrement();
    private DownloadFinishNotifyListener notifyListener;
    /** 0 未下载 1 下载中 2 已下载 */
    private volatile int downloadState;
    private boolean rewardVideoDownload;

    public long getId() {
        return id;
    }

    /**
     * Destination is stored as DownloadInfo2's save path, so getDestination and getSavePath return
     * the same value.
     */
    public String getDestination() {
        return getSavePath();
    }

    public void setDestination(String destination) {
        setSavePath(destination);
    }

    public String getName() {
        return getAppName();
    }

    public void setName(String name) {
        setAppName(name);
    }

    public DownloadFinishNotifyListener getNotifyListener() {
        return notifyListener;
    }

    public void setNotifyListener(DownloadFinishNotifyListener notifyListener) {
        this.notifyListener = notifyListener;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public boolean isRewardVideoDownload() {
        return rewardVideoDownload;
    }
}
