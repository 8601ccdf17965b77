package com.dranero.reward.listener;

/**
 * Per-page callback for web activities. It uses the same type and code pairs as
 * OnNoEntranceListener.
 */
public interface onPlayVideoListener {
    /**
     * @param type 回调的功能
     * @param code 事件码
     */
    void onResult(int type, int code);
}
