// Stand-in for a TMSDK ad-position request: the coin task type and its options.
package com.tmsdk.module.coin;

import android.os.Bundle;

public class AdConfig {
    public enum AD_KEY {
        AD_NUM,
        AD_CHANNEL_NO
    }

    private final int businessType;
    private final Bundle params;

    public AdConfig(int businessType, Bundle params) {
        this.businessType = businessType;
        this.params = params;
    }

    public int getBusinessType() {
        return businessType;
    }

    public Bundle getParams() {
        return params;
    }
}
