package com.obvenix.cbxlib.ad;

import android.content.Context;
import android.widget.FrameLayout;

import com.obvenix.cbxlib.ad.model.AdInfo;

/**
 * Container the splash puts into the host's view group; it keeps the config of the ad it holds.
 */
public class CustomViewGroup extends FrameLayout {
    private AdInfo adInfo;

    public CustomViewGroup(Context context) {
        super(context);
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }
}
