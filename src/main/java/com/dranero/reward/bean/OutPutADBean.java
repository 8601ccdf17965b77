/*
 * Wraps a response whose data field is a list of OutADBean entries; the list stays null until set.
 */
package com.dranero.reward.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 无入口广告接口返回
 */
public class OutPutADBean implements Serializable {
    private List<OutADBean> data;

    public List<OutADBean> getData() {
        return data;
    }

    public void setData(List<OutADBean> data) {
        this.data = data;
    }
}
