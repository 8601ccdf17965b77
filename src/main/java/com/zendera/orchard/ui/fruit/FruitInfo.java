/*
 * Public-field model of the fruit exchange page: the user's apple count and two lists of offers,
 * each offer carrying its own appleNum.
 */
package com.zendera.orchard.ui.fruit;

import java.util.List;

/**
 * 果实兑换页数据：我的果子数，打卡红包和实物兑换两个列表
 */
public class FruitInfo {
    public int apple;
    public List<ClockInListBean> clockInList;
    public List<ProListBean> proList;

    /**
     * Cash entry: rmb and tag stay strings, exactly as received.
     */
    public static class ClockInListBean {
        public int id;
        public int appleNum;
        public String name;
        public String desc;
        public String tag;
        public String rmb;
    }

    /**
     * Goods entry, which has an image field in place of the cash entry's tag and rmb.
     */
    public static class ProListBean {
        public int id;
        public int appleNum;
        public String name;
        public String desc;
        public String image;
    }
}
