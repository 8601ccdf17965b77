// Stand-in for one OPPO native ad's data; the app reports shows and clicks through it.
package com.oppo.mobad.api.params;

import android.view.View;

import java.util.List;

public interface INativeAdData {
    String getTitle();

    String getDesc();

    String getIconUrl();

    List<String> getImgUrls();

    void onAdShow(View view);

    void onAdClick(View view);
}
