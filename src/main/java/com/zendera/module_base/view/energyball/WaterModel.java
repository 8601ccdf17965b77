/*
 * A Serializable bean that describes one ball for WaterFlake. WaterFlake reads its image URL,
 * width and height (converted with ScreenUtils.dip2px), description and showType, and it writes
 * index. showType defaults to 1, which makes WaterFlake require at least three models and leave
 * tapped balls unchanged. WaterFlake does not read the other fields, which appear only in
 * toString.
 */
package com.zendera.module_base.view.energyball;

import java.io.Serializable;

public class WaterModel implements Serializable{
    /**
     * A zero or negative width or height leaves the background image at its layout size, while
     * getXY still uses these values for placement.
     */
    private int imgWidth;

    private int imgHeight;

    private String imgUrl;

    private String showDesc;

    private String realDesc;

    private int showType = 1;

    private String adId;

    private String linkUrl;

    private String actionId;

    public String getWhereIsDoubleCoin() {
        return whereIsDoubleCoin;
    }

    public void setWhereIsDoubleCoin(String whereIsDoubleCoin) {
        this.whereIsDoubleCoin = whereIsDoubleCoin;
    }

    /**
     * Defaults to "ball" unless a constructor supplies another value.
     */
    private String whereIsDoubleCoin = "ball";

    private int homeTopGifId;

    public String getShowDesc() {
        return showDesc;
    }

    public void setShowDesc(String showDesc) {
        this.showDesc = showDesc;
    }

    public String getRealDesc() {
        return realDesc;
    }

    public void setRealDesc(String realDesc) {
        this.realDesc = realDesc;
    }

    public int getHomeTopGifId() {
        return homeTopGifId;
    }

    public void setHomeTopGifId(int homeTopGifId) {
        this.homeTopGifId = homeTopGifId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Overwritten by WaterFlake.setModelList with the model's 1-based position in the list.
     */
    private int index;

    /**
     * Leaves whereIsDoubleCoin at "ball", showType at 1 and every other field at its Java default.
     */
    public WaterModel(){

    }

    public WaterModel(String whereIsDoubleCoin){
        this.whereIsDoubleCoin = whereIsDoubleCoin;
    }

    /**
     * Sets only the two given fields; showType stays 1 and the image fields stay zero or null.
     */
    public WaterModel(String whereIsDoubleCoin,int homeTopGifId){
        this.whereIsDoubleCoin = whereIsDoubleCoin;
        this.homeTopGifId = homeTopGifId;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    @Override
    public String toString() {
        return "WaterModel{" +
                "imgWidth=" + imgWidth +
                ", imgHeight=" + imgHeight +
                ", imgUrl='" + imgUrl + '\'' +
                ", showDesc='" + showDesc + '\'' +
                ", realDesc='" + realDesc + '\'' +
                ", showType=" + showType +
                ", adId='" + adId + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                ", actionId='" + actionId + '\'' +
                ", whereIsDoubleCoin='" + whereIsDoubleCoin + '\'' +
                ", homeTopGifId=" + homeTopGifId +
                ", index=" + index +
                '}';
    }
}
