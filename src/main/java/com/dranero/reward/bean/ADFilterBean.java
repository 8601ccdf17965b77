/*
 * Serializable holder of two integer flags, each 0 until set, read and written through plain
 * getters and setters. The sample above shows one flag at 1 and the other at 0.
 */
package com.dranero.reward.bean;

import java.io.Serializable;

/**
 * Function: 广告的过滤类型
 */

public class ADFilterBean implements Serializable {

    /**
     * pangolin_adv : 1
     * wide_point_adv : 0
     */

    private int pangolin_adv = 0;
    private int wide_point_adv = 0;

    public int getPangolin_adv() {
        return pangolin_adv;
    }

    public void setPangolin_adv(int pangolin_adv) {
        this.pangolin_adv = pangolin_adv;
    }

    public int getWide_point_adv() {
        return wide_point_adv;
    }

    public void setWide_point_adv(int wide_point_adv) {
        this.wide_point_adv = wide_point_adv;
    }
}
