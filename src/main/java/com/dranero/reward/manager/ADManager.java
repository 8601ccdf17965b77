/*
 * Holds the SDK's global state as a lazily created singleton. init stores the context, starts the
 * image loader and IP lookup, and asks the server for media configuration until one response
 * succeeds. That response fills an ADConfig with the domain and per-network app ids, builds
 * HdtManager and, when their ids are present, GdtManager and CsjManager, then sets the init flag
 * and saves watermark URLs and the config to preferences. Later video, H5 and download calls
 * delegate to those managers or EmarWebActivity. A lifecycle counter posts foreground and
 * background events to web pages through ListenerManager.
 */
package com.dranero.reward.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dranero.reward.ADConfig;
import com.dranero.reward.ImageLoader.ImageLoader;
import com.dranero.reward.bean.ADFilterBean;
import com.dranero.reward.bean.InitAdBean;
import com.dranero.reward.bean.InitBean;
import com.dranero.reward.bean.TertiaryBean;
import com.dranero.reward.bean.VideoPlayBean;
import com.dranero.reward.http.Kalle;
import com.dranero.reward.http.simple.SimpleCallback;
import com.dranero.reward.http.simple.SimpleResponse;
import com.dranero.reward.listener.ListenerManager;
import com.dranero.reward.network.RequestApi;
import com.dranero.reward.network.down.DownloadFinishNotifyListener;
import com.dranero.reward.network.down.NotifyDownloadManager;
import com.dranero.reward.type.ADType;
import com.dranero.reward.util.AppSigning;
import com.dranero.reward.util.AppUtils;
import com.dranero.reward.util.EmarLogger;
import com.dranero.reward.util.JsonUtils;
import com.dranero.reward.util.ShareUtils;
import com.dranero.reward.util.UniversalNetUtil;
import com.dranero.reward.view.EmarWebActivity;

import app.sdk.AppParamManager;

/**
 * 功能全局管理
 */

public final class ADManager {

    /**
     * Set only by initManager after a successful config response; while it is false, each init
     * call sends the config request again.
     */
    private boolean init = false;
    private ImageLoader mImageLoader;
    private AppParamManager mAppParamManager;
    private Context mContext;
    private ADFilterBean filterBean;
    private HdtManager mHdtManager;
    private GdtManager mGdtManager;
    private CsjManager mCsjManager;
    //当前广告ID
    private String currentAdId;
    //当前广告类型
    private ADType currentAdType;
    //当前广告代码位显示标识
    private String currentAdZoneShowTag;
    //当前广告详情返回信息
    private String currentAdJson;

    private ADManager() {
    }

    public static ADManager getInstance() {
        return Instance.instance;
    }

    private static class Instance {
        private static ADManager instance = new ADManager();
    }

    /**
     * A null context or empty mediaId only logs and returns, leaving the context, image loader and
     * managers untouched.
     */
    void init(Context application, String mediaId) {
        if (application == null||TextUtils.isEmpty(mediaId)) {
            EmarLogger.e("初始化参数有误：application=" + application+",mediaId:"+mediaId);
            return;
        }
        mContext = application;
        mImageLoader = ImageLoader.instance(mContext);
        UniversalNetUtil.getOutIp();
        if (!isInit()) {
            getInitData(mediaId);
        }
        // The lifecycle hook needs an Application; any other Context is stored but gets no
        // foreground/background tracking.
        registerAppLifecycle(mContext);
    }


