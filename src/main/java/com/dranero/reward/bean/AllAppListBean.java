/*
 * Wraps a response whose data field is a list of AppListBean entries, each naming one package.
 */
package com.dranero.reward.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 激活检索应用列表接口返回
 */
public class AllAppListBean implements Serializable {
    private List<AppListBean> data;

    public List<AppListBean> getData() {
        return data;
    }

    public void setData(List<AppListBean> data) {
        this.data = data;
    }
}
