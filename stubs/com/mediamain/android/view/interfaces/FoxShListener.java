// Stand-in for the Tuia (Fox SDK) banner listener.
package com.mediamain.android.view.interfaces;

public interface FoxShListener {
    void onReceiveAd();

    void onFailedToReceiveAd(int code, String message);

    void onLoadFailed();

    void onAdExposure();

    void onAdClick();

    void onAdActivityClose(String data);

    void onTimeOut();

    void onCloseClick();
}
