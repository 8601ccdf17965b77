/*
 * Tracks whether show, click and close were already reported; initFlag clears all three so
 * reporting can happen again.
 */
package com.dranero.sspsdk.bean;

import lombok.Data;

/**
 * 回调管理
 **/
@Data
public class CallbackControlVo {

    /**
     * 上报过了没得
     */
    private boolean showCall;

    /**
     * 上报过了没得
     */
    private boolean clickCall;

    /**
     * 上报过了没得
     */
    private boolean closeCall;

    public void initFlag() {
        showCall = false;
        clickCall = false;
        closeCall = false;
    }

}
