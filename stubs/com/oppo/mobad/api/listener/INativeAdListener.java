// Stand-in for the OPPO native ad listener.
package com.oppo.mobad.api.listener;

import com.oppo.mobad.api.params.INativeAdData;

import java.util.List;

public interface INativeAdListener {
    void onAdSuccess(List<INativeAdData> ads);

    void onAdFailed(int code, String message);
}
