/*
 * Loads a splash ad into a host ViewGroup, using the cached config found under the ad id plus
 * "_splash". For the "ht" channel it posts a DES-encrypted JSON request, receives AdData in
 * onResult, and renders its HTML in an AdWebView, which onLoadAdFinish attaches once the page has
 * loaded. Other channels start AdCheckRunnable on a TaskExecutor, and handle() loads a GDT splash
 * by reflection or an OPPO splash ad for a given config key. Tracking URLs from the config are
 * fired when the request goes out, when the response arrives and when the page loads. Outcomes
 * reach the host through SplashADListener, which is set to null after a failure in onResult,
 * onError or onLoadAdFinish.
 */
package com.obvenix.cbxlib.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obvenix.cbxlib.ad.loader.AdLoader;
import com.obvenix.cbxlib.ad.loader.TaskExecutor;
import com.obvenix.cbxlib.ad.model.AdInfo;
import com.obvenix.cbxlib.ad.model.DeviceInfo;
import com.obvenix.cbxlib.ad.net.HttpClient;
import com.obvenix.cbxlib.ad.net.HttpEvent;
import com.obvenix.cbxlib.ad.prefs.DebugLog;
import com.obvenix.cbxlib.ad.prefs.PrefsHelper;
import com.oppo.mobad.api.ad.SplashAd;
import com.oppo.mobad.api.params.SplashAdParams;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Random;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class SplashAD extends AdLoader implements HttpEvent.HttpCallback {
    /**
     * Always this instance; FullScreenLoadListener reaches onLoadAdFinish through it.
     */
    private SplashAD fullScreenAd;
    protected AdWebView frontWebView;
    /**
     * Wait time in ms from the host. It is passed unchanged as the OPPO fetch timeout, but it is
     * raised to at least 3000 when the handler messages are scheduled.
     */
    long fetchDelay;
    /**
     * GDT splash object created by reflection in loadGdt; destroy clears it together with
     * splashClazz.
     */
    private Object splashAD;
    private Class<?> splashClazz;
    private  ViewGroup viewGroup;
    SplashADListener splashAdListener;
    private String mAdId;
    private AdInfo adInfo;
    private AdData adEntity;
    /**
     * Whether show tracks have already fired for the loaded page; initAdView resets it, and
     * onProgressChanged sets it at 99% progress.
     */
    private boolean sended;
    private CustomViewGroup customViewGroup;
    /**
     * Bound to the main looper, so messages 256 and 274 are delivered on the UI thread whichever
     * thread builds this object.
     */
    Handler mHandler = new SplashHandler(this,Looper.getMainLooper());
    private String appid;
    private Activity activity;
    /**
     * Holds the context weakly so this loader does not keep it alive; destroy clears it.
     */
    WeakReference<Context> contextWeakReference;
    /**
     * -1 means not yet set; initAdView replaces it with AdSize.getFixSplash().
     */
    private int adSize;private AdWebClient adWebClient;
    /**
     * Created only when the config has a non-empty placement.
     */
    ClickAdTask clickAdTask;
    /**
     * Starts loading at once from inside the constructor. For example, adId "abc" looks up
     * "abc_splash". A null or empty adRationMap reports "no data 1001". A missing entry, or any
     * exception thrown by initAd, is caught and reported as "no data 1000".
     */
    public SplashAD(Context context, ViewGroup viewGroup,  String adId, SplashADListener splashlisetner, long fetchDelay) {
        super(context);
        this.contextWeakReference=new WeakReference<>(context);
        this.viewGroup =viewGroup;
        this.fullScreenAd=this;
        this.splashAdListener=splashlisetner;
        this.mAdId=adId;
        this.adSize = -1;
        this.fetchDelay=fetchDelay;
        // Created up front because both loadGdt and onLoadAdFinish add it to the host.
        customViewGroup = new CustomViewGroup(context);

        if(adRationMap!=null && adRationMap.size()>0){
            try {
                adInfo = adRationMap.get(adId + "_splash").getAdConfig();

                initAd(adInfo);
            }catch (Exception ex){
                if(splashlisetner!=null){
                    splashlisetner.onNoAD("no data 1000");
                }
            }
        }else{
            if(splashlisetner!=null){
                splashlisetner.onNoAD("no data 1001");
            }
        }
    }
    /**
     * Only the "ht" channel loads through this class's own server request; any other channel is
     * handed to AdCheckRunnable. A null channel throws here, and the constructor reports it as "no
     * data 1000".
     */
    private void initAd(AdInfo adInfo){
        if(adInfo!=null){
            if(adInfo.getChannel().equals("ht")){
                appid=adInfo.getAdId();
                initAdView();
            }else{
                TaskExecutor.getInstance().execute(new AdCheckRunnable(this,contextWeakReference.get(),adInfo.getKey(),"",splashAdListener));
            }
            if(!TextUtils.isEmpty(adInfo.getPlacement())){
                String placement = adInfo.getPlacement();
                clickAdTask = new ClickAdTask(contextWeakReference.get(),placement,mAdId);
            }
        }else{
            if(splashAdListener!=null)splashAdListener.onNoAD("no data 1002");
        }
    }
    /**
     * Initializes AdManager, resolves the ad size, routes page-finished events to onLoadAdFinish
     * and issues the request. sended is reset only after loadFullScreenAd returns.
     */
    private void initAdView(){
        AdManager.getInstance().initialize(contextWeakReference.get());
        if (adSize == -1) {
            adSize =AdSize.getFixSplash();
        }
        adWebClient=new AdWebClient(contextWeakReference.get());
        adWebClient.pageListener = new FullScreenLoadListener();
        loadFullScreenAd();
        sended=false;

    }
    // Requests the splash ad content from the server; at most once every 8 seconds.
    public void loadFullScreenAd() {
        try {
            // lastCheckTime is static on AdManager, so all SplashAD instances share the 8-second
            // window. Math.abs also blocks a clock that was set back by less than 8 s. For
            // example, a second request 5000 ms after the first gets onNoAD("").
            if(Math.abs(AdManager.lastCheckTime-System.currentTimeMillis()) < 8000) {

                if(splashAdListener!=null)splashAdListener.onNoAD("");
                return;
            }
            // Stamped before the request is built, so an early return or exception below still
            // blocks new requests for 8 s; only a non-200 response in onResult resets it to 0.
            AdManager.lastCheckTime = System.currentTimeMillis();

            JSONObject adRequestObject = new JSONObject();
            adRequestObject.put(BundleKeys.KEY_AD_ID, appid);
            adRequestObject.put(BundleKeys.KEY_DEVICE_INFO, DeviceInfo.deviceJson);
            // Device JSON shorter than 12 characters stops the request, and the throttle timestamp
            // stays set.
            if(DeviceInfo.deviceJson.length()<12){
                if(splashAdListener!=null)splashAdListener.onNoAD("");
                return;
            }
            String reqPacket = "";
            String adJsonString = adRequestObject.toString();

                // The JSON body is DES-encrypted before it is sent as a UTF-8 string entity.
                reqPacket = DesCipher.encryptDes(adJsonString);

            //请求adSerice服务器获取ad数据
            StringEntity stringEntity = new StringEntity(reqPacket, "utf-8");
            // This object gets the outcome through onResult or onError, and both act only when the
            // request code is 256.
            HttpClient.post(AdConstants.splashAdUrl, stringEntity, new AdResponseParser(), this);

            // Request tracks fire as soon as the post has been issued.
            showTrack(adInfo.getReqTrack());
            // Message 256 is delayed by fetchDelay with a floor of 3000 ms: 1500 becomes 3000,
            // while 5000 stays 5000. onResult removes it on a 200 response, and destroy removes it
            // as well.
            if(fetchDelay>=3000){
                mHandler.sendEmptyMessageDelayed(256,fetchDelay);
            }else{ mHandler.sendEmptyMessageDelayed(256,3000);}

        } catch (final Exception e) {
            if (splashAdListener != null) {
                splashAdListener.onNoAD("AdView Error" + e.getMessage());
                DebugLog.logError("AdView Error",e.toString());
            }
        }
    }
    @Override
    protected void handle(String taskString) {
        AdInfo adInfo = getAdInfo(adRationMap.get(taskString));
        if(adInfo==null){
            if(splashAdListener!=null)splashAdListener.onNoAD("no data 1003");
        }else{
            if(adInfo.getChannel().equals("")){
                initGdt(adInfo);
                loadGdt(adInfo);
            }else if(adInfo.getChannel().equals("oppo")){
                Boolean temp = (Boolean) PrefsHelper.getPref(contextWeakReference.get(),"oppo_init",false);
                // The OPPO init manager is built by reflection. A dynamic proxy for its listener
                // interface forwards callbacks to OppoInitHandler, and loadOppo is not called on
                // this path.
                if(!temp){
                    try {
                        Class<?> initManagerClass = Class.forName(AdConstants.oppoInitManagerClass);
                        Class listenerClz =Class.forName(AdConstants.oppoInitListenerClass);
                        ClassLoader classLoader = listenerClz.getClassLoader();
                        Class<?>[] interfaces = {listenerClz};
                        InvocationHandler handler = new OppoInitHandler(this,adInfo);
                        Object proxy = Proxy.newProxyInstance(classLoader, interfaces,handler);
                        Constructor<?> constructor = initManagerClass.getDeclaredConstructor();
                        // The no-argument constructor is made accessible so that it can be invoked
                        // even when it is not public.
                        constructor.setAccessible(true);
                        Object instance = constructor.newInstance();

                        Method initMethod = initManagerClass.getDeclaredMethod("init", Context.class, String.class,listenerClz);
                        initMethod.invoke(instance,contextWeakReference.get(),adInfo.getAppKey(),proxy);

                    } catch (Exception e) {
                        e.printStackTrace();
                        if(splashAdListener!=null)splashAdListener.onNoAD("oppo init failed");
                    }
                }else{
                    loadOppo(adInfo);
                }
            }else{
                if(splashAdListener!=null)splashAdListener.onNoAD("no data 1004");
            }
        }
    }
    /**
     * Builds OPPO params with fetchDelay as the timeout and no preload page; creating SplashAd
     * starts the request, and its events go to OppoSplashListener. The context must be an
     * Activity, or the ClassCastException is reported as "no data 1005".
     */
    final void loadOppo(AdInfo adInfo){
        try {
            SplashAdParams adParams =
                    new SplashAdParams.Builder()
                            .setFetchTimeout(fetchDelay)
                            .setShowPreLoadPage(false)
                            .build();
            OppoSplashListener oppoSplashListener =new OppoSplashListener(this,adInfo);
            new SplashAd((Activity) contextWeakReference.get(), adInfo.getAdId(),oppoSplashListener, adParams);
            showTrack(adInfo.getReqTrack());
        }catch (Exception ex){
            if(splashAdListener!=null)splashAdListener.onNoAD("no data 1005");
        }
    }
    /**
     * Adds customViewGroup to the host first, then creates the GDT splash through the first public
     * constructor with (context, null, adId, listener proxy, 0) and calls fetchAndShowIn on it.
     * Any reflection or SDK error is reported as "requet data error".
     */
    private void loadGdt(AdInfo adInfo){
        try {
            customViewGroup.setAdInfo(adInfo);
            ViewGroup.LayoutParams lps = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams. MATCH_PARENT);
            viewGroup.addView(customViewGroup,lps);

            splashClazz = Class.forName(AdConstants.gdtSplashAdClass);
            Class listenerClz =Class.forName(AdConstants.gdtSplashListenerClass);
            ClassLoader classLoader = listenerClz.getClassLoader();
            Class<?>[] interfaces = {listenerClz};
            InvocationHandler handler = new GdtSplashListener(this,adInfo);
            Object proxy = Proxy.newProxyInstance(classLoader, interfaces,handler);

            Constructor constructors = splashClazz.getConstructors()[0];
            splashAD = constructors.newInstance(contextWeakReference.get(),null,adInfo.getAdId(),proxy,0);

            if (customViewGroup != null) {
                Method method = splashClazz.getDeclaredMethod("fetchAndShowIn",ViewGroup.class);
                method.invoke(splashAD, customViewGroup);
                showTrack(adInfo.getReqTrack());
            }
        } catch (Exception e) {
            if(splashAdListener!=null)splashAdListener.onNoAD("requet data error");

        }
    }

    /**
     * Calls initWith on the GDT manager singleton by reflection, passing the application context
     * and app key. Errors are swallowed, so loadGdt still runs and reports its own failure.
     */
    private void initGdt(AdInfo adInfo){
        try {
            Class<?> clazz = Class.forName(AdConstants.gdtAdManagerClass);
            Method getInstanceMethod = clazz.getDeclaredMethod("getInstance");
            Method initMethod = clazz.getDeclaredMethod("initWith",Context.class,String.class);
            Object object = getInstanceMethod.invoke(null);
            initMethod.invoke(object,contextWeakReference.get().getApplicationContext(), adInfo.getAppKey());

        }catch (Exception e){


        }
    }


    @Override
    public void onResult(Object obj) {
        HttpEvent event = (HttpEvent) obj;
        if(event.requestCode==256) {
            final AdData adEntity = (AdData) event.result;
            if (adEntity.code == 200) {
                mHandler.removeMessages(256);
                showTrack(adInfo.getResTrack());
                if (splashAdListener != null) {
                    String html = adEntity.content;
                    if (adEntity.type == 12) {
                        html = "<!DOCTYPE html>\n" +
                                "<html id=\"html\">\n" +
                                "<head>\n" +
                                "<meta charset=\"UTF-8\">\n" +
                                "<meta name=\"viewport\" content=\"width=device-width, user-scalable=no, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0\" />\n" +
                                "<meta HTTP-EQUIV=\"pragma\" CONTENT=\"no-cache\">\n" +
                                "</head>\n" +
                                "<body>" + html +
                                "</body>\n" +
                                "</html>";
                    }


                    // The configured URLs are appended, so tracks already in the server response
                    // are kept alongside them.
                    for (int i = 0; i < adInfo.getShowTrack().size(); i++) {
                        adEntity.showTracks.add( adInfo.getShowTrack().get(i));
                    }

                    for (int i = 0; i < adInfo.getClickTrack().size(); i++) {
                        adEntity.clickTrackUrls.add(adInfo.getClickTrack().get(i));
                    }



                    frontWebView = new AdWebView(contextWeakReference.get());
                    frontWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    frontWebView.setAd(adEntity);
                    frontWebView.setSplashAdListener(new SplashInteriorListener(this));
                    WebSettings webSettings = frontWebView.getSettings();
                    webSettings.setSupportZoom(false);
                    frontWebView.setBackgroundColor(0);
                    frontWebView.setWebViewClient(adWebClient);
                    frontWebView.setWebChromeClient(new AdChromeClient());
                    adWebClient.setAd(adEntity);

                    // Loaded with an empty base URL; when the page finishes, adWebClient's page
                    // listener calls onLoadAdFinish.
                    frontWebView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
                    // Message 274 uses the same 3000 ms floor, and onLoadAdFinish removes it.
                    if(fetchDelay>=3000){
                        mHandler.sendEmptyMessageDelayed(274,fetchDelay);
                    }else{ mHandler.sendEmptyMessageDelayed(274,3000);}

                }
                // Stored even when no listener is set, although the web view is built only when a
                // listener exists.
                this.adEntity = adEntity;
            } else {
                // Resetting the timestamp lets the next loadFullScreenAd skip the 8-second wait
                // after the server rejects a request.
                AdManager.lastCheckTime = 0;
                if (splashAdListener != null) {
                    splashAdListener.onNoAD(adEntity.message);
                    splashAdListener = null;
                }
            }
        }
    }

    /**
     * Sends a GET for each URL after its time macros are filled, using request code 261 and no
     * result callback. A null list throws, and the error is only printed.
     */
    final void showTrack(ArrayList<String> arr){
        try{
            for (String url : arr) {
                DebugLog.logError("showTrack",url);
                HttpClient.get(replaceUrlUaAndTime(url), 261, new TrackCallback(), null);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * __EVENT_TIME_START__ becomes the current time in ms, and __EVENT_TIME_END__ becomes that
     * time plus a random 5 to 64 ms. For example, at time 1000, nextInt returning 20 gives num 25
     * and an end value of 1025.
     */
    private String replaceUrlUaAndTime(String url){
        long time = System.currentTimeMillis();
        try{
            if(url.contains("__EVENT_TIME_START__")){
                url= url.replace("__EVENT_TIME_START__",time+"");
            }
            Random random = new Random();
            int num =5+random.nextInt(60);
            if(url.contains("__EVENT_TIME_END__")){
                // num + time is added as numbers before the empty string is appended, so the
                // result is a sum, not two numbers joined as text.
                url=url.replace("__EVENT_TIME_END__",num+time+"");
            }
        }catch (Exception es){}

        return url;
    }

    @Override
    public void onError(Object obj) {
        HttpEvent event = (HttpEvent) obj;
        if(event.requestCode==256){
             if (splashAdListener != null) {
                splashAdListener.onNoAD(event.error.message);
                splashAdListener = null;
            }
        }

    }
    /**
     * Runs when the ad page finishes. It cancels message 274, places the web view in
     * customViewGroup, swaps that group into the host, and then calls onADLoaded, onADPresent and
     * onADExposure in that order. A failure reports onNoAD(""), and HttpClient.release runs in
     * every case.
     */
    private void onLoadAdFinish() {
        try {
            mHandler.removeMessages(274);
            customViewGroup.setAdInfo(adInfo);
            customViewGroup.addView(frontWebView);

                // Removes every child of the host, including a customViewGroup that loadGdt may
                // have added earlier.
                viewGroup.removeAllViews();
                ViewGroup.LayoutParams lps = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams. MATCH_PARENT);
                    viewGroup.addView(customViewGroup,lps);
                    viewGroup.requestFocus();

            if (splashAdListener != null) splashAdListener.onADLoaded();
            if (splashAdListener != null) {
                splashAdListener.onADPresent();
            }
            if (splashAdListener != null) {
                splashAdListener.onADExposure();
            }
        } catch (Exception e) {
            if (splashAdListener != null) {
                splashAdListener.onNoAD("");
                splashAdListener = null;
            }
        }finally {
            HttpClient.release();

        }

    }
    // Chrome client of the splash web view.
    final class AdChromeClient extends WebChromeClient {
        // Shows JS alerts as a native dialog and confirms them right away.
        @Override
        public final boolean onJsAlert(WebView view, String url, String message, final  JsResult result) {
            new AlertDialog.Builder(contextWeakReference.get())
                    .setMessage(message)
                    .setPositiveButton("", new DialogOkListener(this))
                    .create()
                    .show();

            // After confirm, returning true tells WebView the alert is handled, so WebView shows
            // no default dialog; the script continues without waiting for the native dialog.
            result.confirm();
            return true;
        }
        @Override
        public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            Log.e("onJsConfirm", "onJsConfirm:" + message);
            // The result is confirmed first, so the page's confirm() call always receives true.
            result.confirm();
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            Log.e("onJsPrompt", "onJsPrompt:" + message);
            // Prompts are logged and confirmed without supplying a value.
            result.confirm();
            return super.onJsPrompt(view, url, message, message, result);
        }
        @Override
        public final void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

        }




        @Override
            public final void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                DebugLog.logError("onProgressChanged",newProgress + " -----newProgress -");
                // Show tracks fire once per page, at 99% or more, and use the AdData's merged
                // showTracks list; sended blocks later progress events from firing them again.
                if(newProgress>=99&&!sended&&frontWebView!=null){
                  showTrack(frontWebView.ad.showTracks);
                  sended=true;
                }
            }

        @Override
        public final void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();

        }

        //设置定位权限
        @Override
        public final void onGeolocationPermissionsShowPrompt(final String origin,
                                                             final GeolocationPermissions.Callback callback) {
            // A dialog shows the origin and lets the user allow or deny access, and cancelling
            // counts as a denial. The retain flag is always false, so the choice is not
            // remembered.
            super.onGeolocationPermissionsShowPrompt(origin, callback);
            new AlertDialog.Builder(contextWeakReference.get())
                    .setMessage(origin)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, true, false);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .create()
                    .show();
        }


    }
    /**
     * Page listener set on adWebClient: it ignores page start, and page finish triggers
     * onLoadAdFinish.
     */
    private final class FullScreenLoadListener implements PageListener {

        @Override
        public final void onPageStarted() {
        }

        @Override
        public final void onPageFinished() {
            fullScreenAd.onLoadAdFinish();
        }
    }
    /**
     * Cancels message 256, drops the listener, the web view and the GDT object, and clears the
     * context reference; any exception is swallowed.
     */
    public void  destroy(){
        try{
            mHandler.removeMessages(256);
            if(splashAdListener!=null){
                splashAdListener=null;
            }
            frontWebView=null;
            contextWeakReference.clear();
            if(splashAD!=null){
                splashAD=null;
                splashClazz=null;
            }

        }catch(Exception ert){

        }

    }
}
