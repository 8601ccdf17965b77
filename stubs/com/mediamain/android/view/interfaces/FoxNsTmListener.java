// Stand-in for the Tuia (Fox SDK) custom-rendered ad listener.
package com.mediamain.android.view.interfaces;

public interface FoxNsTmListener {
    void onReceiveAd(String json);

    void onFailedToReceiveAd(int code, String message);

    void onAdActivityClose(String data);
}
