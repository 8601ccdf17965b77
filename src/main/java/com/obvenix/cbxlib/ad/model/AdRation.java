/*
 * Mutable holder that pairs an AdInfo config with a key, a suffix and a Context. key and suffix
 * have no getters and surface only through toString, while adConfig can be read back.
 */
package com.obvenix.cbxlib.ad.model;

import android.content.Context;

public final class AdRation {
    private String key;
    private AdInfo adConfig;
    private String suffix;
    private Context context;

    public final void setKey(String key) {
        this.key = key;
    }

    public final AdInfo getAdConfig() {
        return this.adConfig;
    }

    public final void setAdConfig(AdInfo adConfig) {
        this.adConfig = adConfig;
    }

    public final void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    @Override
    public final String toString() {
        return "AdRation{key='" + this.key + '\'' + ", adConfig=" + this.adConfig + ", suffix='" + this.suffix + '\'' + ", context=" + this.context + '}';
    }
}
