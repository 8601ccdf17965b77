package com.zendera.module_base.manager.ad

/**
 * Values are ad names used as keys into the map, not ad ids; the ids come from the server
 * configuration.
 */
object AppAdService {

    /**
     * 游戏 户外传统风格 游戏 Icon 广告
     */
    var FARM_GAME_ICON: String = "gy_game_icon_ad";
    /**
     * 翻倍领 金币弹框 - 点击加入玩法后的 弹框 - 大图广告
     */
    var FARM_DOUBLE_COIN_BEFORE_DIALOG_BIG_IMG: String = "farm_double_coin_before_dialog_big_img"
    /**
     * 翻倍领 金币弹框 - 点击加入玩法前的 弹框 - 大图广告
     */
    var FARM_DOUBLE_COIN_AFTER_DIALOG_BIG_IMG: String = "farm_double_coin_after_dialog_big_img"

    /**
     * 游戏内 开心领取 弹框 广告
     */
    var FARM_HOME_COME_BACK_DIALOG_HAPPY_GET: String = "farm_home_come_back_dialog_happy_get"

    /**
     * 游戏启动页 广告
     */
    var GY_SPLASH_AD: String = "gy_splash_ad"

    /**
     * 信息流广告
     */
    var GY_NATIVE_AD: String = "gy_native_ad"

    /**
     * 视频广告 广告位
     */
    var GY_VIDEO_AD: String = "gy_video_ad"

    /**
     * 插屏广告
     */
    var ORCHARD_CONFIG_INTERSTITIAL:String = "web_game_turn_insertAd"
}
