package com.dranero.reward.network.down;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 下载任务信息；每个实例有自己的 id
 */
public class DownloadInfo implements Serializable {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private final long id = NEXT_ID.getAndIncrement();
    private String url;
    private String fileName;
    private String destination;
    private String name;
    private transient DownloadFinishNotifyListener notifyListener;
    /** 0 未下载 1 下载中 2 已下载 */
    private volatile int downloadState;
    private volatile int percent;
    private boolean rewardVideoDownload;

    public long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    /** 已下载百分比 0-100 */
    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public boolean isRewardVideoDownload() {
        return rewardVideoDownload;
    }

    public void setRewardVideoDownload(boolean rewardVideoDownload) {
        this.rewardVideoDownload = rewardVideoDownload;
    }
}
