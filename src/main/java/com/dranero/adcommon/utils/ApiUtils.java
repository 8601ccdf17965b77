/*
 * Builds parameter maps for the ad server's SDK endpoints: the "url" key holds host plus endpoint
 * path, and every other entry is a request parameter. Each public method starts from params, which
 * adds the URL and the device fields (os, brand, model, osVersion, packageName), and then adds its
 * own fields. host is shared static state, so setHost affects only maps built after the call.
 */
package com.dranero.adcommon.utils;

import com.dranero.adcommon.ads.info.AdType;
import com.dranero.adcommon.bean.PhoneInfoBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告服务端的请求：键"url"是请求地址，其余是请求参数
 */
public class ApiUtils {
    /**
     * Callers read the address under this key; because it shares the map with the parameters, a
     * parameter named url would replace it.
     */
    public static final String KEY_URL = "url";
    /**
     * 广告服务端地址，以/结尾
     */
    private static String host = "http://127.0.0.1/";

    public static void setHost(String host) {
        ApiUtils.host = host;
    }

    /**
     * 广告位展示配置
     */
    public static Map<String, String> getAdConfigApi() {
        return params("sdk/adConfig");
    }

    /**
     * 广告轮换与打底广告的控制配置
     */
    public static Map<String, String> getAdControlConfig() {
        return params("sdk/adControl");
    }

    /**
     * 渠道是否被限制请求广告
     */
    public static Map<String, String> getChannelLimit(String channelId) {
        Map<String, String> params = params("sdk/channelLimit");
        params.put("channelId", channelId);
        return params;
    }

    /**
     * 各聚合平台的appId
     */
    public static Map<String, String> getJuheAppId() {
        return params("sdk/juheAppId");
    }

    /**
     * 广告位的平台权重
     */
    public static Map<String, String> getJuheApi(String adId) {
        Map<String, String> params = params("sdk/juhe");
        params.put("adId", adId);
        return params;
    }

    /**
     * ssp广告
     */
    public static Map<String, String> getAdApi(String adId, AdType adType, List<String> keys, String requestId) {
        Map<String, String> params = params("sdk/ad");
        params.put("adId", adId);
        // A null adType is sent as an empty string rather than left out.
        params.put("adType", adType == null ? "" : String.valueOf(adType.getValue()));
        params.put("requestId", requestId);
        if (keys != null && !keys.isEmpty()) {
            // Keys are joined with commas, so [a, b] becomes "a,b"; a null or empty list leaves
            // the parameter out.
            params.put("keys", String.join(",", keys));
        }
        return params;
    }

    /**
     * 状态上报：0请求 6加载成功 7失败 8展现 9点击
     */
    public static Map<String, String> getOtherReportApi(String adId, int platform, int status, String requestId, AdType adType, Map<String, String> attach) {
        Map<String, String> params = params("sdk/report");
        if (attach != null) {
            // attach goes in after the base fields but before the report fields, so it can replace
            // url or the device fields, while adId, platform, status, requestId and adType always
            // keep the values set below.
            params.putAll(attach);
        }
        params.put("adId", adId);
        params.put("platform", String.valueOf(platform));
        params.put("status", String.valueOf(status));
        params.put("requestId", requestId);
        params.put("adType", adType == null ? "" : String.valueOf(adType.getValue()));
        return params;
    }

    /**
     * Each call returns a new HashMap, so callers can add entries without affecting other
     * requests.
     */
    private static Map<String, String> params(String path) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_URL, host + path);
        params.put("os", "android");
        params.put("brand", PhoneInfoBean.getGeneralParam(null, PhoneInfoBean.TYPE_BRAND, ""));
        params.put("model", PhoneInfoBean.getGeneralParam(null, PhoneInfoBean.TYPE_MODEL, ""));
        params.put("osVersion", PhoneInfoBean.getGeneralParam(null, PhoneInfoBean.TYPE_OS_VERSION, ""));
        params.put("packageName", PhoneInfoBean.getGeneralParam(null, PhoneInfoBean.TYPE_PACKAGE, ""));
        return params;
    }
}
