/*
 * Describes one withdrawal option: amount, gold figures, link, image and text, plus boolean flags
 * named for selection, progress and ad video. It holds no logic; each getter returns its field and
 * each setter overwrites it. Unlike the other fields, is_withdraw is public, so code can read or
 * write it directly as well as through its accessors.
 */
package com.zendera.orchard.ui.wallet.vo;

public class WalletForwardMoneyVo {

    private int id;
    private String rmb;//提现金额
    private String numDay;//金额健康数值
    private String redirectUrl;//跳转链接方式
    private String gold;//金币数量
    /**
     * This field is a String here but an int in WalletAccountVo, so a value can pass between the
     * two classes only through a conversion.
     */
    public String is_withdraw;
    private String remark;//描述
    /**
     * allGold and taskGold are ints while gold is a String, so any calculation that combines them
     * has to parse gold first.
     */
    private int allGold;//总共需要的金币
    private int taskGold;//再赚多少金币
    private String taskTypes;

    public String getContinueDocument() {
        return continueDocument;
    }

    public void setContinueDocument(String continueDocument) {
        this.continueDocument = continueDocument;
    }

    /**
     * Declared after the accessors that read it. Where a field sits in the class body does not
     * affect access, so moving it changes nothing.
     */
    private String continueDocument;
    private String couponImg;//图片链接
    private String title;//标题
    /**
     * Starts false. The accessors are named isSelected and setSelected, and the setter assigns
     * without this because its parameter is named selected.
     */
    private boolean isSelected;
    private String identityType;
    private boolean adVideo;

    public String getAdIds() {
        return adIds;
    }

    public void setAdIds(String adIds) {
        this.adIds = adIds;
    }

    public boolean isProgress() {
        return progress;
    }

    public void setProgress(boolean progress) {
        this.progress = progress;
    }

    /**
     * progress and adIds also sit below their accessors; progress starts false and adIds starts
     * null.
     */
    private boolean progress;
    private String adIds;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRmb() {
        return rmb;
    }

    public void setRmb(String rmb) {
        this.rmb = rmb;
    }

    public String getNumDay() {
        return numDay;
    }

    public void setNumDay(String numDay) {
        this.numDay = numDay;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getIs_withdraw() {
        return is_withdraw;
    }

    public void setIs_withdraw(String is_withdraw) {
        this.is_withdraw = is_withdraw;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getAllGold() {
        return allGold;
    }

    public void setAllGold(int allGold) {
        this.allGold = allGold;
    }

    public int getTaskGold() {
        return taskGold;
    }

    public void setTaskGold(int taskGold) {
        this.taskGold = taskGold;
    }

    public String getTaskTypes() {
        return taskTypes;
    }

    public void setTaskTypes(String taskTypes) {
        this.taskTypes = taskTypes;
    }

    public String getCouponImg() {
        return couponImg;
    }

    public void setCouponImg(String couponImg) {
        this.couponImg = couponImg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getIdentityType() {
        return identityType;
    }

    public void setIdentityType(String identityType) {
        this.identityType = identityType;
    }

    public boolean isAdVideo() {
        return adVideo;
    }

    public void setAdVideo(boolean adVideo) {
        this.adVideo = adVideo;
    }
}
