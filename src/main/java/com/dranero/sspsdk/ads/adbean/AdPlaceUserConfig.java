/*
 * Mutable settings bean for one ad placement, holding the size as a ratio and in dp, the number of
 * ads to return, and whether a close button is shown. It has no logic beyond plain getters and
 * setters, so unset ints stay 0 and showClose stays false. toString prints every field for
 * logging.
 */
package com.dranero.sspsdk.ads.adbean;

/**
 * 一个广告位的自定义配置
 */
public class AdPlaceUserConfig {
    private int adWidth, adHeight;//宽高，比例
    /**
     * Nothing here keeps the ratio pair and the dp pair consistent; each setter writes only its
     * own field.
     */
    private int adDpWidth, adDpHeight;//宽高，dp
    private int adCount;//返回的广告个数
    private boolean showClose;//是否展示关闭按钮

    public int getAdWidth() {
        return adWidth;
    }

    public void setAdWidth(int adWidth) {
        this.adWidth = adWidth;
    }

    public int getAdHeight() {
        return adHeight;
    }

    public void setAdHeight(int adHeight) {
        this.adHeight = adHeight;
    }

    public int getAdDpWidth() {
        return adDpWidth;
    }

    public void setAdDpWidth(int adDpWidth) {
        this.adDpWidth = adDpWidth;
    }

    public int getAdDpHeight() {
        return adDpHeight;
    }

    public void setAdDpHeight(int adDpHeight) {
        this.adDpHeight = adDpHeight;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public boolean isShowClose() {
        return showClose;
    }

    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
    }

    @Override
    public String toString() {
        return "AdPlaceUserConfig{" +
                "adWidth=" + adWidth +
                ", adHeight=" + adHeight +
                ", adDpWidth=" + adDpWidth +
                ", adDpHeight=" + adDpHeight +
                ", adCount=" + adCount +
                ", showClose=" + showClose +
                '}';
    }
}
