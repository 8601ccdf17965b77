/*
 * Ad request response: data carries a code and message, the ads to show in adList and fallback ads
 * in defaultAd, with accessors generated by Lombok @Data.
 */
package com.dranero.adcommon.bean;

import com.dranero.adcommon.ads.adbean.AdEmarNativeInfoDataImp;

import java.util.List;

import lombok.Data;

/**
 * ssp广告请求结果
 */
@Data
public class AdBean {
    private DataBean data;

    @Data
    public static class DataBean {
        private String code;
        private String message;
        private String adConfigTamp;
        private List<AdEmarNativeInfoDataImp> adList;
        private List<AdEmarNativeInfoDataImp> defaultAd;//打底广告
    }
}
