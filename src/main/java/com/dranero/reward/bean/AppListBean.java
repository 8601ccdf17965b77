/*
 * Holds a single package name in app_package, read and written through its getter and setter.
 */
package com.dranero.reward.bean;

import java.io.Serializable;

/**
 * 需检索是否安装的应用
 */
public class AppListBean implements Serializable {
    private String app_package;

    public String getApp_package() {
        return app_package;
    }

    public void setApp_package(String app_package) {
        this.app_package = app_package;
    }
}
