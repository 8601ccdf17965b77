/*
 * Empty implementation of RewardAdListener covering load, show, error, click, close, reward
 * verification, download, install and cache events; TemplateVideoAdLoadUtils subclasses it and
 * overrides only load, show, error, verify, close and click.
 */
package com.zendera.module_base.third.listener.abs;

import com.dranero.sspsdk.callback.RewardAdListener;

public class AbsRewardAdListener implements RewardAdListener {
    @Override
    public void onAdLoad() {

    }

    @Override
    public void onAdViewShow(int i) {

    }

    @Override
    public void onAdError(int i, String s) {

    }

    @Override
    public void onAdViewClick() {

    }

    @Override
    public void onAdClose() {

    }

    @Override
    public void onRewardVerify(boolean b, int i, String s) {

    }

    @Override
    public void onDownloadActive() {

    }

    @Override
    public void onDownloadFailed() {

    }

    @Override
    public void onDownloadPaused() {

    }

    @Override
    public void onInstall() {

    }

    @Override
    public void onCacheVideoFinish() {

    }
}
