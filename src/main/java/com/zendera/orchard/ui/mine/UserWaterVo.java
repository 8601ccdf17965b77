/*
 * Public-field model: the current waterDrop total and a list of entries, each with its own cause,
 * createTime and waterDrop change.
 */
package com.zendera.orchard.ui.mine;

import java.util.List;

/**
 * 浇水记录：当前水滴数，以及分页的水滴收支列表
 */
public class UserWaterVo {
    public int waterDrop;
    public List<WaterPayRollListBean> waterPayRollList;

    public static class WaterPayRollListBean {
        public String cause;
        public String createTime;
        public int waterDrop;
    }
}
