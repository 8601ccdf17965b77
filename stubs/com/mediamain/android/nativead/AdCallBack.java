// Stand-in for the Tuia (Fox SDK) interactive ad callback.
package com.mediamain.android.nativead;

public interface AdCallBack {
    void onFailedToReceiveAd(int code, String message);

    void onReceiveAd();

    void onActivityShow();

    void onActivityClose();

    void onPrizeShow();

    void onPrizeClose();

    void onRewardShow();

    void onRewardClose();
}
