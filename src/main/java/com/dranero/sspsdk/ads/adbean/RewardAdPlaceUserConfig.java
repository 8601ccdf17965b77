/*
 * Placement settings for reward ads, adding an orientation, a reward count and name, and a user id
 * to the inherited size, count and close-button fields.
 */
package com.dranero.sspsdk.ads.adbean;

public class RewardAdPlaceUserConfig extends AdPlaceUserConfig {
    private int orientation;
    private int rewardCount;
    /**
     * Both strings stay null until set, and the int fields default to 0.
     */
    private String rewardName, userId;

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getRewardCount() {
        return rewardCount;
    }

    public void setRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
    }

    public String getRewardName() {
        return rewardName;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
