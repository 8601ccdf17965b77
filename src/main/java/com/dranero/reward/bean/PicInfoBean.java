/*
 * Holds eight text values for one item (two titles, a task description, three ad creative image
 * fields, a task type and a click URL) as a mutable, serializable value object. Nothing is
 * validated or derived: each setter stores its argument as given and each getter returns it, so
 * every field stays null until it is set. The class is final, so no subclass can add state, and
 * toString is the only method that reads all fields together.
 */
package com.dranero.reward.bean;

import java.io.Serializable;

public final class PicInfoBean implements Serializable {
    private String mainTitle;
    private String subTitle;
    private String taskDescription;
    private String adCreativeLogo;
    private String adCreativeDetailimg;
    private String adCreativeThumbimg;
    private String taskType;
    private String adClickUrl;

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

    public String getTaskDescription() {
        return taskDescription;
    }

    public void setTaskDescription(String taskDescription) {
        this.taskDescription = taskDescription;
    }

    public String getAdCreativeLogo() {
        return adCreativeLogo;
    }

    public void setAdCreativeLogo(String adCreativeLogo) {
        this.adCreativeLogo = adCreativeLogo;
    }

    public String getAdCreativeDetailimg() {
        return adCreativeDetailimg;
    }

    public void setAdCreativeDetailimg(String adCreativeDetailimg) {
        this.adCreativeDetailimg = adCreativeDetailimg;
    }

    public String getAdCreativeThumbimg() {
        return adCreativeThumbimg;
    }

    public void setAdCreativeThumbimg(String adCreativeThumbimg) {
        this.adCreativeThumbimg = adCreativeThumbimg;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getAdClickUrl() {
        return adClickUrl;
    }

    public void setAdClickUrl(String adClickUrl) {
        this.adClickUrl = adClickUrl;
    }

    /**
     * Builds the text by plain concatenation in declaration order, wrapping each value in single
     * quotes. A null field prints as 'null', so an unset field and one holding the literal string
     * null look the same. For example, a bean with only mainTitle "A" set gives
     * PicInfoBean{mainTitle='A', subTitle='null', ...}.
     */
    @Override
    public String toString() {
        return "PicInfoBean{" +
                "mainTitle='" + mainTitle + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", taskDescription='" + taskDescription + '\'' +
                ", adCreativeLogo='" + adCreativeLogo + '\'' +
                ", adCreativeDetailimg='" + adCreativeDetailimg + '\'' +
                ", adCreativeThumbimg='" + adCreativeThumbimg + '\'' +
                ", taskType='" + taskType + '\'' +
                ", adClickUrl='" + adClickUrl + '\'' +
                '}';
    }
}
