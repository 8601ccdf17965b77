/*
 * Pairs an int tertiary id with a String app id; a new instance reads 0 and null until set, and
 * neither setter checks its value.
 */
package com.dranero.reward.bean;

import java.io.Serializable;

public class TertiaryBean implements Serializable{

    private int tertiary_id;
    private String app_id;

    public int getTertiary_id() {
        return tertiary_id;
    }

    public void setTertiary_id(int tertiary_id) {
        this.tertiary_id = tertiary_id;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }
}
