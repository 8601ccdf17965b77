/*
 * Runnable that starts loading one full-screen video ad on the activity's UI thread, storing a
 * loading dialog and a fresh SDK object on the bridge where FullScreenAdCallback later dismisses
 * and shows them.
 */
package com.zendera.orchard.ui.web;

import com.dranero.sspsdk.ads.SdkFullScreenVideo;
import com.zendera.module_base.dialog.ShowProgressDialog;

class FullScreenAdTask implements Runnable{
    final JsTaskInterface outer;
    final String adPlace;
    final String describe;
    FullScreenAdTask(JsTaskInterface outer,String adPlace,String describe){
        this.outer=outer;
        this.adPlace=adPlace;
        this.describe=describe;
    }
    @Override
    public void run(){
        // The dialog is kept in the bridge field so the callback can close it on success or
        // failure.
        outer.progressDialog = ShowProgressDialog.showProgressDialog(outer.activity, "正在加载", false);
        // A new SDK object replaces any earlier one on each run, so the callback always shows the
        // ad this run loaded.
        outer.sdkFullScreenVideo = new SdkFullScreenVideo(outer.activity, adPlace, null);
        // The listener must be attached before loadAd, or early load results would have no
        // receiver.
        outer.sdkFullScreenVideo.setAdListener(new FullScreenAdCallback(this));
        outer.sdkFullScreenVideo.loadAd();
    }
}
