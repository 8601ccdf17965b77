/*
 * Ad control response whose data string holds AdConfigSys JSON: a rotation switch and interval
 * kept as strings, and fallback H5 ads with their daily caps.
 */
package com.dranero.adcommon.bean;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * 广告控制配置，data是AdConfigSys的json
 */
@Data
public class AdControlConfig {
    private String data;

    @Data
    public static class AdConfigSys {
        private String onOff;//是否打开轮换
        private String time;//轮换间隔，秒
        private List<H5Ad> h5;//打底的h5广告

        /**
         * 打底广告地址与每天最多次数的映射，保持下发顺序
         */
        public Map<String, Integer> toDefaultMap() {
            // LinkedHashMap keeps server order; a URL listed twice keeps its first position but
            // the later count.
            Map<String, Integer> map = new LinkedHashMap<>();
            if (h5 != null) {
                for (H5Ad ad : h5) {
                    map.put(ad.getUrl(), ad.getCount());
                }
            }
            return map;
        }
    }

    @Data
    public static class H5Ad {
        private String url;
        private int count;
    }
}
