/*
 * Carries one upload record as serializable fields: an SDK detail string, an encrypted string,
 * play times and durations, fields named for playback outcomes such as finish, timeout, exit,
 * close and error, a click time, an image request status, and media and zone ids. Values can be
 * filled through the plain setters on an instance, or through the nested Builder, whose chained
 * setters collect values and whose create method copies them into a new instance in one step. All
 * but two fields are Strings, so times and durations pass through as text with no parsing or unit
 * conversion here; the two int fields default to 0. No method checks, combines or derives values.
 */
package com.dranero.reward.bean;

import java.io.Serializable;

/**
 * Both routes to a populated instance leave it mutable: an object returned by Builder.create can
 * still be changed through the public setters below. The implicit no-arg constructor is what
 * create itself calls.
 */
public class UploadInfoBean implements Serializable {

    /**
     * 广告延伸sdk日志
     */
    private String sdkDetail;
    /**
     * 视频加密参数
     */
    private String encryptedStr;
    /**
     * 视频播放时间
     */
    private String videoPlayTime;
    /**
     * 视频播放时长
     */
    private String videoDuration;

    /**
     *
     * 视频长度
     */
    private String videoTotalTime;
    /**
     * 播放完毕
     */
    private String videoPlayOver;

    /**
     * 播放超时
     */
    private String videoOverTime;


    /**
     * 退出
     */
    private String videoPlayExit;

    /**
     * 广告关闭
     */
    private String videoPlayClosed;

    /**
     * 播放错误
     */
    private String videoPlayError;

    /**
     * 积分发放问题
     */
    private String videoExcitationIssue;


    /**
     * 视频连接媒体
     */
    private int videoDockingMedia;

    /**
     * 	详情页点击时间
     */
    private String clickTime;

    /**
     * 广告延伸sdk日志，媒体上传广告延伸数据状态
     */

    private int sdkLogType;

    /**
     * 图片请求耗时
     * 除开图片请求
     */

    private String imgRequestStatus;



    /**
     * mediaId and adZoneId share names with fields of VideoBean.SdkDetailBean, but nothing here
     * copies from that class, so they hold only what the caller sets.
     */
    private String mediaId;

    private String adZoneId;

    /**
     * Accessors store and return references unchanged; a setter accepts null or an empty string
     * without complaint, and a getter on an unset String field returns null.
     */
    public String getSdkDetail() {
        return sdkDetail;
    }

    public void setSdkDetail(String sdkDetail) {
        this.sdkDetail = sdkDetail;
    }

    public String getEncryptedStr() {
        return encryptedStr;
    }

    public void setEncryptedStr(String encryptedStr) {
        this.encryptedStr = encryptedStr;
    }
    public String getVideoPlayTime() {
        return videoPlayTime;
    }

