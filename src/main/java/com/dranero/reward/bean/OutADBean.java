/*
 * Serializable record describing one external ad. It holds ids for the creative, position, plan,
 * order, advertiser and media placement; click, show and lottery addresses; image links, titles
 * and task text; and an optional HdtVideoBean for video material. Each field has a bare getter and
 * setter with no validation, defaults or derived values. The class is final and defines no equals,
 * hashCode or toString, so instances compare by identity and print in Object's default form.
 */
package com.dranero.reward.bean;

import java.io.Serializable;

/**
 * DESC:外部广告bean类
 */

public final class OutADBean implements Serializable {
    private String adCreativeId;
    private String positionId;
    private String adChoosenTag;
    private String actId;
    private String adzoneClickId;
    /**
     * Kept as an int, while most ids in this class are strings; advertiserId is the only other id
     * stored as an int.
     */
    private int tertiaryId; //业务类型
    private String taskType;
    private String adClickUrl;
    private String adCreativeLogo;
    private String adCreativeDetailimg;
    private String adCreativeThumbimg;
    // 创意类型
    private int adType;
    private String mainTitle;
    private String subTitle;
    private String taskDescription;
    private int advertiserId; //广告主ID
    private String adPlanId;//广告计划id
    private String adorderId;//广告订单id
    private String thirdpartAdzoneid;//媒体广告位id
    /**
     * A plain int that defaults to 0, with no range enforced here.
     */
    private int occurrence;
    private String showUrl;
    private String lotteryUrl;
    /**
     * Stays null until setOwnVedio is called, so reading its fields without a null check throws
     * NullPointerException.
     */
    private HdtVideoBean ownVedio; //视频素材

    public HdtVideoBean getOwnVedio() {
        return ownVedio;
    }

    public void setOwnVedio(HdtVideoBean ownVedio) {
        this.ownVedio = ownVedio;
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

    public String getAdClickUrl() {
        return adClickUrl;
    }

    public void setAdClickUrl(String adClickUrl) {
        this.adClickUrl = adClickUrl;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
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

    public int getAdvertiserId() {
        return advertiserId;
    }

    public void setAdvertiserId(int advertiserId) {
        this.advertiserId = advertiserId;
    }

    public String getAdorderId() {
        return adorderId;
    }

    public void setAdorderId(String adorderId) {
        this.adorderId = adorderId;
    }

    public String getThirdpartAdzoneid() {
        return thirdpartAdzoneid;
    }

    public void setThirdpartAdzoneid(String thirdpartAdzoneid) {
        this.thirdpartAdzoneid = thirdpartAdzoneid;
    }

    public String getShowUrl() {
        return showUrl;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    public String getLotteryUrl() {
        return lotteryUrl;
    }

    public void setLotteryUrl(String lotteryUrl) {
        this.lotteryUrl = lotteryUrl;
    }

    public int getTertiaryId() {
        return tertiaryId;
    }

    public void setTertiaryId(int tertiaryId) {
        this.tertiaryId = tertiaryId;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getAdCreativeId() {
        return adCreativeId;
    }

    public void setAdCreativeId(String adCreativeId) {
        this.adCreativeId = adCreativeId;
    }

    public String getAdzoneClickId() {
        return adzoneClickId;
    }

    public void setAdzoneClickId(String adzoneClickId) {
        this.adzoneClickId = adzoneClickId;
    }

    public String getActId() {
        return actId;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public String getAdChoosenTag() {
        return adChoosenTag;
    }

    public void setAdChoosenTag(String adChoosenTag) {
        this.adChoosenTag = adChoosenTag;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getAdPlanId() {
        return adPlanId;
    }

    public void setAdPlanId(String adPlanId) {
        this.adPlanId = adPlanId;
    }

    public int getOccurrence() {
        return occurrence;
    }

    public void setOccurrence(int occurrence) {
        this.occurrence = occurrence;
    }
}
