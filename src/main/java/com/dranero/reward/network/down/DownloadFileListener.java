package com.dranero.reward.network.down;

/**
 * 监听下载文件信息的状态
 */
public interface DownloadFileListener {

    /**
     * 下载完成
     *
     * @param info info
     */
    void notifyDownloadFinish(DownloadInfo info);

    /**
     * 下载出现异常
     *
     * @param info info
     */
    void notifyDownloadError(DownloadInfo info);

    /**
     * 下载过程中出现
     *
     * @param info     infos
     * @param progress progress
     */
    void notifyDownloading(DownloadInfo info, float progress);

}
