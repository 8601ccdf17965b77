/*
 * Forwards DownloadManager's finish and error callbacks to NotifyDownloadManager, using the
 * Context held by one lazily created instance; notifyDownloading does nothing.
 */
package com.dranero.reward.network.down;

import android.content.Context;

/**
 * 下载信息成功后回调
 */
public class DownloadFileImp implements DownloadFileListener {

    /**
     * volatile so that a thread passing the unlocked null check sees a fully built instance.
     */
    private volatile static DownloadFileImp instance;

    private Context context;

    /**
     * DownloadFileImp 实例  单例模式  双重校验，仅在首次创建时设置context
     *
     * @param context 顶层context
     * @return DownloadFileListener
     */
    public static DownloadFileListener getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadFileImp.class) {
                if (instance == null) {
                    instance = new DownloadFileImp();
                }
            }
            // Runs only on a call that found no instance, so later calls with a different Context
            // keep the first one.
            instance.setContext(context);
        }
        return instance;
    }

    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * 下载完成结果
     *
     * @param downloadInfo downloadInfo
     */
    @Override
    public void notifyDownloadFinish(DownloadInfo downloadInfo) {

        // null is passed as the second argument, and the Context stored at creation is passed as
        // the first.
        NotifyDownloadManager.getInstance(context, null).finishedDownload(downloadInfo);

    }

    /**
     * 下载出错提示
     *
     * @param downloadInfo downloadInfo
     */
    @Override
    public void notifyDownloadError(DownloadInfo downloadInfo) {

        // The id is cast to int before being passed as the notification id.
        NotifyDownloadManager.getInstance(context, null).notifyCancle(downloadInfo,(int)downloadInfo.getId(),downloadInfo.getFileName());

    }

    /**
     * 在下载中出现，后期备用
     * @param downloadInfo downloadInfo
     *  @param progress progress
     */
    @Override
    public void notifyDownloading(DownloadInfo downloadInfo, float progress) {

    }


}
