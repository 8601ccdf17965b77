/*
 * Callbacks a single download uses to signal that it started and that it finished.
 */
package app.listener;

/**
 * <p>单个下载的开始/完成监听</p>
 */
public interface DownloadListener {

    void notifyDownloadStart();

    void notifyDownloadFinish();
}
