package com.zendera.orchard.ui.wallet.vo;

import java.io.Serializable;

/**
 * Answer of a withdrawal request, handed to the result screen as an intent extra.
 */
public class SubmitForwardOkVo implements Serializable {

    private String time;//预计到账时间

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
