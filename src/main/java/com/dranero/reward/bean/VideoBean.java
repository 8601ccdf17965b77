/*
 * Holds the data for one video ad entry: ids, names, URLs, goldNum, type flags, a VideoPlayBean of
 * playback data, a nested SdkDetailBean of per-request values, and a list of TertiaryBean id
 * pairs. Fields are declared between their accessors rather than at the top; Java does not care
 * about member order, so a field can sit below the getter that reads it. Every accessor simply
 * stores or returns the value or reference it is given. Serializing a VideoBean also writes the
 * objects it references: the SdkDetailBean, the list and its TertiaryBean elements, and the
 * VideoPlayBean.
 */
package com.dranero.reward.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization throws NotSerializableException if any reachable non-transient object is not
 * serializable. The object in videoJSON and the runtime List type in tertiary_sdk_app_id must
 * therefore be serializable too, beside the nested classes that already implement Serializable.
 */
public class VideoBean implements Serializable {

    private String ad_id;// 广告id
    /**
     * An unset adtype reads 0, which differs from the value 2 named in the comment beside it.
     */
    private int adtype;// 2 视频

    public int getAdtype() {
        return adtype;
    }

    public void setAdtype(int adtype) {
        this.adtype = adtype;
    }

    public String getIndustryName() {
        return industryName;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    private String industryName;//行业名称
    private String choosen_tag;//行业

    public String getChoosen_tag() {
        return choosen_tag;
    }

    public void setChoosen_tag(String choosen_tag) {
        this.choosen_tag = choosen_tag;
    }

    private String ad_url;//下载包地址
    private String ad_name;//广告名称

    private int goldNum;
    /**
     * gameAdType and goldNum default to 0, so a bean never given gameAdType falls in the 0
     * category of the comment beside it.
     */
    private int gameAdType;//0.趣味类广告  1.下载类广告

    private String path;
    private String industryId;


    public String getAd_url() {
        return ad_url;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }

    public String getAd_name() {
        return ad_name;
    }

    public void setAd_name(String ad_name) {
        this.ad_name = ad_name;
    }

    public int getGoldNum() {
        return goldNum;
    }

    public void setGoldNum(int goldNum) {
        this.goldNum = goldNum;
    }

    public int getGameAdType() {
        return gameAdType;
    }

    public void setGameAdType(int gameAdType) {
        this.gameAdType = gameAdType;
    }

    public VideoPlayBean getVideoJSON() {
        return videoJSON;
    }

    public void setVideoJSON(VideoPlayBean videoJSON) {
        this.videoJSON = videoJSON;
    }

    /**
     * videoJSON stays null until set, and getVideoJSON returns the same object that was passed in,
     * so changes made through either reference show up in both.
     */
    private VideoPlayBean videoJSON;//播放期间需要的数据

    /**
     * advertiser_id here and advertiserId in SdkDetailBean are stored separately, as are
     * positionId in both classes and order_id versus adOrderId; no code here keeps them in step.
     */
    private String advertiser_id;

    public String getAdvertiser_id() {
        return advertiser_id;
    }

    public void setAdvertiser_id(String advertiser_id) {
        this.advertiser_id = advertiser_id;
    }

    public String getAd_brief_introduction() {
        return ad_brief_introduction;
    }

    public void setAd_brief_introduction(String ad_brief_introduction) {
        this.ad_brief_introduction = ad_brief_introduction;
    }

    private String ad_brief_introduction;//广告描述

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getIndustryId() {
        return industryId;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    /**
     * Defaults to 0, so a bean whose value was never set takes the not-skip case of the comment
     * beside it.
     */
    private int ad_jumpDirectly;  //是否跳过点击跳转页面 1跳 0不跳

    public int getAd_jumpDirectly() {
        return ad_jumpDirectly;
    }

    public void setAd_jumpDirectly(int ad_jumpDirectly) {
        this.ad_jumpDirectly = ad_jumpDirectly;
    }

    private String videoUrl;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Null until set, so getSdkDetail().getMediaId() on a fresh bean throws NullPointerException;
     * set or check it first.
     */
    private SdkDetailBean sdkDetail;

    public SdkDetailBean getSdkDetail() {
        return sdkDetail;
    }

    public void setSdkDetail(SdkDetailBean sdkDetail) {
        this.sdkDetail = sdkDetail;
    }

    private String appid; //gdt广告sdk依赖的参数
    private String ad_show_url;
    private String ad_image_url;
    private String order_id;


    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAd_show_url() {
        return ad_show_url;
    }

    public void setAd_show_url(String ad_show_url) {
        this.ad_show_url = ad_show_url;
    }

    public String getAd_image_url() {
        return ad_image_url;
    }

    public void setAd_image_url(String ad_image_url) {
        this.ad_image_url = ad_image_url;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    private int video_source;

    public int getVideo_source() {
        return video_source;
    }

    public void setVideo_source(int video_source) {
        this.video_source = video_source;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    private String positionId;

    public List<TertiaryBean> getTertiary_sdk_app_id() {
        return tertiary_sdk_app_id;
    }

    /**
     * The setter keeps the caller's list itself, not a copy, and the getter hands out that same
     * list, so adding or removing TertiaryBean entries through any holder changes this bean. A
     * fresh bean returns null, not an empty list.
     */
    public void setTertiary_sdk_app_id(List<TertiaryBean> tertiary_sdk_app_id) {
        this.tertiary_sdk_app_id = tertiary_sdk_app_id;
    }

    private List<TertiaryBean> tertiary_sdk_app_id;

    private String lotteryUrl;

    public String getLotteryUrl() {
        return lotteryUrl;
    }

    public void setLotteryUrl(String lotteryUrl) {
        this.lotteryUrl = lotteryUrl;
    }
    //点击类型
    private boolean clickDouble;

    public boolean isClickDouble() {
        return clickDouble;
    }

    public void setClickDouble(boolean clickDouble) {
        this.clickDouble = clickDouble;
    }

    /**
     * videoError and video_source start at 0 and clickDouble at false, and like every field here
     * they change only through their setters.
     */
    private int videoError;

    public int getVideoError() {
        return videoError;
    }

    public void setVideoError(int videoError) {
        this.videoError = videoError;
    }

    /**
     * Being static, this class needs no enclosing VideoBean and can be created and serialized
     * alone. It implements Serializable itself because VideoBean's serialization writes it out
     * through the sdkDetail field. It holds seventeen fields: fifteen Strings and two ints,
     * occurrence and status.
     */
    public static class SdkDetailBean implements Serializable {

        private String mediaId;

        private String adZoneId;

        private String actId;

        public String getMediaId() {
            return mediaId;
        }

        public void setMediaId(String mediaId) {
            this.mediaId = mediaId;
        }

        public String getAdZoneId() {
            return adZoneId;
        }

        public void setAdZoneId(String adZoneId) {
            this.adZoneId = adZoneId;
        }

        public String getActId() {
            return actId;
        }

        public void setActId(String actId) {
            this.actId = actId;
        }

        public String getPositionId() {
            return positionId;
        }

        public void setPositionId(String positionId) {
            this.positionId = positionId;
        }

        public String getAdOrderId() {
            return adOrderId;
        }

        public void setAdOrderId(String adOrderId) {
            this.adOrderId = adOrderId;
        }

        public String getAdCreativeId() {
            return adCreativeId;
        }

        public void setAdCreativeId(String adCreativeId) {
            this.adCreativeId = adCreativeId;
        }

        /**
         * These fields are declared after the accessors that already read positionId, adOrderId
         * and adCreativeId, which Java allows.
         */
        private String positionId;

        private String adOrderId;

        private String adCreativeId;
        private String userCookie;
        private String ip;
        private String ua;
        private String url;
        private String advertiserId;
        private String adChoosenTag;
        /**
         * occurrence and status read 0 when never set, indistinguishable from an explicit 0.
         */
        private int occurrence;
        private int status;
        private String adzoneClickId;
        private String refer;
        private String invalidMessage;

        public String getUserCookie() {
            return userCookie;
        }

        public void setUserCookie(String userCookie) {
            this.userCookie = userCookie;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getUa() {
            return ua;
        }

        public void setUa(String ua) {
            this.ua = ua;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getAdvertiserId() {
            return advertiserId;
        }

        public void setAdvertiserId(String advertiserId) {
            this.advertiserId = advertiserId;
        }

        public String getAdChoosenTag() {
            return adChoosenTag;
        }

        public void setAdChoosenTag(String adChoosenTag) {
            this.adChoosenTag = adChoosenTag;
        }

        public int getOccurrence() {
            return occurrence;
        }

        public void setOccurrence(int occurrence) {
            this.occurrence = occurrence;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getAdzoneClickId() {
            return adzoneClickId;
        }

        public void setAdzoneClickId(String adzoneClickId) {
            this.adzoneClickId = adzoneClickId;
        }

        public String getRefer() {
            return refer;
        }

        public void setRefer(String refer) {
            this.refer = refer;
        }

        public String getInvalidMessage() {
            return invalidMessage;
        }

        public void setInvalidMessage(String invalidMessage) {
            this.invalidMessage = invalidMessage;
        }
    }

}
