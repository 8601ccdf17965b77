/*
 * Serializable holder for a video creative, carried by OutADBean as ownVedio. It stores titles, a
 * video link, an icon, a play length, and a creative image with its id and redirect type. Every
 * member is a plain getter or setter with no checks, so unset strings read as null and unset ints
 * read as 0.
 */
package com.dranero.reward.bean;

import java.io.Serializable;

/**
 * Function: 信息流广告视频信息
 */

public class HdtVideoBean implements Serializable {

    private int button;
    private String mainTitle;
    private String subTitle;
    private String vedioUrl;
    private String icon;
    /**
     * The value is returned exactly as set, with no unit conversion or bounds.
     */
    private int playSeconds;
    private String creative_image_id;
    private String creative_image;
    /**
     * Stored as a bare int, and this class defines no allowed values for it.
     */
    private int creative_image_redirect_type;

    public int getButton() {
        return button;
    }

    public void setButton(int button) {
        this.button = button;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getVedioUrl() {
        return vedioUrl;
    }

    public void setVedioUrl(String vedioUrl) {
        this.vedioUrl = vedioUrl;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getPlaySeconds() {
        return playSeconds;
    }

    public void setPlaySeconds(int playSeconds) {
        this.playSeconds = playSeconds;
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
