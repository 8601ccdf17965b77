/*
 * Callback contract for reward ads. It covers loading and video caching, reward verification with
 * status, count and name, and showing with a play-completion time. It also covers click, close,
 * download and install events, and errors with a code and message.
 */
package com.dranero.sspsdk.callback;

/**
 * 自定义event回调结果
 */
public interface RewardAdListener {

    void onAdLoad();

    void onCacheVideoFinish();

    /**
     * 奖励验证
     */
    void onRewardVerify(boolean status, int count, String rewardName);

    /**
     * 页面展示
     */
    void onAdViewShow(int rewardPlayCompletionTime);

    /**
     * 页面点击
     */
    void onAdViewClick();

    /**
     * 页面关闭
     */
    void onAdClose();

    /**
     * 激活上报
     */
    void onDownloadActive();

    /**
     * 下载失败
     */
    void onDownloadFailed();

    /**
     * 下载暂停
     */
    void onDownloadPaused();

    /**
     * 安装
     */
    void onInstall();

    /**
     * 错误
     */
    void onAdError(int code, String s);
}
