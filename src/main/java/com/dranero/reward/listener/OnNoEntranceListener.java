package com.dranero.reward.listener;

import com.dranero.reward.error.EmarAdError;

/**
 * type
 * 0广告回调
 * 1抽奖回调
 * 2直接调用广告回调
 */
public interface OnNoEntranceListener {
    /**
     * @param type 回调的功能：
     *             0广告回调
     *             1抽奖回调
     *             2直接调用广告回调
     * @param code 事件码
     */
    void onResult(int type, int code);

    /**
     * Called for playback failures, for example the 101 error posted by CsjManager.
     */
    void onError(EmarAdError error);
}
