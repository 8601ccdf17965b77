// Stand-in for the Tuia (Fox SDK) ad view listener.
package com.mediamain.android.view.interfaces;

public interface FoxListener {
    void onReceiveAd();

    void onFailedToReceiveAd(int code, String message);

    void onLoadFailed();

    void onAdExposure();

    void onAdClick();

    void onAdActivityClose(String data);

    void onCloseClick();
}
