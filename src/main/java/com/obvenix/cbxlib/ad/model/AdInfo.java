/*
 * Plain mutable record of one ad source's settings, with no validation or derived values. It holds
 * the strings adId, channel, name, appKey, key, secret and two suffixes, the numbers status,
 * count, limit, level, sortOrder and ratio, a placement string and four string lists. Fields are
 * set one by one through setters and read back through getters or toString.
 */
package com.obvenix.cbxlib.ad.model;

import java.util.ArrayList;

public final class AdInfo {
    private String adId;
    private String channel;
    /**
     * The ints and the ratio double default to 0 until set, and no setter checks range or sign.
     */
    private int status;
    private int count;
    private String name;
    private String appKey;
    private String key;
    private String keySuffix;
    private String channelSuffix;
    private String secret;
    private int limit;
    /**
     * The four lists are null until set and are stored by reference, so they stay shared with
     * whoever passed them in.
     */
    private ArrayList<String> reqTrack;
    private ArrayList<String> resTrack;
    private ArrayList<String> showTrack;
    private ArrayList<String> clickTrack;
    private String placement;
    private int level;
    private int sortOrder;
    private double ratio;

    public final String getPlacement() {
        return this.placement;
    }

    public final void setPlacement(String placement) {
        this.placement = placement;
    }

    /**
     * limit is returned exactly as stored, with no default or bound applied here.
     */
    public final int getLimit() {
        return this.limit;
    }

    public final void setLimit(int limit) {
        this.limit = limit;
    }

    public final String getAdId() {
        return this.adId;
    }

    public final void setAdId(String adId) {
        this.adId = adId;
    }

    public final String getChannel() {
        return this.channel;
    }

    public final void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * name, keySuffix, channelSuffix, status, secret, count, ratio and sortOrder have setters but
     * no getters. Within this class, toString is their only reader, and ratio is not read at all.
     */
    public final void setName(String name) {
        this.name = name;
    }

    public final String getAppKey() {
        return this.appKey;
    }

    public final void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public final String getKey() {
        return this.key;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    public final void setKeySuffix(String keySuffix) {
        this.keySuffix = keySuffix;
    }

    public final void setChannelSuffix(String channelSuffix) {
        this.channelSuffix = channelSuffix;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setSecret(String secret) {
        this.secret = secret;
    }

    public final ArrayList<String> getReqTrack() {
        return this.reqTrack;
    }

    public final void setReqTrack(ArrayList<String> reqTrack) {
        this.reqTrack = reqTrack;
    }

    public final ArrayList<String> getResTrack() {
        return this.resTrack;
    }

    public final void setResTrack(ArrayList<String> resTrack) {
        this.resTrack = resTrack;
    }

    public final ArrayList<String> getShowTrack() {
        return this.showTrack;
    }

    public final void setShowTrack(ArrayList<String> showTrack) {
        this.showTrack = showTrack;
    }

    public final ArrayList<String> getClickTrack() {
        return this.clickTrack;
    }

    public final void setClickTrack(ArrayList<String> clickTrack) {
        this.clickTrack = clickTrack;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public final void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * level is the only one of level, sortOrder and ratio that can be read back through a getter.
     */
    public final int getLevel() {
        return this.level;
    }

    @Override
    public final String toString() {
        // Prints every field except placement, limit and ratio. Lists print through ArrayList's
        // own toString, and null values print as null.
        return "AdInfo{adId='" + this.adId + '\'' + ", channel='" + this.channel + '\'' + ", name='" + this.name + '\'' + ", appKey='" + this.appKey + '\'' + ", key='" + this.key + '\'' + ", keySuffix='" + this.keySuffix + '\'' + ", channelSuffix='" + this.channelSuffix + '\'' + ", status=" + this.status + ", secret='" + this.secret + '\'' + ", count=" + this.count + ", req_track=" + this.reqTrack + ", res_track=" + this.resTrack + ", show_track=" + this.showTrack + ", show_track=" + this.level + ", show_track=" + this.sortOrder + ", click_track=" + this.clickTrack + '}';
    }
}
