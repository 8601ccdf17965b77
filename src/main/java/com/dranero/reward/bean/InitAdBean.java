/*
 * Response wrapper whose data field holds an InitBean, which stays null until set.
 */
package com.dranero.reward.bean;

import java.io.Serializable;

/**
 * 媒体初始化接口返回
 */
public class InitAdBean implements Serializable {
    private InitBean data;

    public InitBean getData() {
        return data;
    }

    public void setData(InitBean data) {
        this.data = data;
    }
}
