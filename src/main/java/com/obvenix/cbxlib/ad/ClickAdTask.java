package com.obvenix.cbxlib.ad;

import android.content.Context;
import android.net.Uri;

import com.obvenix.cbxlib.ad.net.HttpClient;

/**
 * Follow-on of a click on an ad whose config names a placement: reports the click of the ad id to
 * the placement URL.
 */
public final class ClickAdTask {
    private final String placement;
    private final String adId;

    public ClickAdTask(Context context, String placement, String adId) {
        this.placement = placement;
        this.adId = adId;
    }

    public void dispatch() {
        String url = Uri.parse(placement).buildUpon().appendQueryParameter("adid", adId).build().toString();
        HttpClient.request(url, 261, new EmptyRequestParams(), null);
    }
}
