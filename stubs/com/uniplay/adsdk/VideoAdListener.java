// Stand-in for the Uniplay reward video listener.
package com.uniplay.adsdk;

public interface VideoAdListener {
    void onVideoAdReady();

    void onVideoAdStart();

    void onVideoPageClick();

    void onVideoAdAdd();

    void onVideoAdClose();

    void onVideoAdComplete();

    void onVideoAdProgress(int current, int total);

    void onVideoAdFailed(String message);
}
