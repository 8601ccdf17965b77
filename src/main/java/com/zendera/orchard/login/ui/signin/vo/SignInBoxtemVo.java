/*
 * Holds one sign-in reward box as a plain serializable value object: its id, name, open condition
 * and status, the most gold it can reward, a background image URL and a flag for showing a tip
 * bubble. It only stores and returns values; the meaning of the int codes for condition and status
 * is not decided here.
 */
package com.zendera.orchard.login.ui.signin.vo;

import java.io.Serializable;

public class SignInBoxtemVo implements Serializable {
    private int openCondition;//开启宝箱条件
    private int openStatus;//开启状态
    private int id;
    private String name;
    private int rewardMaxGold;
    private String backgroundImgUrl;
    /**
     * Defaults to false, so the bubble stays hidden unless a caller turns it on.
     */
    private boolean showTipView; //是否显示气泡

    public int getOpenCondition() {
        return openCondition;
    }

    public void setOpenCondition(int openCondition) {
        this.openCondition = openCondition;
    }

    public int getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(int openStatus) {
        this.openStatus = openStatus;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRewardMaxGold() {
        return rewardMaxGold;
    }

    public void setRewardMaxGold(int rewardMaxGold) {
        this.rewardMaxGold = rewardMaxGold;
    }

    public String getBackgroundImgUrl() {
        return backgroundImgUrl;
    }

    public void setBackgroundImgUrl(String backgroundImgUrl) {
        this.backgroundImgUrl = backgroundImgUrl;
    }

    public boolean isShowTipView() {
        return showTipView;
    }

    public void setShowTipView(boolean showTipView) {
        this.showTipView = showTipView;
    }
}
