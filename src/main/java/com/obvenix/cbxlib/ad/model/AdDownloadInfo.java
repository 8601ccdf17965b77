/*
 * Plain mutable data holder with no logic beyond field access and toString. It keeps four ints
 * (state, type, priority, retryCount), a set of package and download strings (apkId, apkMd5, name,
 * the two version fields, logoUrl, size, downUrl) and seven tk string lists. Callers fill it
 * through setters and read it back through getters, and nothing is validated or converted on the
 * way in or out.
 */
package com.obvenix.cbxlib.ad.model;

import java.util.ArrayList;

public final class AdDownloadInfo {
    /**
     * state, priority and retryCount default to 0 until a setter runs, and no setter checks their
     * range or sign.
     */
    private int state;
    private int type;
    private int priority;
    private int retryCount;
    private String apkId;
    private String apkMd5;
    private String name;
    private String versionName;
    /**
     * versionCode and size are kept as raw strings, so any parsing or numeric comparison is left
     * to the caller.
     */
    private String versionCode;
    private String logoUrl;
    private String size;
    private String downUrl;
    /**
     * Each tk list is null until set and is stored by reference, so a list passed to a setter
     * stays shared with the caller and later changes on either side are seen by both.
     */
    private ArrayList<String> tkImp;
    private ArrayList<String> tkClk;
    private ArrayList<String> tkOpen;
    private ArrayList<String> tkDle;
    private ArrayList<String> tkClose;
    private ArrayList<String> tkIns;
    private ArrayList<String> tkAct;

    public final ArrayList<String> getTkOpen() {
        return this.tkOpen;
    }

    public final void setTkOpen(ArrayList<String> tkOpen) {
        this.tkOpen = tkOpen;
    }

    public final ArrayList<String> getTkClose() {
        return this.tkClose;
    }

    public final void setTkClose(ArrayList<String> tkClose) {
        this.tkClose = tkClose;
    }

    public final int getRetryCount() {
        return this.retryCount;
    }

    /**
     * Overwrites the count outright, so incrementing means reading getRetryCount and setting the
     * new value.
     */
    public final void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public final int getState() {
        return this.state;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final int getPriority() {
        return this.priority;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * type, apkMd5, name, versionName, versionCode, logoUrl and size have setters but no getters,
     * so outside this class their values surface only through toString.
     */
    public final void setType(int type) {
        this.type = type;
    }

    public final String getApkId() {
        return this.apkId;
    }

    public final void setApkId(String apkId) {
        this.apkId = apkId;
    }

    public final void setApkMd5(String apkMd5) {
        this.apkMd5 = apkMd5;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public final void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public final void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public final void setSize(String size) {
        this.size = size;
    }

    public final String getDownUrl() {
        return this.downUrl;
    }

    public final void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public final ArrayList<String> getTkImp() {
        return this.tkImp;
    }

    public final void setTkImp(ArrayList<String> tkImp) {
        this.tkImp = tkImp;
    }

    public final ArrayList<String> getTkClk() {
        return this.tkClk;
    }

    public final void setTkClk(ArrayList<String> tkClk) {
        this.tkClk = tkClk;
    }

    public final ArrayList<String> getTkDle() {
        return this.tkDle;
    }

    public final void setTkDle(ArrayList<String> tkDle) {
        this.tkDle = tkDle;
    }

    public final ArrayList<String> getTkIns() {
        return this.tkIns;
    }

    public final void setTkIns(ArrayList<String> tkIns) {
        this.tkIns = tkIns;
    }

    public final ArrayList<String> getTkAct() {
        return this.tkAct;
    }

    public final void setTkAct(ArrayList<String> tkAct) {
        this.tkAct = tkAct;
    }

    @Override
    public final String toString() {
        // Prints type, the package and download strings and the tkImp, tkClk, tkDle, tkIns and
        // tkAct lists. state, priority, retryCount, tkOpen and tkClose are not printed, and null
        // fields print as null.
        return "AdDownloadInfo{type=" + this.type + ", apkid='" + this.apkId + '\'' + ", apk_md5='" + this.apkMd5 + '\'' + ", name='" + this.name + '\'' + ", version_name='" + this.versionName + '\'' + ", version_code='" + this.versionCode + '\'' + ", logo_url='" + this.logoUrl + '\'' + ", size='" + this.size + '\'' + ", down_url='" + this.downUrl + '\'' + ", tk_imp=" + this.tkImp + ", tk_clk=" + this.tkClk + ", tk_dle=" + this.tkDle + ", tk_ins=" + this.tkIns + ", tk_act=" + this.tkAct + '}';
    }
}
