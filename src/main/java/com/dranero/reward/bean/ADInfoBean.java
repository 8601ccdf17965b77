/*
 * Serializable record of one ad placement's settings, with one getter and setter per field and no
 * checks. The splash view reads the entrance type, entrance image, open_temp, open_skip,
 * open_dwell_seconds and zone_url from it; the other fields are only stored here. toString prints
 * the id, image, entrance type, template flag, URL type, video URL, skip flag and close flag. It
 * leaves out the dwell time, scaling ratio, icon placement, list, JSON text, tag and links.
 */
package com.dranero.reward.bean;

import java.io.Serializable;
import java.util.List;

/**
 * desc:获取广告名称业务bean类
 */

public final class ADInfoBean implements Serializable {
    /**
     * The splash view opens an H5 activity at zone_url for 9, and the H5 game for the placement
     * for any other value.
     */
    private int adzone_entrance_type;// 9 为h5活动
    private String adzone_id;
    /**
     * A null or empty image makes the splash ad report onNoAd with error code 11 instead of
     * showing.
     */
    private String adzone_entrance_image;
    /**
     * The splash view hides its custom picture only for 1. Any other value, including the default
     * 0, shows it.
     */
    private int open_temp; // 全屏图功能： 0：不启用 1：启用
    private String open_url_type;  //推广类型
    private String open_video_url; //视频链接
    /**
     * Treated as enabled only when exactly 1; for any other value the splash skip control is
     * disabled.
     */
    private int open_skip; // 开屏广告跳过按钮功能： 0：不启用 1：启用
    /**
     * Countdown length in seconds for the splash view. 0 or a negative value falls back to 5
     * seconds.
     */
    private int open_dwell_seconds; // 开屏广告驻留时间
    private double image_scaling_ratio; //图片缩放比例
    private int icon_location; //  icon广告位置
    private double icon_right_margin;//最右边的相对位置距离百分比
    private double icon_bottom_margin;//最底部的相对位置距离百分比
    private double icon_left_margin;//最左边的相对位置距离百分比
    private double icon_up_margin;//最顶部的相对位置距离百分比
    private int icon_closed; //是否显示关闭按钮
    private List<TertiaryBean> tertiary;
    private String entrance_type_json;
    private String adzone_show_tag; // 是否显示推广
    /**
     * Read only when adzone_entrance_type is 9; for other entrance types a click does not use it.
     */
    private String zone_url; //开屏广告跳转地址
    private String watermark_url; //角标链接

    public String getAdzone_entrance_image() {
        return adzone_entrance_image;
    }

    public void setAdzone_entrance_image(String adzone_entrance_image) {
        this.adzone_entrance_image = adzone_entrance_image;
    }

    public String getAdzone_id() {
        return adzone_id;
    }

    public void setAdzone_id(String adzone_id) {
        this.adzone_id = adzone_id;
    }

    public int getAdzone_entrance_type() {
        return adzone_entrance_type;
    }

    public void setAdzone_entrance_type(int adzone_entrance_type) {
        this.adzone_entrance_type = adzone_entrance_type;
    }

    public int getOpen_temp() {
        return open_temp;
    }

    public void setOpen_temp(int open_temp) {
        this.open_temp = open_temp;
    }

    public String getOpen_url_type() {
        return open_url_type;
    }

    public void setOpen_url_type(String open_url_type) {
        this.open_url_type = open_url_type;
    }

    public String getOpen_video_url() {
        return open_video_url;
    }

    public void setOpen_video_url(String open_video_url) {
        this.open_video_url = open_video_url;
    }

    public int getOpen_skip() {
        return open_skip;
    }

    public void setOpen_skip(int open_skip) {
        this.open_skip = open_skip;
    }

    public int getOpen_dwell_seconds() {
        return open_dwell_seconds;
    }

    public void setOpen_dwell_seconds(int open_dwell_seconds) {
        this.open_dwell_seconds = open_dwell_seconds;
    }

    public double getImage_scaling_ratio() {
        return image_scaling_ratio;
    }

    public void setImage_scaling_ratio(double image_scaling_ratio) {
        this.image_scaling_ratio = image_scaling_ratio;
    }

    public int getIcon_location() {
        return icon_location;
    }

    public void setIcon_location(int icon_location) {
        this.icon_location = icon_location;
    }

    public double getIcon_right_margin() {
        return icon_right_margin;
    }

    public void setIcon_right_margin(double icon_right_margin) {
        this.icon_right_margin = icon_right_margin;
    }

    public double getIcon_bottom_margin() {
        return icon_bottom_margin;
    }

    public void setIcon_bottom_margin(double icon_bottom_margin) {
        this.icon_bottom_margin = icon_bottom_margin;
    }

    public double getIcon_left_margin() {
        return icon_left_margin;
    }

    public void setIcon_left_margin(double icon_left_margin) {
        this.icon_left_margin = icon_left_margin;
    }

    public double getIcon_up_margin() {
        return icon_up_margin;
    }

    public void setIcon_up_margin(double icon_up_margin) {
        this.icon_up_margin = icon_up_margin;
    }

    public int getIcon_closed() {
        return icon_closed;
    }

    public void setIcon_closed(int icon_closed) {
        this.icon_closed = icon_closed;
    }

    public List<TertiaryBean> getTertiary() {
        return tertiary;
    }

    public void setTertiary(List<TertiaryBean> tertiary) {
        this.tertiary = tertiary;
    }

    public String getEntrance_type_json() {
        return entrance_type_json;
    }

    public void setEntrance_type_json(String entrance_type_json) {
        this.entrance_type_json = entrance_type_json;
    }

    public String getAdzone_show_tag() {
        return adzone_show_tag;
    }

    public void setAdzone_show_tag(String adzone_show_tag) {
        this.adzone_show_tag = adzone_show_tag;
    }

    public String getZone_url() {
        return zone_url;
    }

    public void setZone_url(String zone_url) {
        this.zone_url = zone_url;
    }

    public String getWatermark_url() {
        return watermark_url;
    }

    public void setWatermark_url(String watermark_url) {
        this.watermark_url = watermark_url;
    }

    @Override
    public String toString() {
        // Each string is wrapped in single quotes, so an empty value prints as '' and a null
        // prints as 'null'.
        return "ADInfoBean{" +
                "adzone_id='" + adzone_id + '\'' +
                ", adzone_entrance_image='" + adzone_entrance_image + '\'' +
                ", adzone_entrance_type=" + adzone_entrance_type +
                ", open_temp=" + open_temp +
                ", open_url_type='" + open_url_type + '\'' +
                ", open_video_url='" + open_video_url + '\'' +
                ", open_skip=" + open_skip +
                ", icon_closed=" + icon_closed +
                '}';
    }
}
