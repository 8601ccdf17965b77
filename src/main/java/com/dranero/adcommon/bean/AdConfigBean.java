/*
 * Slot configuration response whose data string, once decrypted, lists AdConfigPlaceConfig entries
 * that pair a slot id with its display settings.
 */
package com.dranero.adcommon.bean;

import lombok.Data;

/**
 * 广告位配置：data为DES加密的AdConfigPlaceConfig列表
 */
@Data
public class AdConfigBean {
    private String data;
    private String adConfigTamp;

    @Data
    public static class AdConfigPlaceConfig {
        private String adSlotId;
        private AdPlaceConfigBean adConfig;
    }
}
