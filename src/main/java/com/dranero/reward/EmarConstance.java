/*
 * Collects the ad SDK's shared constants: a download limit, a log switch derived from the build
 * environment, preference and key names, screen-ad flags and advertiser codes. Nested groups hold
 * download states, notification texts and notification actions. Every member is static and final,
 * so all values are compile-time constants and the class holds no state.
 */
package com.dranero.reward;

/**
 * desc：广告平台sdk public的静态变量类
 */
public final class EmarConstance {

    /**
     * Taken from BuildConfig, so the log switch below depends only on the build.
     */
    private static final int developEnvironment = BuildConfig.developEnvironment;
    public static final int DOWNLOAD_MAX = 4;   //同时下载任务的最大任务数
    /**
     * Logging is on for environments below 2; with BuildConfig's value of 1 it is true.
     */
    public static final boolean LOG_OPEN = developEnvironment < 2;
    public static final String APP_USER_AGENT = "emarUserAgent";
    //应用外连接的参数
    public static final String APP_SHARE_NAME = "emarSdkShare";          //application的sharedPreferences name值
    public static final String APP_SHARE_DOWN_INFO = "sdkShareDownInfo"; //sdk的sharedPreferences用来存储下载信息
    public static final String OUT_NET_IP = "outNetIp";                  //外网ip
    public static final String LOTTERY_URL = "lotteryUrl";               //应用内广告跳转的url
    public static final String ADZONE_ID = "adZoneId";                   //应用内广告的广告位id
    public static final String LOGO_URL = "logoUrl";                     //sdk自带应用外广告的url前缀
    public static final String LOGO_URL_BG = "logoUrlBg";                //自带应用外素材是否需要加载到背景图
    public static final String AD_SHOW_URL = "adShowUrl";                //广告显示主链接
    public static final String AD_URL = "adUrl";                         //广告跳转链接
    public static final String SDK_JSON_DETAIL = "sdkJsonDetail";        //错误日志json
    public static final String AD_CONFIG = "adConfig";                   //广告配置信息
    public static final String OAID_VALUE = "oaidValue";                   //OAID

    public static final int LOGO_WIDTH = 40;
    public static final int LOGO_HEIGHT = 12;

    /**
     * 应用外数据广告数据
     */
    public static final String WEB_DATA_KEY = "web_data_key";                      //请求应用外广告url的key
    public static final String STATUS_BAR_COLOR = "status_bar_color";              //状态栏的颜色值
    public static final String INSERT_ACTIVITY = "insertActivity";              //是否插屏
    public static final String HAS_NAVIGATION = "hasNavigation";              //有无返回按钮

    public static final String PATH_BOOT = "/EmarSdk";

    public static final String APP_ID = "APP_ID";
    public static final String APP_KEY = "APP_KEY";
    public static final String APP_CHANNEL = "APP_CHANNEL";
    public static final String JUST_AD_VIDEO = "justADVideo";              //是否仅视频广告
    public static final int ADVERTISER_CSJ_CODE = 6015;              //穿山甲
    public static final int ADVERTISER_GDT_CODE = 6025;              //优量汇

    /**
     * 应用下载安装状态
     */
    public interface AppStateConstants {
        /**
         * The states count up from not started through downloading and downloaded to installed, so
         * a larger value means a later stage.
         */
        int APP_UNDO = 0;
        int APP_DOWNLOADING = 1;
        int APP_DOWNLOADED = 2;
        int APP_INSTALLED = 3;
    }

    /**
     * 通知栏提示语常量
     */
    public interface AppDownloadInfo {
        String app_downloading_tip = "正在下载...";
        String app_downloaded_tip = "下载完成!";
        String app_info_downloading_tip2 = "下载中...请耐心等待";
        String notify_task_downloading = "正在下载, 当前已下载";
        String add_task_success = "准备下载, 请稍候...";
        String notify_cancel_downloading = " ";
    }

    /**
     * 通知栏下载任务广播常量
     */
    public interface NotifyConstants {
        /**
         * Extra keys and broadcast action strings for clearing notifications; a sender and a
         * receiver must use exactly the same action string for a broadcast to match.
         */
        String NOTIFY_CLEAR = "notify_clear";
        String NOTIFY_CLEAR_ID = "notify_clear_id";
        String NOTIFY_CLEAR_ALL = "notify_clear_all";
        String NOTIFY_DOWNLOADING_ID = "notify_downloading_id";
        String NOTIFY_CLEAR_ACTION = "com.dranero.escore.sdk.NOTIFY_CANCEL";
        String NOTIFY_DOWNLOADING_ACTION = "com.dranero.escore.sdk.NOTIFY_DOWNLOADING_CANCEL";
    }

}
