/*
 * Receives the load and playback events of one full-screen video ad and turns each into page
 * notifications and analytics. A successful load closes the shared loading dialog before showing
 * the ad on the bridge's activity; a failed load closes it and reports the failure instead. Each
 * handler forwards the task's adPlace to the matching JsTaskInterface notify method and records a
 * view-show event whose item id is the task's describe text. On close, the audio-resume and
 * video-success bus codes are sent after the page has been told.
 */
package com.zendera.orchard.ui.web;

import com.eightbitlab.rxbus.Bus;
import com.dranero.sspsdk.bean.AdNativeInfoBean;
import com.dranero.sspsdk.callback.AdListener;
import com.zendera.module_base.BusManager;
import com.zendera.module_base.burypoint.BuryingPointConstantUtils;
import com.zendera.module_base.burypoint.BusyPointButtonViewQuery;
import com.zendera.module_base.burypoint.BusyPointForViewShow;
import com.zendera.module_base.dialog.ShowProgressDialog;

import java.util.List;

class FullScreenAdCallback implements AdListener{
    /**
     * The task supplies the bridge (dialog, SDK object, activity), the ad place id passed to the
     * page and the describe label used as tracking item id.
     */
    final FullScreenAdTask task;
    FullScreenAdCallback(FullScreenAdTask task){
        this.task=task;
    }
    @Override
    public void onDataLoadSuccess(List<AdNativeInfoBean> list){
        // The dialog is dismissed only if FullScreenAdTask created it and it is still on screen,
        // so a dialog the user already closed is left alone.
        if(task.outer.progressDialog != null && task.outer.progressDialog.isShowing()){
            ShowProgressDialog.dismissProgressDialog(task.outer.progressDialog);
        }
        // Shows the ad on the same SDK object that loadAd was called on, stored on the bridge by
        // FullScreenAdTask.
        task.outer.sdkFullScreenVideo.showAd(task.outer.activity);
        BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(
                BusyPointButtonViewQuery.AD.onAdLoad, task.outer.activity.getClass());
        busyPointForViewShow.setItemId(task.describe);
        busyPointForViewShow.setItemName("onDataLoadSuccess");
        BuryingPointConstantUtils.INSTANCE.viewShow(task.outer.activity,busyPointForViewShow);
    }
    @Override
    public void onDataLoadAdFailed(int errorCode,String errorMsg){
        if(task.outer.progressDialog != null && task.outer.progressDialog.isShowing()){
            ShowProgressDialog.dismissProgressDialog(task.outer.progressDialog);
        }
        // notifyAdFail also shows the failure toast and calls the page's adFail function on the UI
        // thread.
        task.outer.notifyAdFail(task.adPlace);
        BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(
                BusyPointButtonViewQuery.AD.onAdError, task.outer.activity.getClass());
        busyPointForViewShow.setItemId(task.describe);
        // The SDK's code and message go into the item name, e.g. code 3 with message "no fill"
        // gives "onDataLoadAdFailed-->3-no fill".
        busyPointForViewShow.setItemName("onDataLoadAdFailed-->"+errorCode+"-"+errorMsg);
        BuryingPointConstantUtils.INSTANCE.viewShow(task.outer.activity,busyPointForViewShow);
    }
    @Override
    public void onAdViewShow(){
        // Notifying the page also sends the audio-pause bus code, so background sound stops while
        // the ad plays.
        task.outer.notifyAdShow(task.adPlace);
        BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(
                BusyPointButtonViewQuery.AD.onAdViewShow, task.outer.activity.getClass());
        busyPointForViewShow.setItemId(task.describe);
        busyPointForViewShow.setItemName("onAdViewShow");
        BuryingPointConstantUtils.INSTANCE.viewShow(task.outer.activity,busyPointForViewShow);
    }
    @Override
    public void onAdViewClick(){
        task.outer.notifyAdClick(task.adPlace);
        BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(
                BusyPointButtonViewQuery.AD.onAdViewClick, task.outer.activity.getClass());
        busyPointForViewShow.setItemId(task.describe);
        busyPointForViewShow.setItemName("onAdViewClick");
        BuryingPointConstantUtils.INSTANCE.viewShow(task.outer.activity,busyPointForViewShow);
    }

    @Override
    public void onAdClose(){
        // notifyAdClose queues its own audio resume on the UI thread; the direct send on the next
        // line resumes audio without waiting for that post.
        task.outer.notifyAdClose(task.adPlace);
        Bus.INSTANCE.send(BusManager.CODE_AUDIO_RESUME);
        BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(
                BusyPointButtonViewQuery.AD.onAdClose, task.outer.activity.getClass());
        busyPointForViewShow.setItemId(task.describe);
        busyPointForViewShow.setItemName("onAdClose");
        BuryingPointConstantUtils.INSTANCE.viewShow(task.outer.activity,busyPointForViewShow);
        // The video-success code goes out last, after the close has been tracked.
        Bus.INSTANCE.send(BusManager.CODE_VIDEO_SUCCESS);
    }
}
