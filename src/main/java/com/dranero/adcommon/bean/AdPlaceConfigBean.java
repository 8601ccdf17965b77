/*
 * Per-slot display settings from the server; checkParam fills in defaults for values left unset.
 */
package com.dranero.adcommon.bean;

import com.dranero.adcommon.ads.info.AdType;

import java.io.Serializable;

import lombok.Data;

/**
 * 服务端下发的广告位展示配置
 */
@Data
public class AdPlaceConfigBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int adType;//广告类型，7为推送
    private int showCloseView;//是否显示关闭按钮
    private float closeViewScale;//关闭按钮缩放
    private int showAdLogo;//是否显示广告标图片
    private int maxCountTime;//倒计时秒数
    private int showJumpView;//是否显示跳过
    private float jumpViewScale;//跳过按钮缩放
    private int adWidth, adHeight;//宽高比例
    private int adNumber;//一次请求的广告个数

    /**
     * 未配置的项补上默认值
     */
    public void checkParam(AdType initAdType) {
        // Zero or negative counts as unset: e.g. maxCountTime 0 becomes 5, scales of 0 become 1,
        // and adType 0 takes initAdType's code when one is given.
        if (adType <= 0 && initAdType != null) {
            adType = initAdType.getValue();
        }
        if (maxCountTime <= 0) {
            maxCountTime = 5;
        }
        if (closeViewScale <= 0) {
            closeViewScale = 1;
        }
        if (jumpViewScale <= 0) {
            // adWidth, adHeight, adNumber and the show flags get no default and stay as received.
            jumpViewScale = 1;
        }
    }
}