    /**
     * Sends a GET with the package name, media id and signing SHA-1; the media id is captured so
     * the callback can put it into the new ADConfig.
     */
    private void getInitData(String mediaId) {
        Kalle.get(RequestApi.getInstance().mediaInit())
                .param("package_name", AppUtils.getPackageName(mContext))
                .param("media_id", mediaId)
                .param("sha1", AppSigning.getSha1(mContext))
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed() && response.succeed() != null) {
                            InitAdBean dataBean = JsonUtils.parseJsonStringToObject(response.succeed(), InitAdBean.class);
                            // A body that parses to null or lacks data is dropped without a log:
                            // init stays false and nothing is saved.
                            if (dataBean == null || dataBean.getData() == null)
                                return;
                            InitBean bean = dataBean.getData();
                            ADConfig mConfig = new ADConfig();
                            mConfig.setMedia_id(mediaId);
                            mConfig.setDomain(bean.getDomain());
                            // Tertiary id 1 supplies the GdtManager app id and 2 the CsjManager
                            // one. Other ids are ignored, and if an id repeats, the last entry
                            // wins.
                            if (bean.getTertiary() != null && bean.getTertiary().size() > 0) {
                                for (TertiaryBean b : bean.getTertiary()) {
                                    if (b.getTertiary_id() == 1) {
                                        mConfig.setGdtAppId(b.getApp_id());
                                    } else if (b.getTertiary_id() == 2) {
                                        mConfig.setCsjAppId(b.getApp_id());
                                    }
                                }
                            }
                            // Managers are built from the in-memory config before it is saved, and
                            // initManager is what flips the init flag.
                            initManager(mConfig);
                            if (bean.getWatermark_url() != null && !bean.getWatermark_url().isEmpty()) {
                                for (InitBean.LogoMark b : bean.getWatermark_url()) {
                                    // Entries with bgp 0 are stored under logoUrl and any other
                                    // value under logoUrlBg, so a later entry overwrites an
                                    // earlier one for the same key.
                                    if (b.getBgp() == 0) {
                                        ShareUtils.putString("logoUrl", b.getUrl());
                                    } else {
                                        ShareUtils.putString("logoUrlBg", b.getUrl());
                                    }

                                }
                            }

                            ShareUtils.saveADConfig(mConfig);
                            UniversalNetUtil.getAppList();
                        } else {
                            // Failure is only logged; init stays false, so the next init call
                            // retries.
                            EmarLogger.e("init error:" + response.failed());
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        EmarLogger.e("error:" + e.getMessage());
                    }
                });
    }

    private void registerAppLifecycle(Context application) {
        if (application instanceof Application) {
            ((Application) application).registerActivityLifecycleCallbacks(new MyLifecycle());
        }
    }

    /**
     * HdtManager is always created. GdtManager and CsjManager are created only when their app id
     * is non-empty, so their getters can return null and callers must check.
     */
    private void initManager(ADConfig mConfig) {
        mHdtManager = new HdtManager();
        mHdtManager.init(mContext, mConfig);
        if (!TextUtils.isEmpty(mConfig.getGdtAppId())) {
            mGdtManager = new GdtManager();
            mGdtManager.init(mContext, mConfig);
        }
        if (!TextUtils.isEmpty(mConfig.getCsjAppId())) {
            mCsjManager = new CsjManager();
            mCsjManager.init(mContext, mConfig);
        }

        init = true;
    }

    public boolean isInit() {
        return init;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Created on first use, so the app key, app id and user agent getters work before init.
     */
    public AppParamManager getAppParamManager() {
        if (mAppParamManager == null)
            mAppParamManager = new AppParamManager();
        return mAppParamManager;
    }

    public String getAppKey() {
        return getAppParamManager().getAppKey();
    }

    public String getAppId() {
        return getAppParamManager().getAppId();
    }

    public String getUserAgent() {
        return getAppParamManager().getUserAgent();
    }

    public void setUserAgent(String userAgent) {
        getAppParamManager().saveParam("userAgent", userAgent);
    }

    public String getCurrentAdId() {
        return currentAdId;
    }

    public void setCurrentAdId(String currentAdId) {
        this.currentAdId = currentAdId;
    }

    public ADType getCurrentAdType() {
        return currentAdType;
    }

    public void setCurrentAdType(ADType currentAdType) {
        this.currentAdType = currentAdType;
    }

    public String getCurrentAdZoneShowTag() {
        return currentAdZoneShowTag;
    }

    public void setCurrentAdZoneShowTag(String currentAdZoneShowTag) {
        this.currentAdZoneShowTag = currentAdZoneShowTag;
    }

    public String getCurrentAdJson() {
        return currentAdJson;
    }

    public void setCurrentAdJson(String currentAdJson) {
        this.currentAdJson = currentAdJson;
    }

    /**
     * 开关
     *
     * @param switchLevel 0：没有       1：有
     */
    public void setWide_point_adv(int switchLevel) {
        // Both switches share one ADFilterBean, created on first use; per the doc, 0 means off and
        // 1 means on.
        if (filterBean == null)
            filterBean = new ADFilterBean();
        filterBean.setWide_point_adv(switchLevel);
    }

    /**
     * 开关
     *
     * @param switchLevel 0：没有       1：有
     */
    public void setPangolin_adv(int switchLevel) {
        if (filterBean == null)
            filterBean = new ADFilterBean();
        filterBean.setPangolin_adv(switchLevel);
    }

    public ADFilterBean getFilterBean() {
        if (filterBean == null)
            filterBean = new ADFilterBean();
        return filterBean;
    }

    /**
     * Unlike the other two network managers, this one is created on demand, so playVideo works
     * before init, though such an instance has had no init call.
     */
    public HdtManager getHdtManager() {
        if (mHdtManager == null)
            mHdtManager = new HdtManager();
        return mHdtManager;
    }

    public GdtManager getGdtManager() {
        return mGdtManager;
    }

    public CsjManager getCsjManager() {
        return mCsjManager;
    }

    public void playVideo(Context context, VideoPlayBean data) {
        getHdtManager().playVideo(context, data);
    }

    /**
     * Without a CsjManager this only logs at info level; no listener event is posted, so callers
     * get no result.
     */
    public void loadCsjRewardVideo(Activity mActivity, String adId, boolean isCache) {
        if (getCsjManager() != null) {
            getCsjManager().loadRewardVideoAd(mActivity, adId, isCache);
        } else {
            EmarLogger.i("穿山甲未初始化");
        }
    }

    public void loadGdtRewardVideo(Context mActivity, String adId, boolean isCache) {
        if (getGdtManager() != null) {
            getGdtManager().loadRewardVideoAD(mActivity, adId, isCache);
        } else {
            EmarLogger.i("广点通未初始化");
        }
    }

    /**
     * Both ad switches are set to 0 before the game page opens; an empty URL for the id only logs
     * an error.
     */
    public void toH5Game(Context context, String gameId) {
        String url = ShareUtils.getH5GameUrl(gameId);
        if (!TextUtils.isEmpty(url)) {
            ADManager.getInstance().setPangolin_adv(0);
            ADManager.getInstance().setWide_point_adv(0);
            EmarWebActivity.startWeb(context, url, false,false);
        } else {
            EmarLogger.e("打开web游戏出错，url:" + url);
        }
    }

    public void toH5Activity(Context context, String url) {

        if (!TextUtils.isEmpty(url)) {
            // The raw URL is passed through ShareUtils.getActivityUrl before opening; only
            // emptiness of the raw value is checked.
            EmarWebActivity.startWeb(context, ShareUtils.getActivityUrl(url), true,false);
        } else {
            EmarLogger.e("打开web活动出错，url:" + url);
        }
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    /**
     * Counts activities started minus stopped. Example: A starts (1), B starts (2), A stops (1), B
     * stops (0), so backed becomes true and web pages get (3, 0). The next EmarWebActivity start
     * clears backed and posts (3, 1). Returning to any other activity leaves backed set.
     */
    private static class MyLifecycle implements Application.ActivityLifecycleCallbacks {
        private int startCount;
        private boolean backed;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            startCount += 1;
            // Matching is by simple class name, so any activity class named EmarWebActivity in
            // another package also matches.
            if (backed && activity.getClass().getSimpleName().equals("EmarWebActivity")) {
                backed = false;
                ListenerManager.getInstance().postWebEvent(3, 1);

            }
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

            startCount -= 1;
            if (startCount == 0) {
                backed = true;
                ListenerManager.getInstance().postWebEvent(3, 0);

            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }


    /**
     * The finish listener is empty, so completion has no effect here; mContext is whatever the
     * last init call stored.
     */
    public final void downloadApk(String url) {
        NotifyDownloadManager.getInstance(mContext, null).download(mContext, url,
                new DownloadFinishNotifyListener() {
                    @Override
                    public void notifyDownloadFinish(boolean isStillCheck) {
                    }
                });
    }
}