    public void setVideoPlayTime(String videoPlayTime) {
        this.videoPlayTime = videoPlayTime;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getVideoTotalTime() {
        return videoTotalTime;
    }

    public void setVideoTotalTime(String videoTotalTime) {
        this.videoTotalTime = videoTotalTime;
    }

    public String getVideoPlayOver() {
        return videoPlayOver;
    }

    public void setVideoPlayOver(String videoPlayOver) {
        this.videoPlayOver = videoPlayOver;
    }

    public String getVideoOverTime() {
        return videoOverTime;
    }

    public void setVideoOverTime(String videoOverTime) {
        this.videoOverTime = videoOverTime;
    }

    public String getVideoPlayExit() {
        return videoPlayExit;
    }

    public void setVideoPlayExit(String videoPlayExit) {
        this.videoPlayExit = videoPlayExit;
    }

    public String getVideoPlayClosed() {
        return videoPlayClosed;
    }

    public void setVideoPlayClosed(String videoPlayClosed) {
        this.videoPlayClosed = videoPlayClosed;
    }

    public String getVideoPlayError() {
        return videoPlayError;
    }

    public void setVideoPlayError(String videoPlayError) {
        this.videoPlayError = videoPlayError;
    }

    public String getVideoExcitationIssue() {
        return videoExcitationIssue;
    }

    public void setVideoExcitationIssue(String videoExcitationIssue) {
        this.videoExcitationIssue = videoExcitationIssue;
    }


    /**
     * videoDockingMedia is an int, so an instance that never had it set reports 0, which cannot be
     * told apart from an explicit 0.
     */
    public int getVideoDockingMedia() {
        return videoDockingMedia;
    }

    public void setVideoDockingMedia(int videoDockingMedia) {
        this.videoDockingMedia = videoDockingMedia;
    }

    public String getClickTime() {
        return clickTime;
    }

    public void setClickTime(String clickTime) {
        this.clickTime = clickTime;
    }
    /**
     * Like videoDockingMedia, sdkLogType reads 0 when never set, both on a plain instance and on
     * one made by a Builder that skipped setSdkLogType.
     */
    public int getSdkLogType() {
        return sdkLogType;
    }

    public void setSdkLogType(int sdkLogType) {
        this.sdkLogType = sdkLogType;
    }
    public String getImgRequestStatus() {
        return imgRequestStatus;
    }

    public void setImgRequestStatus(String imgRequestStatus) {
        this.imgRequestStatus = imgRequestStatus;
    }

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

    /**
     * 构造器
     */
    public static  class  Builder{
        /**
         * The Builder keeps its own copy of all seventeen values, matching the outer fields one to
         * one, so values can be gathered before any UploadInfoBean exists. Adding a field to the
         * outer class needs a matching field here, a setter and a line in create; otherwise the
         * Builder path leaves that field null or 0.
         */
        private String sdkDetail;
        private String encryptedStr;
        private String videoPlayTime;
        private String videoDuration;
        private String videoTotalTime;
        private String videoPlayOver;
        private String videoOverTime;
        private String videoPlayExit;
        private String videoPlayClosed;
        private String videoPlayError;
        private String videoExcitationIssue;
        private int videoDockingMedia;
        private String clickTime;
        private int sdkLogType;
        private String imgRequestStatus;
        private String mediaId;
        private String adZoneId;


        /**
         * Each Builder setter assigns its argument and returns this, allowing chains such as new
         * Builder().setMediaId(m).setAdZoneId(z).create(). Calling the same setter twice keeps the
         * last value.
         */
        public Builder setSdkDetail(String sdkDetail) {
            this.sdkDetail = sdkDetail;
            return this;
        }

        public Builder setEncryptedStr(String encryptedStr) {
            this.encryptedStr = encryptedStr;
            return this;
        }

        public Builder setVideoPlayTime(String videoPlayTime) {
            this.videoPlayTime = videoPlayTime;
            return this;
        }

        public Builder setVideoDuration(String videoDuration) {
            this.videoDuration = videoDuration;
            return this;
        }

        public Builder setVideoTotalTime(String videoTotalTime) {
            this.videoTotalTime = videoTotalTime;
            return this;
        }

        public Builder setVideoPlayOver(String videoPlayOver) {
            this.videoPlayOver = videoPlayOver;
            return this;
        }

        public Builder setVideoOverTime(String videoOverTime) {
            this.videoOverTime = videoOverTime;
            return this;
        }

        public Builder setVideoPlayExit(String videoPlayExit) {
            this.videoPlayExit = videoPlayExit;
            return this;
        }

        public Builder setVideoPlayClosed(String videoPlayClosed) {
            this.videoPlayClosed = videoPlayClosed;
            return this;
        }

        public Builder setVideoPlayError(String videoPlayError) {
            this.videoPlayError = videoPlayError;
            return this;
        }

        public Builder setVideoExcitationIssue(String videoExcitationIssue) {
            this.videoExcitationIssue = videoExcitationIssue;
            return this;
        }

        public Builder setVideoDockingMedia(int videoDockingMedia) {
            this.videoDockingMedia = videoDockingMedia;
            return this;
        }

        public Builder setClickTime(String clickTime) {
            this.clickTime = clickTime;
            return this;
        }

        public Builder setSdkLogType(int sdkLogType) {
            this.sdkLogType = sdkLogType;
            return this;
        }

        public Builder setImgRequestStatus(String imgRequestStatus) {
            this.imgRequestStatus = imgRequestStatus;
            return this;
        }

        public Builder setMediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public Builder setAdZoneId(String adZoneId) {
            this.adZoneId = adZoneId;
            return this;
        }



        /**
         * Makes a new UploadInfoBean and assigns every field directly, which the nested class may
         * do even though the fields are private. The Builder is not reset, so calling create twice
         * yields two separate objects with the same values, and later Builder calls do not alter
         * objects already created.
         */
        public UploadInfoBean create(){
            UploadInfoBean uploadInfoBean = new UploadInfoBean();
            uploadInfoBean.sdkDetail = this.sdkDetail;
            uploadInfoBean.encryptedStr = this.encryptedStr;
            uploadInfoBean.videoPlayTime = this.videoPlayTime;
            uploadInfoBean.videoDuration = this.videoDuration;
            uploadInfoBean.videoTotalTime = this.videoTotalTime;
            uploadInfoBean.videoPlayOver = this.videoPlayOver;
            uploadInfoBean.videoOverTime = this.videoOverTime;
            uploadInfoBean.videoPlayExit = this.videoPlayExit;
            uploadInfoBean.videoPlayClosed = this.videoPlayClosed;
            uploadInfoBean.videoPlayError = this.videoPlayError;
            uploadInfoBean.videoExcitationIssue = this.videoExcitationIssue;
            // Ints are copied by value and Strings by reference; since Java Strings are immutable,
            // neither object can change the other's text.
            uploadInfoBean.videoDockingMedia = this.videoDockingMedia;
            uploadInfoBean.clickTime = this.clickTime;
            uploadInfoBean.sdkLogType = this.sdkLogType;
            uploadInfoBean.imgRequestStatus = this.imgRequestStatus;
            uploadInfoBean.mediaId = this.mediaId;
            uploadInfoBean.adZoneId = this.adZoneId;
            return uploadInfoBean;
        }
    }
}
