package com.dranero.sspsdk.ads.adbean;

/**
 * 一个可以展现的广告
 */
public interface EAdData {

    /**
     * 获取广告Desc
     */
    String getDesc();

    /**
     * 获取广告标题
     */
    String getTitle() ;

    /**
     * 获取自定义属性
     */
    String getProperty(String key);

    /**
     * 按类型获取广告的 data内容
     */
    <T> T getProperty(Class<T> clazz);

    /**
     * 获取广告的类型
     */
    int getAdPatternType();

    /**
     * 判断是否是相同的广告
     */
    boolean equalsAdData(EAdData adData);

    /**
     * 视频播放信息接口
     */
    interface VideoPlayer {
        /**
         * @return 视频总时长
         */
        public int getDuration();

        /**
         * @return 当前播放到的位置
         */
        public int getCurrentPosition();

        /**
         * @return 当前播放状态
         */
        public int getVideoState();
    }

}
