/*
 * Plain serializable bean with three int settings and their getters and setters. Each value is
 * zero until it is set.
 */
package com.zendera.module_base.manager;

import java.io.Serializable;

//用来控制开关
public class GlobalConfig implements Serializable {

    private int videoInterValTime; // 整版悬浮球出现的间隔
    private int adTimes;           // 当天整点和半点要轮播的条数
    private int appBackgroundSeconds; // app后台运行消失秒数

    public int getVideoInterValTime() {
        return videoInterValTime;
    }

    public void setVideoInterValTime(int videoInterValTime) {
        this.videoInterValTime = videoInterValTime;
    }

    public int getAdTimes() {
        return adTimes;
    }

    public void setAdTimes(int adTimes) {
        this.adTimes = adTimes;
    }

    public int getAppBackgroundSeconds() {
        return appBackgroundSeconds;
    }

    public void setAppBackgroundSeconds(int appBackgroundSeconds) {
        this.appBackgroundSeconds = appBackgroundSeconds;
    }

    /**
     * The text form includes videoInterValTime and adTimes only.
     */
    @Override
    public String toString() {
        return "GlobalConfig{" +
                "videoInterValTime=" + videoInterValTime +
                ", adTimes=" + adTimes +
                '}';
    }

}
