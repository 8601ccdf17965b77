/*
 * Serializable holder for one integer status flag, read and written through a single getter/setter
 * pair.
 */
package com.zendera.orchard.ui.wallet.vo;

import java.io.Serializable;

public class ScoreStatusVo implements Serializable {

    private int showStatus;

    public int getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(int showStatus) {
        this.showStatus = showStatus;
    }
}
