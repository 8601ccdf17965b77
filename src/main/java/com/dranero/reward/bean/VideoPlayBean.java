/*
 * Plain data holder for playing a video: a button value, main and sub titles, video and icon
 * strings, a play duration in seconds, an ad_url, and a creative image with its id and redirect
 * type. Every field is read and written only through its getter and setter, with no checks, so an
 * unset String stays null and an unset int stays 0.
 */
package com.dranero.reward.bean;

import java.io.Serializable;

/**
 * 自有视频播放所需数据
 */
public class VideoPlayBean implements Serializable {
    /**
     * An int with no range check; it stays 0 when never set.
     */
    private int button;
    private String main_title;
    private String sub_title;
    private String video_url;
    private String icon;
    /**
     * Stays 0 when never set; nothing keeps it positive.
     */
    private int play_seconds;
    /**
     * A plain String, stored and returned exactly as set.
     */
    private String ad_url;
    private String creative_image_id;
    private String creative_image;
    /**
     * An int that stays 0 when never set; the setter accepts any value.
     */
    private int creative_image_redirect_type;

    public int getButton() {
        return button;
    }

    public void setButton(int button) {
        this.button = button;
    }

    public String getMain_title() {
        return main_title;
    }

    public void setMain_title(String main_title) {
        this.main_title = main_title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getPlay_seconds() {
        return play_seconds;
    }

    public void setPlay_seconds(int play_seconds) {
        this.play_seconds = play_seconds;
    }

    public String getAd_url() {
        return ad_url;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }

    public String getCreative_image_id() {
        return creative_image_id;
    }

    public void setCreative_image_id(String creative_image_id) {
        this.creative_image_id = creative_image_id;
    }

    public String getCreative_image() {
        return creative_image;
    }

    public void setCreative_image(String creative_image) {
        this.creative_image = creative_image;
    }

    public int getCreative_image_redirect_type() {
        return creative_image_redirect_type;
    }

    public void setCreative_image_redirect_type(int creative_image_redirect_type) {
        this.creative_image_redirect_type = creative_image_redirect_type;
    }
}
