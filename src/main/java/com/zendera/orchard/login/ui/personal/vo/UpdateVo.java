/*
 * Serializable so it can travel as an Intent extra. Only versionName and note have setters, so
 * callers can rewrite the display text while versionCode, downloadUrl and forceUpdate stay as
 * received.
 */
package com.zendera.orchard.login.ui.personal.vo;

import java.io.Serializable;

/**
 * The server's /setting/version answer; sent as the Intent extra "updateVo".
 */
public class UpdateVo implements Serializable {
    private int versionCode;
    private String versionName;
    private String note;
    private String downloadUrl;
    /**
     * forceUpdate is kept as an int rather than a boolean; the class itself does not interpret its
     * values.
     */
    private int forceUpdate;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }
}
