// Stand-in for the Tuia (Fox SDK) callback base class: empty callbacks, plus one that also hands
// over the creative.
package com.mediamain.android.nativead;

import com.mediamain.android.nativead.bean.AdResponseBean;

public class DefaultAdCallBack implements AdCallBack {
    @Override
    public void onFailedToReceiveAd(int code, String message) {
    }

    @Override
    public void onReceiveAd() {
    }

    public void onReceiveAd(AdResponseBean.DataBean dataBean) {
    }

    @Override
    public void onActivityShow() {
    }

    @Override
    public void onActivityClose() {
    }

    @Override
    public void onPrizeShow() {
    }

    @Override
    public void onPrizeClose() {
    }

    @Override
    public void onRewardShow() {
    }

    @Override
    public void onRewardClose() {
    }
}
