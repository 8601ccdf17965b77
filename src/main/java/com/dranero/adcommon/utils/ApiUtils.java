package com.dranero.adcommon.utils;

import com.dranero.adcommon.ads.info.AdType;
import com.dranero.adcommon.bean.PhoneInfoBean;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告服务端的请求：返回String的是完整的请求地址，返回Map的是请求参数，其中键"url"是请求地址
 */
public class ApiUtils {
    public static final String KEY_URL = "url";
    /**
     * 广告服务端地址，以/结尾
     */
    private static String host = "http://127.0.0.1/";

    public static void setHost(String host) {
        ApiUtils.host = host;
    }

    public static String getHost() {
        return host;
    }

    /**
     * 广告位展示配置
     */
    public static String getAdConfigApi() {
        return host + "sdk/adConfig?" + PhoneInfoBean.getGeneralParam(null);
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
    public static String getJuheApi(String adId) {
        return host + "sdk/juhe?adId=" + encode(adId) + "&" + PhoneInfoBean.getGeneralParam(null);
    }

    /**
     * ssp广告
     */
    public static String getAdApi(String adId, AdType adType, List<String> keys, String requestId) {
        StringBuilder url = new StringBuilder(host).append("sdk/ad?adId=").append(encode(adId))
                .append("&adType=").append(adType == null ? "" : adType.getValue())
                .append("&requestId=").append(encode(requestId));
        if (keys != null && !keys.isEmpty()) {
            url.append("&keys=").append(encode(String.join(",", keys)));
        }
        return url.append('&').append(PhoneInfoBean.getGeneralParam(null)).toString();
    }

    /**
     * 状态上报：0请求 6加载成功 7失败 8展现 9点击
     */
    public static String getOtherReportApi(String adId, int platform, int status, String requestId, AdType adType, Map<String, String> attach) {
        StringBuilder url = new StringBuilder(host).append("sdk/report?adId=").append(encode(adId))
                .append("&platform=").append(platform).append("&status=").append(status)
                .append("&requestId=").append(encode(requestId))
                .append("&adType=").append(adType == null ? "" : adType.getValue());
        if (attach != null) {
            for (Map.Entry<String, String> entry : attach.entrySet()) {
                url.append('&').append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
            }
        }
        return url.toString();
    }

    private static Map<String, String> params(String path) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_URL, host + path);
        params.put("requestId", PhoneInfoBean.generalRequestId());
        return params;
    }

    private static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
