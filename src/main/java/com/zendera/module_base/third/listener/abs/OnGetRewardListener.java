/*
 * Single-method callback through which a reward result is reported.
 */
package com.zendera.module_base.third.listener.abs;

public interface OnGetRewardListener {
    void getReward(String from, boolean isOk, boolean flag, boolean isReport);//获取奖励回调
}
