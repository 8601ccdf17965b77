/*
 * Public-field model of the clock-in page. The top-level counters describe the user's progress,
 * and each ClockInListBean is one red-packet entry with its own clockInNum, rmb text and status
 * code.
 */
package com.zendera.orchard.ui.clock;

import java.util.List;

/**
 * 打卡页数据：已连续打卡天数，每日需浇水次数，今日已浇水次数，打卡红包列表
 */
public class ClockInfoVo {
    public int clockInNum;
    public int clockInNeed;
    public int wateringNum;
    public List<ClockInListBean> clockInList;

    public static class ClockInListBean {
        public int id;
        public String title;
        public String rmb;
        // -1 未达成 0 进行中 2 已领取
        public int status;
        public int clockInNum;
    }
}
