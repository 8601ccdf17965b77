/*
 * Common ad control contract: callers set size, browser open mode and an AdListener, render the
 * ad, and destroy it when done.
 */
package com.dranero.sspsdk.callback;

import com.dranero.sspsdk.bean.EAdSize;

/**
 * 广告通用接口
 */
public interface EAdVI
{
    void render();

    void destroy();

    /**
     * 设置广告样式大小
     *
     * @param eAdSize 广告尺寸
     */
    void setAdSize(EAdSize eAdSize);

    /**
     * 设置browser打开方式
     */
    void setBrowserType(int type);

    /**
     * 绑定广告事件
     */
    void setAdListener(AdListener adListener);
}
