package com.obvenix.cbxlib.ad;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * View of a banner ad.
 */
public class BannerView extends FrameLayout {
    public BannerView(Context context) {
        super(context);
    }
}
