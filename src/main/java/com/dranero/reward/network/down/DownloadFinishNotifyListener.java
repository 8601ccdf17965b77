package com.dranero.reward.network.down;

/**
 * 下载完成监听
 */
public interface DownloadFinishNotifyListener {

    /**
     * 当下载完成以后
     *
     * @param result 是否下载成功
     */
    void notifyDownloadFinish(boolean result);

}
