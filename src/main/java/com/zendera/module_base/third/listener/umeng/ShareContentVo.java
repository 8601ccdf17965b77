/*
 * Carries one share request as a plain mutable holder: callers fill the share type, texts, link
 * and image through the setters and read everything back through the getters. No value is checked
 * or defaulted here. An unset reference reads back as null and an unset int reads back as 0. The
 * class does not choose among the image forms itself.
 */
package com.zendera.module_base.third.listener.umeng;

import android.graphics.Bitmap;

import java.io.File;

/**
 * What to share: its type, texts, link and one image given as url, bitmap, resource, file or bytes.
 */
public class ShareContentVo {
    private ShareContentType shareContentType;
    private String title;
    private String des;
    private String h5Url;
    private String image;
    private Bitmap bitmapImage;
    /**
     * As with iconSource, an int that was never set reads as 0, so 0 cannot be told apart from "no
     * resource given".
     */
    private int imageSource;
    private File imageFile;
    /**
     * The getter returns the stored array itself, not a copy, so a caller's changes to it show
     * through.
     */
    private byte[] imageByte;
    private int iconSource;
    private String iconUrl;

    public ShareContentType getShareContentType() {
        return shareContentType;
    }

    public void setShareContentType(ShareContentType shareContentType) {
        this.shareContentType = shareContentType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Bitmap getBitmapImage() {
        return bitmapImage;
    }

    public int getImageSource() {
        return imageSource;
    }

    public File getImageFile() {
        return imageFile;
    }

    public byte[] getImageByte() {
        return imageByte;
    }

    public int getIconSource() {
        return iconSource;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
