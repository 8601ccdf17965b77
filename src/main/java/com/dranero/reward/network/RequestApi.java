/*
 * Builds the endpoint URLs the SDK requests by appending fixed paths to base strings held in a
 * lazily created singleton. setHost swaps all three bases at once, so URLs fetched before it still
 * point at the old host.
 */
package com.dranero.reward.network;

public class RequestApi {
    private String netPath = "http://api.sdkhost.example/";
    private String logPath = "http://log.sdkhost.example/";
    private String outIpPath = "http://pv.sohu.com/cityjson?ie=utf-8";

    private static RequestApi request = null;

    private RequestApi() {
    }

    public static RequestApi getInstance() {
        // Locking on every call keeps two threads from each creating an instance.
        synchronized (RequestApi.class) {
            if (request == null) {
                request = new RequestApi();
            }
            return request;
        }
    }

    /**
     * 服务器地址设置：接口、日志与外网ip查询都走 base（以斜杠结尾）
     */
    public void setHost(String base) {
        // Paths are appended without a separator, so base must end with "/": base "B/" gives
        // mediaInit "B/sdk/1.0/media-init.htm" and outIp "B/cityjson?ie=utf-8".
        netPath = base;
        logPath = base;
        outIpPath = base + "cityjson?ie=utf-8";
    }

    /**
     * 外网ip查询接口
     */
    public String outIp() {
        return outIpPath;
    }

    /**
     * 媒体初始化接口
     *
     * @return 地址
     */
    public String mediaInit() {
        return netPath + "sdk/1.0/media-init.htm";
    }

    /**
     * 请求配置信息
     *
     * @return 地址
     */
    public String adzoneInfo() {
        return netPath + "sdk/1.0/adzone-info.htm";
    }

    /**
     * 日志保存 这个的请求地址没有使用baseURL
     *
     * @return 地址
     */
    public String uploadLog() {

        // Reads logPath, which setHost overwrites together with netPath.
        return logPath + "kafka/voyager_adzone_sdk";
    }

    /**
     * 播放完成后请求接口，上传刮一刮标志
     *
     * @return 地址
     */
    public String playRewardUpload() {
        return netPath + "node/actgame/lotteryAfterVidew.htm?double_type=1";
    }


    /**
     * 检索激活安装列表接口
     *
     * @return 地址
     */
    public String appList() {
        return netPath + "sdk/1.1/applist.htm";
    }

    /**
     * 安装上报激活接口
     *
     * @return 地址
     */
    public String saveInstallApp() {
        return netPath + "sdk/1.1/saveInstallApp.htm";
    }


    public String getADInfo() {
        return netPath + "sdk/1.1/getAd.htm";
    }
}
