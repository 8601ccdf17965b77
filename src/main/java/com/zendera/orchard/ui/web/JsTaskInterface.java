/*
 * Bridges an H5 page hosted in a WebView to native screens, analytics tracking, device data and ad
 * SDKs. Page scripts call the annotated methods; ad requests are moved to the activity's UI
 * thread, where reward videos come either from a preloaded pool or from an on-demand load behind a
 * loading dialog, and full-screen videos go through FullScreenAdTask and its callback. Ad progress
 * flows back to the page by loading javascript: URLs for adShow, adClick, adClose, adPlayComplete,
 * adFail and progressDismiss, while audio is paused or resumed with bus codes. Atomic flags and
 * one shared reward ad object keep overlapping loads, repeated click reports and double shows
 * apart, and the callbacks reset them when a load ends, fails or is dismissed.
 */
package com.zendera.orchard.ui.web;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.duoyou.ad.web.DuoyouWebActivity;
import com.eightbitlab.rxbus.Bus;
import com.dranero.sspsdk.ads.SdkFullScreenVideo;
import com.dranero.sspsdk.ads.SdkRewardVideoAd;
import com.dranero.sspsdk.callback.RewardAdListener;
import com.ishumei.smantifraud.SmAntiFraud;
import com.zendera.module_base.BaseManager;
import com.zendera.module_base.BusManager;
import com.zendera.module_base.burypoint.BuryingPointConstantUtils;
import com.zendera.module_base.burypoint.BusyPageQuery;
import com.zendera.module_base.burypoint.BusyPointButtonViewQuery;
import com.zendera.module_base.burypoint.BusyPointForClickVo;
import com.zendera.module_base.burypoint.BusyPointForViewShow;
import com.zendera.module_base.config.RewardType;
import com.zendera.module_base.dialog.ShowProgressDialog;
import com.zendera.module_base.dialog.loading.CustomProgressDialog;
import com.zendera.module_base.manager.ad.AppAdManger;
import com.zendera.module_base.net.BaseModuleNet;
import com.zendera.module_base.retrofit.Des;
import com.zendera.module_base.third.listener.abs.AbsRewardAdListener;
import com.zendera.module_base.third.listener.umeng.ShareContentType;
import com.zendera.module_base.third.listener.umeng.ShareContentVo;
import com.zendera.module_base.ui.CommonWebViewActivity;
import com.zendera.module_base.utils.AppExecutors;
import com.zendera.module_base.utils.AppUtils;
import com.zendera.module_base.utils.DeviceUtils;
import com.zendera.module_base.utils.LocationUtil;
import com.zendera.module_base.utils.LogUtils;
import com.zendera.module_base.utils.MultiChannelSharedUtil;
import com.zendera.module_base.utils.RewardVideoAdListManager;
import com.zendera.module_base.utils.SimpleRewardVideoAdUtils;
import com.zendera.module_base.utils.StringUtils;
import com.zendera.module_base.utils.ToastUtils;
import com.zendera.module_base.view.share.BottomShareDialog;
import com.zendera.orchard.GameApplication;
import com.zendera.orchard.invite.InviteActivity;
import com.zendera.orchard.jump.FunJumpUtils;
import com.zendera.orchard.login.UserManager;
import com.zendera.orchard.login.ui.login.LoginWxActivity;
import com.zendera.orchard.manager.InterstitialAdUtils;
import com.zendera.orchard.ui.clock.ClockInActivity;
import com.zendera.orchard.ui.fruit.FruitActivity;
import com.zendera.orchard.ui.mine.UserActivity;
import com.zendera.orchard.ui.splash.GameActivity;
import com.zendera.orchard.view.reward.NormalRewardDialog;
import com.tencent.smtt.sdk.WebView;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class JsTaskInterface {
    private static final String TAG="EmarAdLog_JsTaskInterface";
    /**
     * Package-private so FullScreenAdTask and FullScreenAdCallback can reach the activity and
     * page; every page call checks webView for null first.
     */
    GameActivity activity;
    WebView webView;
    /**
     * Gate for on-demand reward loads: a load starts only by switching it from true to false, and
     * show, error, close, click, reward, dismiss and the too-often path set it back to true.
     */
    private AtomicBoolean isCanLoadRewardAd=new AtomicBoolean(true);
    /**
     * Reset to false before each reward ad is shown, so only the first click on that ad is
     * reported to the server and the page.
     */
    protected AtomicBoolean isClickReported=new AtomicBoolean(false);
    private long clickShowRewardTime;
    /**
     * Loading dialog of the full-screen flow, written by FullScreenAdTask and closed by
     * FullScreenAdCallback.
     */
    CustomProgressDialog progressDialog;
    /**
     * Loading dialog of the on-demand reward flow; it is cancelable and carries onDismissListener.
     */
    private CustomProgressDialog rewardAdProgressDialog;
    /**
     * Reused across on-demand loads by switching its ad place id, and set to null after an error
     * or close so the next load builds a new one.
     */
    private SdkRewardVideoAd sdkRewardVideoAd;
    /**
     * Set by FullScreenAdTask on each run and shown by FullScreenAdCallback once its data has
     * loaded.
     */
    SdkFullScreenVideo sdkFullScreenVideo;
    //广告逻辑Id
    String rewardAdId;
    // 加载框是否已被关闭
    private boolean isDismiss=false;
    /**
     * Lets only the first of onAdLoad and onCacheVideoFinish show the loaded ad; it is cleared
     * before loadAd. The unnumbered isDismiss flag above is set by the dialog dismissal, and a
     * dismissed loader stops the pending show.
     */
    private AtomicBoolean isStartSHow=new AtomicBoolean(false);
    /**
     * Status passed to the page's progressDismiss: 0 while loading or after a user cancel, 1 when
     * an error closed the dialog, 2 when a successful load closed it.
     */
    private int rewardAdStatus=0;
    /**
     * On any dismissal of the reward loader, clears the show and load gates so a new request can
     * start, then tells the page with the current status.
     */
    private DialogInterface.OnDismissListener onDismissListener=new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            isDismiss=true;
            isStartSHow.set(false);
            isCanLoadRewardAd.set(true);
            progressDismiss();
        }
    };

    public JsTaskInterface(GameActivity activity,WebView webView){
        this.activity=activity;
        this.webView=webView;

    }

    /**
     * Each go/open method below only starts a native screen or delegates to the activity; no
     * result comes back to the page.
     */
    @android.webkit.JavascriptInterface
    public void goDuoyouH5(){
        activity.startActivity(new Intent(activity, DuoyouWebActivity.class));
    }

    @android.webkit.JavascriptInterface
    public void openH5InFullWeb(String url){
        FullWebViewActivity.Companion.open(activity,url);

    }
    @android.webkit.JavascriptInterface
    public void openH5InWeb(String url,String name){
        CommonWebViewActivity.Companion.open(activity,url,name);

    }
    @android.webkit.JavascriptInterface
    public void goInvite(){
        activity.startActivity(new Intent(activity, InviteActivity.class));
    }
    @android.webkit.JavascriptInterface
    public void goUserCenter(){
        activity.startActivity(new Intent(activity, UserActivity.class));
    }
    @android.webkit.JavascriptInterface
    public void goClock(){
        activity.startActivity(new Intent(activity, ClockInActivity.class));
    }
    @android.webkit.JavascriptInterface
    public void goFruitExChange(){
        activity.startActivity(new Intent(activity, FruitActivity.class));
    }
    /**
     * Both water dialogs are built and shown by GameActivity itself.
     */
    @android.webkit.JavascriptInterface
    public void openSignWater(){
        activity.openWaterSignDialog();
    }

    @JavascriptInterface
    public void openHighWater(){
        activity.openHighWaterDialog();
    }

    /**
     * Marks the guide as done per user, e.g. user id 42 stores true under "key_guide_42", so
     * another account on the device still sees the guide.
     */
    @JavascriptInterface
    public void guideFinished(){
        String key="key_guide_"+ UserManager.INSTANCE.getUserInfo().user_id;
        MultiChannelSharedUtil.setParam(activity,key,true);
    }
    @android.webkit.JavascriptInterface
    public void goLoginActivity(){
        // Started for a result with LOGIN_CODE so the activity can react when the login screen
        // returns.
        activity.startActivityForResult(new Intent(activity, LoginWxActivity.class),FunJumpUtils.LOGIN_CODE);
    }


    /**
     * Logs a view-show event named by the page; nothing is logged while no activity is attached.
     */
    @android.webkit.JavascriptInterface
    public void viewShowEventAllParams(String viewName,String viewDisplayName,String itemId,String itemName){
        if (activity != null) {
            BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(
                    new String[]{viewName, viewDisplayName}, activity.getClass());
            busyPointForViewShow.setItemId(itemId);
            busyPointForViewShow.setItemName(itemName);
            BuryingPointConstantUtils.INSTANCE.viewShow(activity,busyPointForViewShow);
        }
    }

    /**
     * Fills a click event with the page's strings as given, no parsing or validation, and sends it
     * once.
     */
    @android.webkit.JavascriptInterface
    public void buttonEventAllParams(String viewName,String viewDisplayName, String buttonId,String buttonDisplayName,
                              String itemId,String itemName,String userLevel,String userGold,String userVit,
                              String userMoney,String awardTypeId,String awardTypeName,String awardTypeNumber){


        BusyPointForClickVo pointForClickVo = BusyPointForClickVo.Companion.createBusyPointForClickVo();
        // The event page is looked up from the hosting activity's class, not supplied by the page.
        pointForClickVo.setEventPage(BusyPageQuery.INSTANCE.queryPage(activity.getClass()));
        pointForClickVo.setViewName(viewName);
        pointForClickVo.setViewDisplayName(viewDisplayName);
        pointForClickVo.setButtonId(buttonId);
        pointForClickVo.setButtonDisplayName(buttonDisplayName);
        pointForClickVo.setItemId(itemId);
        pointForClickVo.setItemName(itemName);
        pointForClickVo.setUserLevel(userLevel);
        pointForClickVo.setUserGold(userGold);
        pointForClickVo.setUserVit(userVit);
        pointForClickVo.setUserMoney(userMoney);
        pointForClickVo.setAwardTypeId(awardTypeId);
        pointForClickVo.setAwardTypeName(awardTypeName);
        pointForClickVo.setAwardTypeNumber(awardTypeNumber);
        BuryingPointConstantUtils.INSTANCE.buttonClick(activity,pointForClickVo);

    }

    /**
     * 获取友盟推送的设备 token
     *
     * @return
     */
    @android.webkit.JavascriptInterface
    public String getDeviceToken() {
        return BaseManager.INSTANCE.getUmInitAndPushHelper().getDeviceToken(activity);
    }

    /**
     * The param string is handed unchanged to FunJumpUtils, which chooses the native screen.
     */
    @android.webkit.JavascriptInterface
    public void toNativePage(String param){
        FunJumpUtils.Companion.jumpActivity(activity,param);
    }

    /**
     * Returns the logged-in user's token as UserManager holds it.
     */
    @android.webkit.JavascriptInterface
    public String getToken(){
        return UserManager.INSTANCE.getToken();
    }

    /**
     * H5 link share; the empty image argument makes shareBottomDialog choose the link branch.
     */
    @android.webkit.JavascriptInterface
    public void shareBottomDialogH5(String title,String des,String h5Url,String iconurl){
        shareBottomDialog(title,des, h5Url,iconurl,"");
    }

    /**
     * Image-only share; the other fields are empty because the image branch ignores them.
     */
    @android.webkit.JavascriptInterface
    public void shareBottomDialogImg(String imageUrl){
        shareBottomDialog("","","","",imageUrl);
    }

    /**
     * An image URL takes precedence; without it a link is shared only if h5Url is non-empty, and
     * if both are empty no dialog opens.
     */
    @android.webkit.JavascriptInterface
    public void shareBottomDialog(String title, String desc, String h5Url, String iconurl, String imageUrl){
        if(!StringUtils.isEmpty(imageUrl)){
            BottomShareDialog dialog = new BottomShareDialog(activity);
            ShareContentVo vo = new ShareContentVo();
            vo.setShareContentType(ShareContentType.IMAGE);
            vo.setImage(imageUrl);
            dialog.setShareContentVo(vo);
            dialog.show();
        }else {
            if(!StringUtils.isEmpty(h5Url)){
                BottomShareDialog dialog = new BottomShareDialog(activity);
                ShareContentVo vo = new ShareContentVo();
                vo.setShareContentType(ShareContentType.H5);
                vo.setH5Url(h5Url);
                vo.setTitle(title);
                vo.setDes(desc);
                vo.setIconUrl(iconurl);
                dialog.setShareContentVo(vo);
                dialog.show();
            }
        }
    }

    /**
     * Returns Des.getEncryValue unchanged for the page to attach to its own requests.
     */
    @android.webkit.JavascriptInterface
    public String getEncryValue(){
        return Des.getEncryValue();
    }

    /**
     * Builds a JSON string of channel, app version code and name, platform, push token and device
     * identifiers for the page.
     */
    @android.webkit.JavascriptInterface
    public String getDeviceInfo(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appChannel", AppUtils.getAppChannel());
            jsonObject.put("appVersion",DeviceUtils.getCurrentVersionCode(GameApplication.getApplication()));
            jsonObject.put("appVersionName",DeviceUtils.getCurrentVersionName(GameApplication.getApplication()));
            // Platform is the fixed number 1 for this Android build.
            jsonObject.put("appPlatform",1);
            // shumeiId and appCheatId below are both filled from the same anti-fraud device id.
            jsonObject.put("shumeiId",SmAntiFraud.getDeviceId());
            jsonObject.put("UMDeviceToken",BaseManager.INSTANCE.getUmInitAndPushHelper().getDeviceToken(activity));
            jsonObject.put("phoneImei",DeviceUtils.getDeviceIMEI(GameApplication.getApplication()));
            jsonObject.put("phoneId", DeviceUtils.getAndroidId(GameApplication.getApplication()));
            jsonObject.put("phoneMac",DeviceUtils.getMacCommon(GameApplication.getApplication()));
            jsonObject.put("appCheatId",SmAntiFraud.getDeviceId());
        }catch (JSONException e){
            // A JSONException is only logged; keys put before the failure remain, so the page may
            // receive a partial object such as {"appChannel":"x"}.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @android.webkit.JavascriptInterface
    public String getDeviceShuMeiId(){
        return SmAntiFraud.getDeviceId();
    }

    /**
     * Empty or null keys return "" without asking the ad manager.
     */
    @android.webkit.JavascriptInterface
    public String getAdIdValue(String adKey){
        return !TextUtils.isEmpty(adKey) ? AppAdManger.Companion.getInstance().getAdPlaceId(adKey) : "";
    }

    /**
     * Argument order is swapped on purpose of the call: the page's second argument becomes the ad
     * place id and the first the describe label for tracking.
     */
    @android.webkit.JavascriptInterface
    public void showFullScreenVideoAd(String adKey, String adId){
        activity.runOnUiThread(new FullScreenAdTask(this, adId, adKey));
    }

    /**
     * Same swap as the full-screen call: the page's adId reaches playRewardAd as adKey (the ad
     * place id) and its adKey as describe.
     */
    @android.webkit.JavascriptInterface
    public void showRewardAd(String adKey, String adId){
        activity.runOnUiThread(() -> playRewardAd(adId, adKey));
    }


    /**
     * Plays a reward video: after the cooldown check it shows a pooled, preloaded ad at once, or
     * else loads one on demand behind a loading dialog; describe is used only as the tracking item
     * id.
     */
    private void playRewardAd(final String adKey, final String describe){
        // The first call with a place id seeds the preload pool and its context; later calls with
        // other ids do not change an already filled pool.
        if(RewardVideoAdListManager.getInstance().isAdPlaceEmpty()&&!StringUtils.isEmpty(adKey)){
            RewardVideoAdListManager.getInstance().addAdPlace(adKey);
            RewardVideoAdListManager.getInstance().setContext(activity);
        }
        // Remaining cooldown in seconds; e.g. 12 shows a toast asking to continue after 12 seconds
        // and stops here.
        int surplus=SimpleRewardVideoAdUtils.playVideoAdRemainSpace();
        SdkRewardVideoAd rewardVideoAd;
        if(surplus>0){
            ToastUtils.showCenterToastShort("不能频繁观看视频，请"+surplus+"秒后继续");
            // Re-opens the load gate, since this early return never reaches the callbacks that
            // would normally reset it.
            isCanLoadRewardAd.set(true);
            BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(
                    BusyPointButtonViewQuery.AD.onAdTooOften, activity.getClass());
            busyPointForViewShow.setItemId(describe);
            busyPointForViewShow.setItemName("不能频繁播放视频");
            BuryingPointConstantUtils.INSTANCE.viewShow(activity,busyPointForViewShow);
            return;
        }
        // Takes a preloaded ad from the pool; null means none is ready and the on-demand path
        // below runs.
        rewardVideoAd = RewardVideoAdListManager.getInstance().consumeAd();

        if (rewardVideoAd != null) {
            isClickReported.set(false);

            // Listener for the pooled ad; it has no loading dialog, so none of the dialog or
            // isStartSHow handling of the on-demand path is needed.
            rewardVideoAd.setRewardAdListener(new RewardAdListener() {
                @Override
                public void onAdLoad() {

                }

                @Override
                public void onAdError(int code, String msg) {
                    notifyAdFail(adKey);
                }

                @Override
                public void onAdViewShow(int platform) {
                    // Server report code 1 marks a view; click reports use code 2.
                    BaseModuleNet.reportAdOperational(1);
                    notifyAdShow(adKey);
                    BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(
                            BusyPointButtonViewQuery.AD.onAdViewShow, activity.getClass());
                    busyPointForViewShow.setItemId(describe);
                    busyPointForViewShow.setItemName("onAdViewShow: curPlatform = " + platform);
                    BuryingPointConstantUtils.INSTANCE.viewShow(activity,busyPointForViewShow);
                }

                @Override
                public void onAdViewClick() {
                    // Only the first click on this ad flips the flag and is reported; every click
                    // is still tracked.
                    if (isClickReported.compareAndSet(false, true)) {
                        // 上报点击
                        BaseModuleNet.reportAdOperational(2);
                        notifyAdClick(adKey);

                    }
                    BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(
                            BusyPointButtonViewQuery.AD.onAdViewClick, activity.getClass());
                    busyPointForViewShow.setItemId(describe);
                    BuryingPointConstantUtils.INSTANCE.viewShow(activity,busyPointForViewShow);
                }

                @Override
                public void onAdClose() {
                    LogUtils.d(TAG,"==========onAdClose()=========");
                    // Stores the close time in milliseconds under the play-space key used by
                    // SimpleRewardVideoAdUtils.
                    MultiChannelSharedUtil.setParam(BaseManager.INSTANCE.getApplicationContext(),
                            SimpleRewardVideoAdUtils.VIDEO_AD_PLAY_SPACE,
                            System.currentTimeMillis());
                    notifyAdClose(adKey);
                    Bus.INSTANCE.send(BusManager.CODE_AUDIO_RESUME);
                    BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(
                            BusyPointButtonViewQuery.AD.onAdClose, activity.getClass());
                    busyPointForViewShow.setItemId(describe);
                    BuryingPointConstantUtils.INSTANCE.viewShow(activity,busyPointForViewShow);
                    Bus.INSTANCE.send(BusManager.CODE_VIDEO_SUCCESS);
                }

                @Override
                public void onDownloadActive() {

                }

                @Override
                public void onDownloadPaused() {

                }

                @Override
                public void onDownloadFailed() {

                }

                @Override
                public void onInstall() {

                }

                @Override
                public void onCacheVideoFinish() {

                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                    // The reward step is skipped once the activity is finishing; otherwise it runs
                    // on the UI thread because it touches the page.
                    if (activity != null && !activity.isFinishing()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                isCanLoadRewardAd.set(true);
                                notifyAdPlayComplete(adKey);
                                BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(
                                        BusyPointButtonViewQuery.AD.onRewardVerify, activity.getClass());
                                busyPointForViewShow.setItemId(describe);
                                busyPointForViewShow.setItemName("onRewardVerify:"+rewardVerify+"_"+rewardAmount+"_"+rewardName);
                                BuryingPointConstantUtils.INSTANCE.viewShow(activity,busyPointForViewShow);
                            }
                        });
                    }
                }
            });
            // Shown directly, since a pooled ad is already loaded.
            rewardVideoAd.show(activity);
        } else {
            try {
                // With no place id there is nothing to load, so the user sees a no-ad toast and
                // the gate is left as it was.
                if (TextUtils.isEmpty(adKey)) {
                    ToastUtils.show("暂无广告");
                    return;
                }
                // Callbacks below read this field, not a captured value, so they report the id of
                // the most recent load.
                rewardAdId = adKey;
                // All dialog and SDK work happens inside this UI-thread runnable.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A second request while a load is in flight fails this switch and is
                        // ignored without any message.
                        if(isCanLoadRewardAd.compareAndSet(true,false)){
                            ToastUtils.show("播放完广告可领取奖励");
                            // Status returns to loading; the unnumbered dialog line below then
                            // shows a cancelable loader.
                            rewardAdStatus=0;
                            //加载广告
                            rewardAdProgressDialog = ShowProgressDialog.showProgressDialog(activity, "正在加载", true);
                            // Dismissal, by the user or by the code below, runs onDismissListener,
                            // which resets the gates and informs the page.
                            rewardAdProgressDialog.setOnDismissListener(onDismissListener);
                            // Cleared after the new dialog exists, so a dismissal of an earlier
                            // dialog no longer blocks this load's show.
                            isDismiss = false;

                            // A null object means either the first load or that an error or close
                            // destroyed the previous one.
                            if (sdkRewardVideoAd == null) {

                                sdkRewardVideoAd = new SdkRewardVideoAd(activity, rewardAdId);

                            } else {
                                sdkRewardVideoAd.setAdPlaceId(rewardAdId);

                            }
                            isClickReported.set(false);

                            // Replaces any earlier listener on the reused object, so only the
                            // current load's callbacks fire.
                            sdkRewardVideoAd.setRewardAdListener(new AbsRewardAdListener() {
                                @Override
                                public void onAdViewShow(int platform) {
                                    super.onAdViewShow(platform);
                                    BaseModuleNet.reportAdOperational(1);
                                    // Once the ad is on screen, a new load may be requested again.
                                    isCanLoadRewardAd.set(true);
                                    notifyAdShow(rewardAdId);
                                    isStartSHow.set(false);
                                    BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(
                                            BusyPointButtonViewQuery.AD.onAdViewShow, activity.getClass());
                                    busyPointForViewShow.setItemId(describe);
                                    busyPointForViewShow.setItemName("onAdViewShow: curPlatform = " + platform);
                                    BuryingPointConstantUtils.INSTANCE.viewShow(activity,busyPointForViewShow);
                                }

                                @Override
                                public void onAdError(int code, String msg) {
                                    // On failure: reopen the gates, close the loader with status 1
                                    // if it is still up, tell the page, then drop the SDK object.
                                    super.onAdError(code, msg);
                                    isCanLoadRewardAd.set(true);
                                    isStartSHow.set(false);
                                    // Setting status 1 before the dismiss call puts it in place
                                    // for onDismissListener's progressDismiss.
                                    if (rewardAdProgressDialog != null && rewardAdProgressDialog.isShowing()) {
                                        rewardAdStatus=1;
                                        ShowProgressDialog.dismissProgressDialog(rewardAdProgressDialog);
                                    }
                                    notifyAdFail(rewardAdId);
                                    // Destroyed and set to null so the next request builds a fresh
                                    // object instead of reusing a failed one.
                                    destroySdkRewardVideoAd(sdkRewardVideoAd);
                                    sdkRewardVideoAd=null;
                                    BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(
                                            BusyPointButtonViewQuery.AD.onAdError, activity.getClass());
                                    busyPointForViewShow.setItemId(describe);
                                    busyPointForViewShow.setItemName("error:" + code + "_" + msg);
                                    BuryingPointConstantUtils.INSTANCE.viewShow(activity,busyPointForViewShow);
                                }

                                @Override
                                public void onAdLoad() {
                                    super.onAdLoad();
                                    LogUtils.d("EmarAdLog----->", "onAdLoad---" + isStartSHow.get());
                                    // Only one of onAdLoad and onCacheVideoFinish gets past this
                                    // switch, so the ad is shown once even if both fire.
                                    if (isStartSHow.compareAndSet(false,true)) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // If the user cancelled the loader, the loaded ad is
                                                // not shown.
                                                if(!isDismiss){
                                                    if (rewardAdProgressDialog != null && rewardAdProgressDialog.isShowing()) {
                                                        rewardAdStatus=2;
                                                        ShowProgressDialog.dismissProgressDialog(rewardAdProgressDialog);
                                                    }
                                                    isCanLoadRewardAd.set(true);
                                                    LogUtils.d("EmarAdLog----->", "onAdLoadShow");
                                                    // The dialog is dismissed with status 2 first, so
                                                    // the loader is gone before the ad appears.
                                                    sdkRewardVideoAd.show(activity);
                                                }
                                            }
                                        });
                                    }
                                    BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(
                                            BusyPointButtonViewQuery.AD.onAdLoad, activity.getClass());
                                    busyPointForViewShow.setItemId(describe);
                                    BuryingPointConstantUtils.INSTANCE.viewShow(activity,busyPointForViewShow);
                                }

                                @Override
                                public void onCacheVideoFinish() {
                                    // Same guarded show as onAdLoad, for SDKs that report the
                                    // cached video instead of, or before, the load.
                                    if (isStartSHow.compareAndSet(false,true)) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if(!isDismiss){
                                                    if (rewardAdProgressDialog != null && rewardAdProgressDialog.isShowing()) {
                                                        rewardAdStatus=2;
                                                        ShowProgressDialog.dismissProgressDialog(rewardAdProgressDialog);
                                                    }
                                                    isCanLoadRewardAd.set(true);
                                                    sdkRewardVideoAd.show(activity);
                                                }
                                            }
                                        });
                                    }
                                    BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(
                                            BusyPointButtonViewQuery.AD.onCacheVideoFinish, activity.getClass());
                                    busyPointForViewShow.setItemId(describe);
                                    BuryingPointConstantUtils.INSTANCE.viewShow(activity,busyPointForViewShow);
                                }

                                @Override
                                public void onAdClose() {
                                    LogUtils.d(TAG,"==========onAdClose()=========");
                                    // Closing reopens the gate, tells the page, and drops the SDK
                                    // object so the next load builds a new one.
                                    isCanLoadRewardAd.set(true);
                                    notifyAdClose(rewardAdId);
                                    destroySdkRewardVideoAd(sdkRewardVideoAd);
                                    sdkRewardVideoAd=null;
                                    Bus.INSTANCE.send(BusManager.CODE_AUDIO_RESUME);
                                    BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(
                                            BusyPointButtonViewQuery.AD.onAdClose, activity.getClass());
                                    busyPointForViewShow.setItemId(describe);
                                    BuryingPointConstantUtils.INSTANCE.viewShow(activity,busyPointForViewShow);
                                    Bus.INSTANCE.send(BusManager.CODE_VIDEO_SUCCESS);
                                }

                                @Override
                                public void onAdViewClick() {
                                    // The first click reports code 2, reopens the gate and
                                    // notifies the page; later clicks are only tracked.
                                    if (isClickReported.compareAndSet(false, true)) {
                                        // 上报点击
                                        BaseModuleNet.reportAdOperational(2);
                                        isCanLoadRewardAd.set(true);
                                        notifyAdClick(rewardAdId);
                                    }
                                    BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(
                                            BusyPointButtonViewQuery.AD.onAdViewClick, activity.getClass());
                                    busyPointForViewShow.setItemId(describe);
                                    BuryingPointConstantUtils.INSTANCE.viewShow(activity,busyPointForViewShow);
                                }

                                @Override
                                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                                    // Completion reaches the page as adPlayComplete, which also
                                    // resumes audio, on the UI thread.
                                    if (activity != null && !activity.isFinishing()) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                isCanLoadRewardAd.set(true);
                                                notifyAdPlayComplete(rewardAdId);
                                                BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(
                                                        BusyPointButtonViewQuery.AD.onRewardVerify, activity.getClass());
                                                busyPointForViewShow.setItemId(describe);
                                                busyPointForViewShow.setItemName("onRewardVerify:"+rewardVerify+"_"+rewardAmount+"_"+rewardName);
                                                BuryingPointConstantUtils.INSTANCE.viewShow(activity,busyPointForViewShow);
                                            }
                                        });
                                    }
                                }
                            });
                            // Cleared right before loadAd so a result of this load is not blocked
                            // by an earlier show.
                            isStartSHow.set(false);
                            sdkRewardVideoAd.loadAd();
                    }
                    }
                });

            }catch (Exception e){
                // Covers only what runs here synchronously; the posted runnable runs later on the
                // UI thread outside this try.
                e.printStackTrace();
                ToastUtils.show("广告加载失败，稍后再试");
            }
        }
    }

    /**
     * Calls the page's progressDismiss with the current status, e.g.
     * "javascript:progressDismiss(2)" after a successful load.
     */
    private void progressDismiss(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(webView!=null){
                    webView.loadUrl("javascript:progressDismiss("+rewardAdStatus+")");
                }
            }
        });
    }

    /**
     * Page notifications below run on the UI thread and insert adKey as raw, unquoted text: id
     * 1001 becomes "javascript:adShow(1001)".
     */
    final void notifyAdShow(final String adKey){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Background audio is paused before the page hears that the ad is showing.
                Bus.INSTANCE.send(BusManager.CODE_AUDIO_PAUSE);
                if(webView!=null){
                    webView.loadUrl("javascript:adShow("+adKey+")");
                }
            }
        });
    }

    final void notifyAdClick(final String adKey){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(webView!=null){
                    webView.loadUrl("javascript:adClick("+adKey+")");
                }
            }
        });
    }

    /**
     * Resumes audio and then calls the page's adClose.
     */
    final void notifyAdClose(final String adKey){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bus.INSTANCE.send(BusManager.CODE_AUDIO_RESUME);
                if(webView!=null){
                    webView.loadUrl("javascript:adClose("+adKey+")");
                }
            }
        });
    }
    /**
     * Reward completion: resumes audio and calls the page's adPlayComplete.
     */
    private void notifyAdPlayComplete(final String adKey){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bus.INSTANCE.send(BusManager.CODE_AUDIO_RESUME);
                if(webView!=null){
                    webView.loadUrl("javascript:adPlayComplete("+adKey+")");
                }
            }
        });
    }

    /**
     * Shows the failure toast and calls the page's adFail, so the full-screen and reward flows
     * both produce the same toast.
     */
    final void notifyAdFail(final String adKey){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show("广告加载失败，稍后再试");
                if(webView!=null){
                    webView.loadUrl("javascript:adFail("+adKey+")");
                }
            }
        });
    }

    private void showCacheVideoAd(){

    }

    /**
     * Closes the reward loader and destroys the current reward ad; the full-screen ad and its
     * dialog are not touched here.
     */
    @android.webkit.JavascriptInterface
    public void onDestroy(){
        if (rewardAdProgressDialog != null) {
            ShowProgressDialog.dismissProgressDialog(rewardAdProgressDialog);
        }
        destroySdkRewardVideoAd(sdkRewardVideoAd);
    }

    /**
     * Accepts null; the ad is destroyed before its listener is removed.
     */
    private void destroySdkRewardVideoAd(SdkRewardVideoAd ad) {
        if (ad != null) {
            ad.destroyAd();
            ad.setRewardAdListener(null);
        }
    }

    /**
     * Opens a reward dialog for the given type and amount; nothing happens while the activity is
     * finishing.
     */
    @android.webkit.JavascriptInterface
    public void showRewardDialog(int rewardType,int rewardNum,String adId){
        if(activity!=null&&!activity.isFinishing()){
            // Posted to the main thread first; the inner runOnUiThread then runs at once because
            // it is already on that thread.
            AppExecutors.getInstance().executeInMainThread(()->{
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Type 1 maps to fruit and any other value to water, via getRewardType.
                        NormalRewardDialog dialog=new NormalRewardDialog(activity,getRewardType(rewardType),rewardNum,adId);
                        dialog.setWebView(webView);
                        dialog.setOnCallBack(new NormalRewardDialog.OnCallBack() {
                            @Override
                            public void toLogin() {
                                activity.startActivity(new Intent(activity, LoginWxActivity.class));
                            }

                            @Override
                            public void adCallBack(String adId, boolean isComplete, boolean isStartAd, boolean isPlayError) {
                            }

                            @Override
                            public void dismiss(String adStatus) {
                                if(webView!=null){
                                    // The dialog's adStatus string goes to the page as raw text in
                                    // rewardDialogDismiss.
                                    webView.loadUrl("javascript:rewardDialogDismiss("+adStatus+")");
                                }
                            }
                        });
                        // Checked again because the activity may have started finishing between
                        // the post and this run.
                        if(activity!=null&&!activity.isFinishing()) {
                            dialog.show();
                        }
                    }
                });

            });
        }

    }


    /**
     * Shows an interstitial on the main thread; the debug toast only signals that the page made
     * the call.
     */
    @android.webkit.JavascriptInterface
    public void showInterstitialAd106(){
        AppExecutors.getInstance().executeInMainThread(new Runnable() {
            @Override
            public void run() {
                InterstitialAdUtils.showInterstitialAd(activity);
                ToastUtils.debugShow("h5 调用showInterstitialAd106");
            }
        });
    }

    @android.webkit.JavascriptInterface
    public void showHideIconAdView106(int isShow){
        if(activity!=null&&!activity.isFinishing()){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 0 hides the icon ad; any other value, e.g. 1 or -1, loads it.
                    if(isShow==0){
                        activity.hideIconAdView();
                    }else {
                        activity.loadIconAdView();
                    }
                }
            });
        }

    }

    /**
     * Returns "longitude,latitude", e.g. "12.5,45.25"; a missing key appears as "null" in that
     * string.
     */
    @android.webkit.JavascriptInterface
    public String getLocationMap106(){
        if(activity!=null){
            Map<String,String> map= LocationUtil.getInstance(activity.getApplicationContext()).getLocation();
            if(map!=null){
                return map.get("longitude")+","+map.get("latitude");
            }
        }
        // Empty when there is no activity or no location map.
        return "";
    }

    /**
     * Only 1 selects fruit; 0, 2 or any other number gives water.
     */
    final RewardType getRewardType(int rewardType){
        if(rewardType==1){
            return RewardType.REWARD_FRUIT;
        }
        return RewardType.REWARD_WATER;
    }
}
