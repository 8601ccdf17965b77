/*
 * Runs one ad placement by walking a server-supplied priority list of ad sources, asking each in
 * turn for an ad and falling back to default creatives when the list runs out. loadAd hands off to
 * loadData on the main thread, which resets per-load state, sends a status-0 report and calls
 * getAdWeight. getAdWeight picks a cached or freshly fetched list and starts dispatchAd, which
 * advances adRequestPosition and sends each entry to requestAd, requestQqAd/requestBdAd,
 * requestTTAd or a reflectively created IAdInterface, each failure path calling dispatchAd again.
 * Results become AdNativeInfoBean lists for the subclass's createView, or an HTML WebView. The
 * static lastPvPlatformMap, internalTime and isOpenAdConfig are shared by all instances and let
 * reward-video loads skip a platform that showed an ad too recently.
 */
package com.dranero.sspsdk.ads;

import ssp.sdk.core.callback.RequestCallback;
import ssp.sdk.core.net.HttpRequest;
import app.log.Logger;
import app.sdk.SspSdkManager;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.dranero.adcommon.ads.adbean.AdEmarNativeInfoDataImp;
import com.dranero.adcommon.ads.info.AdType;
import com.dranero.adcommon.ads.info.ChannelType;
import com.dranero.adcommon.bean.AdBean;
import com.dranero.adcommon.bean.AdNativeAttrsBean;
import com.dranero.adcommon.bean.AdPlaceConfigBean;
import com.dranero.adcommon.bean.AdReportInfo;
import com.dranero.adcommon.bean.AdReportResult;
import com.dranero.adcommon.bean.AdWeight;
import com.dranero.adcommon.bean.AdWeightInfoBean;
import com.dranero.adcommon.utils.ApiUtils;
import com.dranero.adcommon.utils.JavaThreadUtils;
import com.dranero.adcommon.utils.JsonUtils;
import com.dranero.adcommon.utils.ScreenUtil;
import com.dranero.reward.util.ShareUtils;
import com.dranero.adcommon.utils.StringUtils;
import com.dranero.adcommon.utils.UIUtils;
import com.dranero.sspsdk.R;
import com.dranero.sspsdk.ads.adbean.AdPlaceUserConfig;
import com.dranero.sspsdk.ads.adbean.IAdInterface;
import com.dranero.sspsdk.ads.view.CustomConfirmDialog;
import com.dranero.sspsdk.bean.AdNativeInfoBean;
import com.dranero.sspsdk.bean.CallbackControlVo;
import com.dranero.sspsdk.callback.AdListener;
import com.dranero.sspsdk.callback.RewardAdListener;
import com.dranero.sspsdk.sdk.EmarAdToastUtils;
import com.dranero.sspsdk.sdk.SdkManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Subclasses supply createView, requestQqAd and requestBdAd. The base class keeps all walk state,
 * so a subclass moves to the next entry by calling dispatchAd or nextPlatform.
 */
public abstract class BasicAd {
    protected static Map<String, Integer> currentDefaultMap = null;
    /**
     * dispatchAd reads this as seconds and multiplies it by 1000 before comparing it with the
     * milliseconds since the platform's last recorded impression. Example: a value of 30 with an
     * impression 12 s ago gives 12000 < 30000, so the entry is skipped; at 0 no non-negative gap
     * is small enough to skip.
     */
    public static long internalTime = 0;//轮训间隔   单位秒
    /**
     * 专门用在上报存储上,key:平台code   value上次上报时间
     */
    protected static Map<String, Long> lastPvPlatformMap;
    /**
     * 控制轮训间隔打开
     */
    public static boolean isOpenAdConfig = false;
    public static Map<String, Integer> defaultTotalAdMap;//默认广告全局
    /**
     * Filled in the constructor from getCombinationAppId("5"), with "-1" substituted when
     * StringUtils.isEmpty reports the result empty.
     */
    protected String qqAppId;
    /**
     * dispatchAd sets this once the list is exhausted, and dealAdData reads it to take the
     * default-ad branch; loadData clears it for each new load.
     */
    private boolean isDefault;//是否是使用默认广告
    /**
     * Index of the next list entry dispatchAd will try. Each branch increments it before starting
     * a request, so while that request runs it points one past the current entry. This is why
     * dispatchPlatformAd reads position - 1 for the entry in progress.
     */
    protected int adRequestPosition = 0;//第几次请求
    /**
     * Resolves to the concrete subclass name, while BTAG below stays the base class name for logs
     * written in this class.
     */
    protected final String TAG = getClass().getSimpleName();
    private final String BTAG = BasicAd.class.getSimpleName();
    /**
     * Entry currently being tried. dispatchAd sets it before any skip check, and the
     * getCurrentPlatform methods and every report read it, so reports keep naming the last chosen
     * entry even after the walk has moved on to defaults.
     */
    private AdWeightInfoBean currentAdWeightInfoBean;
    /**
     * 用来存储的唯一id
     */
    private String currentPlatformKey;
    /**
     * Ordered priority list walked by dispatchAd. getAdWeight fills it from the cache, then
     * overwrites it with the network result, or with an empty list on failure, even while the
     * cached copy is being walked.
     */
    private List<AdWeightInfoBean> adWeightInfoBeanList;
    /**
     * Last data object from the own-server request, written on both success and failure. loadData
     * does not clear it, and the default branch of dealAdData reads its default-ad list, so
     * defaults may come from an earlier response.
     */
    private AdBean.DataBean dataBean;
    protected AdType initAdType;
    /**
     * Starts as the AdType matching initAdType, and dispatchAd replaces it with each entry's own
     * type before the request. requestAd and requestTTAd read this field, not initAdType.
     */
    protected AdType currentAdType; //当前广告类型
    protected ViewGroup container;
    protected Context context;
    protected String adId;
    protected AdPlaceConfigBean adPlaceConfigBean;
    protected AdListener adListener;
    /**
     * 上层用户指定的广告位配置项
     */
    protected AdPlaceUserConfig adPlaceUserConfig;
    protected RewardAdListener rewardAdListener;
    protected IAdInterface adInterface;
    /**
     * Keys added with addKey, sent with every own-server request. loadData does not clear them, so
     * they accumulate across loads.
     */
    private volatile List<String> keysList;
    /**
     * A fresh id from SdkManager in each loadData, attached to every report and own-server request
     * of that load.
     */
    protected String requestId;
    /**
     * Loop condition of the countdown worker thread; stopTimer clears it and loadData sets it
     * back.
     */
    private boolean continueTimer = true;
    /**
     * When set and the container is shown, the countdown handler ignores the first two negative
     * ticks before closing. The handler clears the flag once it has acted on it.
     */
    protected boolean isPauseTimer = false;
    /**
     * Lets the status-6 report and dealDataSuccess in createHtmlOrView happen once per load;
     * loadAd resets it.
     */
    private AtomicBoolean sspLoadDataReport = new AtomicBoolean(false);
    private TextView timerTextView;
    private LinearLayout timerContainer;
    /**
     * Created lazily by the first startTimer call and reused afterwards; Handler(Callback) binds
     * to the looper of the thread making that call.
     */
    private Handler handler;
    private TextView adTextMark;
    private TimeStopListener timeStopListener;
    /**
     * True when a non-empty cached priority list exists. It decides whether dispatching starts at
     * once from the cache or waits for the network answer.
     */
    Boolean isUseCache;
    /**
     * Per-instance report state keyed by hashCode() plus an ad id. It lets one impression be sent
     * per key and holds back clicks until an impression has been reported.
     */
    private Map<String, AdReportInfo> reportMap;
    /**
     * Its flags are reset by initFlag at the start of every loadAd call.
     */
    protected CallbackControlVo callbackControlVo = new CallbackControlVo();
    private Object tag;

    /**
     * Returns the entry's code followed by "__", used as a prefix in report log text, or a fixed
     * error text when no entry has been chosen.
     */
    public String getCurrentPlatformInfo() {
        if (currentAdWeightInfoBean != null) {
            return currentAdWeightInfoBean.getCode() + "__";
        }
        return "platform null error__";
    }

    public void setAdPlaceId(String adId) {
        this.adId = adId;
    }

    /**
     * Expects a non-null initAdType, since its value is read to build currentAdType. Two statics
     * are filled here when still unset: the user agent held by SdkManager and lastPvPlatformMap.
     */
    public BasicAd(Context context, String adId, ViewGroup container, AdType initAdType) {
        Logger.debug(BTAG, "构造方法中第一行初始化广告，广告id=" + adId + " adType:" + initAdType + "  basicAd:" + this);
        this.context = context;
        this.adId = adId;
        // Runs only while SdkManager holds no user agent. The WebView's default user agent string
        // is stored, or the http.agent system property if creating the WebView throws.
        if (context != null && StringUtils.isEmpty(SdkManager.getInstance().getUserAgent())) {
            String userAgent;
            try {
                WebView webView = new WebView(context);
                userAgent = webView.getSettings().getUserAgentString();
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
            }
            SdkManager.getInstance().setUserAgent(userAgent);
        }
        this.container = container;
        // The static map is read from the "lastPvPlatform" JSON string in shared preferences only
        // while it is still null. The next check supplies an empty map when that string is missing
        // or does not parse.
        if (lastPvPlatformMap == null) {
            lastPvPlatformMap = JsonUtils.parseJsonToMap(ShareUtils.getString(SspSdkManager.getInstance().getContext(), "lastPvPlatform"), Long.class);
        }
        if (lastPvPlatformMap == null) {
            lastPvPlatformMap = new HashMap<>();
        }
        qqAppId = SdkManager.getInstance().getCombinationAppId("5");
        if (StringUtils.isEmpty(qqAppId)) {
            qqAppId = "-1";
        }
        this.initAdType = initAdType;
        this.currentAdType = AdType.getAdType(this.initAdType.getValue());
        // Must follow the initAdType assignment, because initAdPlaceConfig passes initAdType to
        // checkParam.
        initAdPlaceConfig();
        SdkManager.getInstance().setCurrentAdId(adId);
        // Created per instance, so impression deduplication in dealOtherStatusReportMoreAd does
        // not carry over between instances.
        reportMap = new HashMap<>();
        Logger.debug(BTAG, "构造方法中最后行初始化广告，广告id=" + adId + " adType:" + initAdType);
    }

    private void initAdPlaceConfig() {
        // A missing config yields a fresh bean, so later reads such as getShowCloseView have an
        // object to work on; checkParam then adjusts it for the initial ad type.
        adPlaceConfigBean = SdkManager.getInstance().getAdConfig(adId);
        if (adPlaceConfigBean == null) {
            adPlaceConfigBean = new AdPlaceConfigBean();
        }
        adPlaceConfigBean.checkParam(initAdType);
    }

    /**
     * dispatchAd calls these with the entry's non-empty id after it has already advanced the
     * position, so an implementation moves on by calling dispatchAd or nextPlatform.
     */
    protected abstract void requestQqAd(String platformAppId);

    protected abstract void requestBdAd(String platformId);

    /**
     * Receives the mapped list from requestTTAd, createHtmlOrView or createAdView; the list from
     * requestTTAd can be empty.
     */
    protected abstract void createView(List<AdNativeInfoBean> adNativeInfoBeanList);

    /**
     * Public route to the protected createView for code outside the subclass.
     */
    public void createAdView(List<AdNativeInfoBean> adNativeInfoBeanList) {
        createView(adNativeInfoBeanList);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * 加载广告，非主线程时切换到主线程加载
     */
    public void loadAd() {
        // Both resets happen before the adId check, so even a call that fails clears the previous
        // load's load-report flag and callback flags.
        sspLoadDataReport.set(false);
        callbackControlVo.initFlag();
        // An empty placement id fails at once with code 102; no request or report is made.
        if (StringUtils.isEmpty(adId)) {
            if (adListener != null) {
                adListener.onDataLoadAdFailed(102, "广告位id为空");
            }
            Logger.info(BTAG, "广告位为空");
        } else if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            });
        } else {
            loadData();
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Checked again because setAdPlaceId can clear the id between loadAd posting and this run.
        // In that case the listener gets onAdClose rather than a failure code.
        if (StringUtils.isEmpty(adId)) {//避免没有传入正确的广告位id
            if (adListener != null) {
                adListener.onAdClose();//如果广告位有错误
            }
            return;
        }
        // Resets walk and timer state, so a repeated load starts from the first list entry with
        // the timer enabled and unpaused.
        isDefault = false;
        adRequestPosition = 0;
        continueTimer = true;
        isPauseTimer = false;
        // Taken before reportRequest so that the status-0 report carries this load's id.
        requestId = SdkManager.getInstance().getRequestId();
        //根据优先级请求数据
        Logger.debug(BTAG, "广告位id=" + adId);
        reportRequest();
        getAdWeight();
    }

    private void reportRequest() {
        // Status 0 marks a traffic request; dealOtherStatusReportMoreAd does not log its
        // successful response.
        dealOtherStatusReport(0, "一次流量请求,请求id=" + requestId, "");
    }

    /**
     * 获取广告权重
     */
    private void getAdWeight() {
        try {
            isUseCache = false;
            adWeightInfoBeanList = SspSdkManager.getInstance().getAdWeightConfig(adId);
            Logger.debug(BTAG, "缓存文件优先级：" + adWeightInfoBeanList + " adid:" + adId);
            if (adWeightInfoBeanList != null && !adWeightInfoBeanList.isEmpty()) {//如果有缓存数据避免空页面，所以优先调用dispatchAd展示之前的权重列表
                isUseCache = true;
            }
            // The network request is always sent. On success the list and its cache are replaced
            // and the slot config timestamp goes to updateAdSlotConfig. dispatchAd runs from this
            // callback only when no cache was used, so one load starts walking one list, not two.
            HttpRequest.request(ApiUtils.getJuheApi(adId), AdWeight.class, new RequestCallback<AdWeight>() {
                @Override
                public void onRequestSuccess(final AdWeight adWeight) {
                    Logger.debug(BTAG, "请求得到的优先级：" + adWeight.toString() + "   adid:" + adId);
                    adWeightInfoBeanList = adWeight.getData();
                    SspSdkManager.getInstance().cacheAdWeight(adId, adWeightInfoBeanList);
                    if (!isUseCache) {
                        dispatchAd();
                    }
                    SdkManager.getInstance().updateAdSlotConfig(adWeight.getAdConfigTamp());
                }

                @Override
                public void onRequestFailed(Exception e, AdWeight adWeight) {
                    Logger.debug(BTAG, "getAdWeight方法中onRequestFailed=" + e.toString() + "  adid:" + adId);
                    // A failure stores an empty list both here and in the cache. Without a cache
                    // this load goes straight to the default branch of dispatchAd, and the next
                    // load finds no cached list to start from.
                    adWeightInfoBeanList = new ArrayList<>();
                    SspSdkManager.getInstance().cacheAdWeight(adId, adWeightInfoBeanList);
                    if (!isUseCache) {
                        dispatchAd();
                    }
                }
            });
            // Dispatch from the cache starts after the request is sent. If the network answer
            // arrives mid-walk, later dispatchAd calls index the new list at the same position.
            if (isUseCache) {
                dispatchAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前平台的code,用来判断sp存储的时间上次上报用
     */
    protected String getCurrentPlatformCode() {
        // Used as the key into lastPvPlatformMap; it is the empty string when no entry is chosen.
        if (currentAdWeightInfoBean != null) {
            return currentAdWeightInfoBean.getCode();
        }
        return "";
    }

    public int getCurrentPlatform() {
        if (currentAdWeightInfoBean != null) {
            return currentAdWeightInfoBean.getPlatform();
        }
        // Returns 3 when no entry has been chosen, as happens for the status-0 report of a first
        // load.
        return 3;
    }

    public String getCurrentPlatformKey() {
        return currentPlatformKey;
    }

    public String getRequestId() {
        return requestId;
    }

    protected void dispatchAd() {
        Logger.debug(BTAG, "dispatchAd 调用广告请求位置adRequestPosition=" + adRequestPosition + "  adid:" + adId);
        // An entry is tried only while the position is inside the list; a null list, or a position
        // equal to its size, goes to the default ads. Example: three entries that each fail call
        // dispatchAd with positions 0, 1, 2 and then 3, which takes the default branch.
        if (adWeightInfoBeanList != null && adWeightInfoBeanList.size() > adRequestPosition) {
            AdWeightInfoBean adWeightInfoBean = adWeightInfoBeanList.get(adRequestPosition);
            // The channel id and the current entry are set before the skip checks, so even a
            // skipped entry briefly becomes current.
            SdkManager.getInstance().setCurrentChannlId("" + adWeightInfoBean.getPlatform());
            currentAdWeightInfoBean = adWeightInfoBean;
            try {
                // If getCombinationAppId throws, the exception is discarded and currentPlatformKey
                // keeps its previous value.
                currentPlatformKey = SdkManager.getInstance().getCombinationAppId("" + currentAdWeightInfoBean.getPlatform());
            } catch (Exception e) {
                e.toString();
            }
            // Cleared for each entry, so this instance no longer refers to an implementation
            // created for an earlier entry.
            adInterface = null;
            long currentTime = System.currentTimeMillis();
            Logger.debug(BTAG, "currentPlatformkey:" + currentPlatformKey + "   adid:" + adId + " currentAdWeightInfoBean.getPlatform():" + currentAdWeightInfoBean.getPlatform() + "  currentAdWeightCode:" + currentAdWeightInfoBean.getCode() + "   轮换时间：" + internalTime);
            // The recency gate applies only to reward-video placements while isOpenAdConfig is on
            // and some impression time has been recorded. A platform code with no recorded time
            // passes.
            if (isOpenAdConfig && initAdType == AdType.AD_TYPE_REWARD_VIDEO) {
                if (lastPvPlatformMap != null && !lastPvPlatformMap.isEmpty()) {
                    Long lastCurrentTime = lastPvPlatformMap.get(getCurrentPlatformCode());
                    Logger.debug(TAG, "===============lastCurrentTime:" + lastCurrentTime + "  getCurrentPlatformCode():" + getCurrentPlatformCode() + "  lastPvPlatformMap:" + lastPvPlatformMap);
                    if (lastCurrentTime != null) {
                        long internalTimeVilSecond = internalTime;
                        long dif = currentTime - lastCurrentTime;
                        Logger.debug(BTAG, "===========================轮换判断，平台：" + getCurrentPlatformCode() + "   时间间隔:" + dif);
                        if (dif < internalTimeVilSecond * 1000) {
                            Logger.debug(BTAG, "===========================轮换判断，平台：" + getCurrentPlatformCode() + "   不可以显示");
                            adRequestPosition = adRequestPosition + 1;
                            // A skipped entry advances the position and recurses, so several
                            // recently shown platforms in a row are passed over in one call chain.
                            dispatchAd();
                            return;
                        }
                    }
                }
            }
            // Codes are matched case-insensitively against ChannelType names. The DEFAULT_TYPE
            // entry asks the own server through requestAd, whose failure or empty result comes
            // back here.
            if (ChannelType.DEFAULT_TYPE.getChannelName().equalsIgnoreCase(adWeightInfoBean.getCode())) {
                Logger.debug(BTAG, "SSP广告请求*****************");
                // Every branch bumps the position before the request starts, so a failure callback
                // that calls dispatchAd moves to the next entry instead of retrying this one.
                adRequestPosition = adRequestPosition + 1;
                currentAdType = AdType.getAdType(adWeightInfoBean.getType());
                requestAd();
            } else if (ChannelType.QQ_CHANNEL_TYPE.getChannelName().equalsIgnoreCase(adWeightInfoBean.getCode())) {  //QQ广告
                Logger.debug(BTAG, "gdt广告请求******检查通过准备请求qq广告***********adWeightInfoBean.getId()：" + adWeightInfoBean.getId() + " context:" + context);
                // Entries of this channel with an empty id are skipped without a request or
                // report.
                if (!StringUtils.isEmpty(adWeightInfoBean.getId())) {
                    currentAdType = AdType.getAdType(adWeightInfoBean.getType());
                    adRequestPosition = adRequestPosition + 1;
                    requestQqAd(adWeightInfoBean.getId());
                } else {
                    adRequestPosition = adRequestPosition + 1;
                    dispatchAd();
                }
            } else if (ChannelType.BAIDU_CHANNEL_TYPE.getChannelName().equalsIgnoreCase(adWeightInfoBean.getCode())) {
                Logger.debug(BTAG, "dd广告请求*************");
                if (!StringUtils.isEmpty(adWeightInfoBean.getId())) {
                    currentAdType = AdType.getAdType(adWeightInfoBean.getType());
                    adRequestPosition = adRequestPosition + 1;
                    requestBdAd(adWeightInfoBean.getId());
                } else {
                    adRequestPosition = adRequestPosition + 1;
                    dispatchAd();
                }
            } else if (ChannelType.TT_CHANNEL_TYPE.getChannelName().equalsIgnoreCase(adWeightInfoBean.getCode())) {
                Logger.debug(BTAG, "TT广告请求*****************");
                adRequestPosition = adRequestPosition + 1;
                currentAdType = AdType.getAdType(adWeightInfoBean.getType());
                // For banner, info and draw-video placements this channel goes through its
                // reflective implementation. Other placements use requestTTAd, which loads only
                // entries whose own type is info and passes the rest to createOtherCommonView.
                if (initAdType == AdType.AD_TYPE_BANNER || initAdType == AdType.AD_TYPE_INFO || initAdType == AdType.AD_TYPE_DRAW_VIDEO) {
                    dispatchPlatformAd(adWeightInfoBean.getId(), ChannelType.TT_CHANNEL_TYPE);
                } else {
                    requestTTAd(adWeightInfoBean.getId());
                }
            } else if (ChannelType.VOICE_CHANNEL_TYPE.getChannelName().equalsIgnoreCase(adWeightInfoBean.getCode())) {
                Logger.debug(BTAG, "讯飞广告请求*****************");
                adRequestPosition = adRequestPosition + 1;
                currentAdType = AdType.getAdType(adWeightInfoBean.getType());
                // The remaining known channels all load through dispatchPlatformAd, using the
                // implementation class named by their ChannelType.
                dispatchPlatformAd(adWeightInfoBean.getId(), ChannelType.VOICE_CHANNEL_TYPE);
            } else if (ChannelType.CBX_CHANNEL_TYPE.getChannelName().equalsIgnoreCase(adWeightInfoBean.getCode())) {
                adRequestPosition = adRequestPosition + 1;
                currentAdType = AdType.getAdType(adWeightInfoBean.getType());
                dispatchPlatformAd(adWeightInfoBean.getId(), ChannelType.CBX_CHANNEL_TYPE);
            } else if (ChannelType.FLYING_CHANNEL_TYPE.getChannelName().equalsIgnoreCase(adWeightInfoBean.getCode())) {//飞流
                adRequestPosition = adRequestPosition + 1;
                currentAdType = AdType.getAdType(adWeightInfoBean.getType());
                dispatchPlatformAd(adWeightInfoBean.getId(), ChannelType.FLYING_CHANNEL_TYPE);
            } else if (ChannelType.ONEWAY_CHANNEL_TYPE.getChannelName().equalsIgnoreCase(adWeightInfoBean.getCode())) {//OneWay
                adRequestPosition = adRequestPosition + 1;
                currentAdType = AdType.getAdType(adWeightInfoBean.getType());
                dispatchPlatformAd(adWeightInfoBean.getId(), ChannelType.ONEWAY_CHANNEL_TYPE);
            } else if (ChannelType.JULIANG_CHANNEL_TYPE.getChannelName().equalsIgnoreCase(adWeightInfoBean.getCode())) {//巨量
                adRequestPosition = adRequestPosition + 1;
                currentAdType = AdType.getAdType(adWeightInfoBean.getType());
                dispatchPlatformAd(adWeightInfoBean.getId(), ChannelType.JULIANG_CHANNEL_TYPE);
            } else if (ChannelType.SIGMOB_CHANNEL_TYPE.getChannelName().equalsIgnoreCase(adWeightInfoBean.getCode())) {//Sigmob
                adRequestPosition = adRequestPosition + 1;
                currentAdType = AdType.getAdType(adWeightInfoBean.getType());
                dispatchPlatformAd(adWeightInfoBean.getId(), ChannelType.SIGMOB_CHANNEL_TYPE);
            } else if (ChannelType.WANGMAI_CHANNEL_TYPE.getChannelName().equalsIgnoreCase(adWeightInfoBean.getCode())) {//网脉
                adRequestPosition = adRequestPosition + 1;
                currentAdType = AdType.getAdType(adWeightInfoBean.getType());
                dispatchPlatformAd(adWeightInfoBean.getId(), ChannelType.WANGMAI_CHANNEL_TYPE);
            } else if (ChannelType.TUIA_CHANNEL_TYPE.getChannelName().equalsIgnoreCase(adWeightInfoBean.getCode())) {//推啊
                adRequestPosition = adRequestPosition + 1;
                currentAdType = AdType.getAdType(adWeightInfoBean.getType());
                dispatchPlatformAd(adWeightInfoBean.getId(), ChannelType.TUIA_CHANNEL_TYPE);
            } else if (ChannelType.SHANHU_CHANNEL_TYPE.getChannelName().equalsIgnoreCase(adWeightInfoBean.getCode())) {//闪狐
                adRequestPosition = adRequestPosition + 1;
                currentAdType = AdType.getAdType(adWeightInfoBean.getType());
                dispatchPlatformAd(adWeightInfoBean.getId(), ChannelType.SHANHU_CHANNEL_TYPE);
            } else if (ChannelType.HUDONG_CHANNEL_TYPE.getChannelName().equalsIgnoreCase(adWeightInfoBean.getCode())) {//互动
                adRequestPosition = adRequestPosition + 1;
                currentAdType = AdType.getAdType(adWeightInfoBean.getType());
                dispatchPlatformAd(adWeightInfoBean.getId(), ChannelType.HUDONG_CHANNEL_TYPE);
            } else if (ChannelType.KUAISHOU_CHANNEL_TYPE.getChannelName().equalsIgnoreCase(adWeightInfoBean.getCode())) {//快手
                adRequestPosition = adRequestPosition + 1;
                currentAdType = AdType.getAdType(adWeightInfoBean.getType());
                dispatchPlatformAd(adWeightInfoBean.getId(), ChannelType.KUAISHOU_CHANNEL_TYPE);
            } else if (ChannelType.JASMINE_CHANNEL_TYPE.getChannelName().equalsIgnoreCase(adWeightInfoBean.getCode())) {
                adRequestPosition = adRequestPosition + 1;
                currentAdType = AdType.getAdType(adWeightInfoBean.getType());
                dispatchPlatformAd(adWeightInfoBean.getId(), ChannelType.JASMINE_CHANNEL_TYPE);
            } else {
                // Unknown codes are skipped.
                adRequestPosition = adRequestPosition + 1;
                dispatchAd();
            }
        } else {    //准备使用默认人广告
            Logger.debug(BTAG, "准备使用默人广告*****************adid:" + adId);
            // Once the list is exhausted, defaults are built from whatever dataBean the last
            // own-server response left, possibly null.
            isDefault = true;
            dealAdData(dataBean);
        }
    }

    protected void dispatchPlatformAd(String platformAppId, ChannelType channelType) {
        Logger.debug(BTAG, "=======dispatchPlatformAd方法中===========");
        // Destroys any existing implementation first. dispatchAd nulls adInterface just before
        // calling here, so this call takes effect only when dispatchPlatformAd is reached some
        // other way.
        if (adInterface != null) {
            adInterface.destroyAd();
        }
        // An empty id skips the entry. An id of "-1" is swapped for the id of the entry just
        // consumed at position - 1, and the size check keeps that index inside the list.
        if (!StringUtils.isEmpty(platformAppId)) {
            if (platformAppId.equals("-1") && adWeightInfoBeanList != null && adWeightInfoBeanList.size() > adRequestPosition - 1) {
                platformAppId = adWeightInfoBeanList.get(adRequestPosition - 1).getId();
            }
            // The class named by the channel is loaded by name, created through its no-argument
            // constructor, given this BasicAd and the current entry in init, then asked to load.
            // Any exception, such as a missing class or a failing init, moves on to the next
            // entry.
            try {
                String adImplClassName = channelType.getAdImplClass();
                Logger.debug(BTAG, "准备反射类=======adImplClassName:" + adImplClassName);
                Class<?> clazz = Class.forName(adImplClassName);
                adInterface = (IAdInterface) clazz.newInstance();
                adInterface.init(context, container, BasicAd.this, initAdType, currentAdType, currentAdWeightInfoBean);
                adInterface.loadAd(platformAppId, adId);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.warn(BTAG, "反射异常=======e" + e.toString());
                dispatchAd();
            }
        } else {
            dispatchAd();
        }
    }


    protected void requestTTAd(final String adPlatformId) {
        Logger.debug(BTAG, "=================requestTTAd==============" + adPlatformId);
        // Only entries whose type is info are loaded here. Others go to createOtherCommonView,
        // which by default skips to the next entry.
        if (currentAdType == AdType.AD_TYPE_INFO) {
            Logger.debug(BTAG, "=================requestTTAd==============当前为信息流");
            // Defaults of 690 by 388 and one ad are replaced by positive user-config values.
            // Example: a user width of 0, height 200 and count 3 request 690 by 200 with three
            // ads.
            int width = 690;
            int height = 388;
            int adCount = 1;
            if (adPlaceUserConfig != null) {
                if (adPlaceUserConfig.getAdWidth() > 0) {
                    width = adPlaceUserConfig.getAdWidth();
                }
                if (adPlaceUserConfig.getAdHeight() > 0) {
                    height = adPlaceUserConfig.getAdHeight();
                }
                if (adPlaceUserConfig.getAdCount() > 0) {
                    adCount = adPlaceUserConfig.getAdCount();
                }
            }
            TTAdManager ttAdManager = SdkManager.getInstance().getTtAdManager();
            // With no ad manager available the entry is skipped.
            if (ttAdManager != null) {
                TTAdNative mTTAdNative = ttAdManager.createAdNative(context);
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(adPlatformId) //广告位id
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(width, height)
                        .setAdCount(adCount)
                        .build();
                mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        Logger.debug(BTAG, "tt 错误码：" + errorCode + " onError 错误信息为：" + errorMsg);
                        // A load error sends status 7 with the error code and message, then moves
                        // on to the next entry.
                        dealOtherStatusReport(7, getCurrentPlatformInfo() + "onNativeFail", "error code:" + errorCode + " errorMsg:" + errorMsg);
                        dispatchAd();
                    }

                    @Override
                    public void onFeedAdLoad(List<TTFeedAd> ads) {
                        // On success status 6 is sent, then each feed ad is mapped. Every image
                        // URL goes into moreUrls, the first also becomes the main image, and the
                        // icon is set only when present.
                        dealOtherStatusReport(6, getCurrentPlatformInfo() + "onADLoaded", "");
                        List<AdNativeInfoBean> adNativeInfoBeanList = new ArrayList<>();
                        for (TTFeedAd ttFeedAd : ads) {
                            AdNativeInfoBean adNativeInfoBean = new AdNativeInfoBean();
                            adNativeInfoBean.setAdTitle(ttFeedAd.getTitle());
                            adNativeInfoBean.setAdDescription(ttFeedAd.getDescription());
                            List<String> mimgList = new ArrayList<>();
                            for (TTImage image : ttFeedAd.getImageList()) {
                                mimgList.add(image.getImageUrl());
                            }
                            adNativeInfoBean.setMoreUrls(mimgList);
                            if (mimgList.size() > 0) {
                                adNativeInfoBean.setAdImageUrl(mimgList.get(0));
                            }
                            if (ttFeedAd.getIcon() != null) {
                                adNativeInfoBean.setAdIconUrl(ttFeedAd.getIcon().getImageUrl());
                            }
                            adNativeInfoBean.setChannelType(ChannelType.TT_CHANNEL_TYPE);
                            adNativeInfoBean.setAdLogo(R.mipmap.tt_logo);
                            adNativeInfoBean.setTtFeedAd(ttFeedAd);
                            adNativeInfoBean.setBasicAd(BasicAd.this);
                            if(ttFeedAd.getInteractionType()==4){//下载类广告
                                // Interaction type 4 is given the Activity only when the context
                                // is one; with other contexts it stays unset.
                                if(context instanceof Activity){
                                    ttFeedAd.setActivityForDownloadApp((Activity) context);
                                }
                            }
                            adNativeInfoBeanList.add(adNativeInfoBean);
                        }
                        // The whole mapped list goes to the subclass in one createView call, even
                        // when it is empty.
                        createView(adNativeInfoBeanList);
                    }
                });
            } else {
                dispatchAd();
            }
        } else {
            createOtherCommonView(adPlatformId);
        }
    }

    /**
     * Subclasses can override this to load non-info types themselves; the base version skips to
     * the next entry.
     */
    protected void createOtherCommonView(String adPlatformId) {
        dispatchAd();
    }

    protected void requestAd() {
        // The own-server request carries the placement id, the entry's ad type, the keys from
        // addKey and this load's requestId.
        HttpRequest.request(ApiUtils.getAdApi(adId, currentAdType, keysList, requestId), AdBean.class, new RequestCallback<AdBean>() {
            @Override
            public void onRequestSuccess(final AdBean adBean) {
                Logger.debug(BTAG, "ssp的广告请求成功，准备处理数据");
                // Stored before dealAdData, so a list exhausted later can read this response's
                // default ads; the config timestamp goes to updateAdSlotConfig.
                dataBean = adBean.getData();
                SdkManager.getInstance().updateAdSlotConfig(dataBean.getAdConfigTamp());
                dealAdData(dataBean);
            }

            @Override
            public void onRequestFailed(Exception e, AdBean adBean) {
                // The failure is reported as status 7 before anything else.
                dealOtherStatusReport(7, getCurrentPlatformInfo() + initAdType.getValue(), "error code: errorMsg:no ad");
                // Code and message are read from the response's data only for the log line below.
                int errorCode = -1;
                String errorMessage = "error";
                if (adBean != null) {
                    AdBean.DataBean dataBean = adBean.getData();//可能这是错误信息
                    if (dataBean != null) {
                        if (!StringUtils.isEmpty(dataBean.getCode())) {
                            errorCode = Integer.parseInt(dataBean.getCode());
                        }
                        errorMessage = dataBean.getMessage();
                    }
                    // Both branches write the outer field: the local dataBean is scoped to the if
                    // block, so the else assignment also targets BasicAd.this.dataBean. The stored
                    // value is what the default branch uses when the list runs out.
                    BasicAd.this.dataBean = dataBean;
                } else {
                    dataBean = null;
                }
                Logger.debug(BTAG, "errorCode=" + errorCode + " errorMessage=" + errorMessage);
                //如果请求失败，准备加载第三方adinfobean
                dispatchAd();
            }
        });
    }

    private void dealAdData(AdBean.DataBean dataBean) {
        if (isDefault) {//用来我们自己广告
            Logger.debug(BTAG, "--------------dealAdData方法的默认广告分之中1");
            // Default path: a null dataBean, an empty default list, or an exception while building
            // each report -100 to the listener and call the onNoDefaultAd hook, which ends the
            // load.
            if (dataBean != null) {
                List<AdEmarNativeInfoDataImp> defaultList = dataBean.getDefaultAd();
                if (defaultList == null || defaultList.size() == 0) {
                    if (adListener != null) {
                        Logger.debug(BTAG, "--------------defaultList数据为空2");
                        adListener.onDataLoadAdFailed(-100, "对不起，没有收到广告");
                    }
                    onNoDefaultAd();
                } else {
                    Logger.debug(BTAG, "dealAdData方法的默认广告分之中3：------------");
                    try {
                        createHtmlOrView(defaultList);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.error(BTAG, "ssp默认广告createHtmlOrView方法出现问题" + StringUtils.getStackTrace(e));
                        if (adListener != null) {
                            adListener.onDataLoadAdFailed(-100, "对不起，没有收到广告");
                        }
                        onNoDefaultAd();
                    }
                }
            } else {
                if (adListener != null) {
                    Logger.debug(BTAG, "--------------dataBean数据为空");
                    adListener.onDataLoadAdFailed(-100, "对不起，没有收到广告");
                }
                onNoDefaultAd();
            }

        } else {
            // Own-server path, reached from requestAd success with a non-null dataBean. A
            // non-empty list is built; a build exception moves on through nextPlatform, and an
            // empty list through dispatchAd.
            List<AdEmarNativeInfoDataImp> list = dataBean.getAdList();
            if (list != null && list.size() > 0) {//先获取ssp广告，然后再获取第三方广告
                try {
                    createHtmlOrView(list);
                } catch (Exception e) {
                    Logger.error(BTAG, "dealAdData方法中，createHtmlOrView调用捕获到异常，异常信息为：" + StringUtils.getStackTrace(e));
                    nextPlatform();
                }
            } else {
                dispatchAd();
            }
            Logger.debug(BTAG, "dealAdData方法的非默认广告分之中：" + dataBean);
        }
    }

    /**
     * Public, so outside holders of this instance, including the IAdInterface given it in init,
     * can advance the walk.
     */
    public void nextPlatform() {
        dispatchAd();
    }

    /**
     * 如果ssp没有默认广告的回调
     */
    protected void onNoDefaultAd() {
        // Hook run after the default ads fail; the base version only logs and subclasses can
        // override it.
        Logger.debug(BTAG, "===============onNoDefaultAd()========");
    }

    /**
     * 构建view或者h5  并且上报数据
     */
    private void createHtmlOrView(List<AdEmarNativeInfoDataImp> list) throws Exception {
        // The first item's html_content decides the mode. When it is empty, native beans are built
        // for every item; otherwise only the first item is shown as HTML.
        AdEmarNativeInfoDataImp firstAdEmarNativeInfoDataImp = list.get(0);
        if (StringUtils.isEmpty(firstAdEmarNativeInfoDataImp.getHtml_content())) {//支持批量广告的展示
            List<AdNativeInfoBean> adNativeInfoBeanList = new ArrayList<>();
            for (AdEmarNativeInfoDataImp mAdEmarNativeInfoDataImp : list) {
                AdNativeInfoBean adNativeInfoBean = new AdNativeInfoBean();
                if (mAdEmarNativeInfoDataImp.getNativeCreaqtive() == null) {
                    // Without a native creative the plain fields are used, and the single
                    // image_url is repeated three times to fill moreUrls.
                    adNativeInfoBean.setAdImageUrl(mAdEmarNativeInfoDataImp.getImage_url());
                    adNativeInfoBean.setAdDescription(mAdEmarNativeInfoDataImp.getWords());
                    adNativeInfoBean.setAdTitle(mAdEmarNativeInfoDataImp.getTitle());
                    List<String> tempUrls = new ArrayList<>();
                    tempUrls.add(mAdEmarNativeInfoDataImp.getImage_url());
                    tempUrls.add(mAdEmarNativeInfoDataImp.getImage_url());
                    tempUrls.add(mAdEmarNativeInfoDataImp.getImage_url());
                    adNativeInfoBean.setMoreUrls(tempUrls);
                } else {//自定义新的广告的展现属性
                    // Attributes are read from each item's own creative, so every item keeps its
                    // own title, image and description.
                    List<AdNativeAttrsBean> adNativeAttrsBeanList = mAdEmarNativeInfoDataImp.getNativeCreaqtive().getTempAttrs();
                    List<String> tempUrls = null;
                    if (adNativeAttrsBeanList != null && adNativeAttrsBeanList.size() > 0) {
                        // Attribute names are matched against fixed labels for title, image, text
                        // or description, icon and material list; any other name is ignored. The
                        // label sits on the only loop, so each continue acts as a plain continue.
                        OuterLoop:
                        for (AdNativeAttrsBean mAdNativeAttrsBean : adNativeAttrsBeanList) {
                            if (mAdNativeAttrsBean.getName().equals("广告标题")) {
                                adNativeInfoBean.setAdTitle(mAdNativeAttrsBean.getValue());
                                continue OuterLoop;
                            } else if (mAdNativeAttrsBean.getName().equals("图片")) {
                                adNativeInfoBean.setAdImageUrl(mAdNativeAttrsBean.getValue());
                                continue OuterLoop;
                            } else if (mAdNativeAttrsBean.getName().equals("文字内容") || mAdNativeAttrsBean.getName().contains("描述")) {
                                adNativeInfoBean.setAdDescription(mAdNativeAttrsBean.getValue());
                                continue OuterLoop;
                            } else if (mAdNativeAttrsBean.getName().equals("图标")) {
                                adNativeInfoBean.setAdIconUrl(mAdNativeAttrsBean.getValue());
                                continue OuterLoop;
                            } else if (mAdNativeAttrsBean.getName().equals("素材列表")) {
                                // Material-list values are comma-separated and appended. Example:
                                // "a.jpg,b.jpg" adds two URLs. tempUrls is attached to the bean
                                // the first time the label appears, so later appends show up
                                // there.
                                if (tempUrls == null) {
                                    tempUrls = new ArrayList<>();
                                    adNativeInfoBean.setMoreUrls(tempUrls);
                                }
                                if (!StringUtils.isEmpty(mAdNativeAttrsBean.getValue())) {
                                    String[] imgUrls = mAdNativeAttrsBean.getValue().split(",");
                                    if (imgUrls != null && imgUrls.length > 0) {
                                        tempUrls.addAll(Arrays.asList(imgUrls));
                                    }
                                }
                            }
                        }
                        // If no material list produced URLs, three copies of image_url are used.
                        // This fallback runs only when the creative had attributes.
                        if (adNativeInfoBean.getMoreUrls() == null || adNativeInfoBean.getMoreUrls().isEmpty()) {
                            List<String> tempMoreUrls = new ArrayList<>();
                            tempMoreUrls.add(mAdEmarNativeInfoDataImp.getImage_url());
                            tempMoreUrls.add(mAdEmarNativeInfoDataImp.getImage_url());
                            tempMoreUrls.add(mAdEmarNativeInfoDataImp.getImage_url());
                            adNativeInfoBean.setMoreUrls(tempMoreUrls);
                        }
                    }
                }
                // These settings apply to every item in both branches. The logo set as the icon
                // here replaces any icon taken from the attributes above.
                mAdEmarNativeInfoDataImp.setContext(context);
                adNativeInfoBean.setChannelType(ChannelType.DEFAULT_TYPE);
                adNativeInfoBean.setAdLogo(R.mipmap.emar_logo);
                adNativeInfoBean.setEmarNativeInfoDataImp(mAdEmarNativeInfoDataImp);
                adNativeInfoBean.setContext(context);
                adNativeInfoBean.setAdVideoUrl(mAdEmarNativeInfoDataImp.getAdVideoUrl());
                adNativeInfoBean.setAdIconUrl(mAdEmarNativeInfoDataImp.getLogo());
                adNativeInfoBean.setVideoDuration(mAdEmarNativeInfoDataImp.getDuration());
                adNativeInfoBean.setAppRating(mAdEmarNativeInfoDataImp.getAppRating());
                // landing_type 1 maps to ad type 1 and any other value to 2.
                if (mAdEmarNativeInfoDataImp.getLanding_type() == 1) {
                    adNativeInfoBean.setAdType(1);
                } else {
                    adNativeInfoBean.setAdType(2);
                }
                adNativeInfoBeanList.add(adNativeInfoBean);
                // Only the first item of a load sets this flag, so status 6 and dealDataSuccess
                // fire once per load.
                if (sspLoadDataReport.compareAndSet(false, true)) {
                    dealOtherStatusReport(6, getCurrentPlatformInfo() + "" + initAdType.getValue() + "dsp_onAdLoad");//ssp广告请求成功
                    mAdEmarNativeInfoDataImp.dealDataSuccess();
                }
            }
            createView(adNativeInfoBeanList);
        } else {
            // HTML mode: the WebView is added to the container before the first item gets its
            // context and dealClick receives the container.
            createHtmlView(firstAdEmarNativeInfoDataImp.getHtml_content());
            firstAdEmarNativeInfoDataImp.setContext(context);
            firstAdEmarNativeInfoDataImp.dealClick(container);
        }
    }

    protected void createHtmlView(String content) {
        WebView mWebView = new WebView(context);
        // The WebView enables JavaScript, turns off caching and scroll bars, and loads the HTML
        // with no base URL.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.getSettings().setBlockNetworkImage(false);
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                //下载链接交给系统打开
                Uri uri = Uri.parse(url);
                // Downloads go to the system as an ACTION_VIEW intent. FLAG_ACTIVITY_NEW_TASK is
                // added for non-Activity contexts, which Android requires when starting an
                // activity from them.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                if (context != null) {
                    context.startActivity(intent);
                }
            }
        });
        mWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The view fills the container and is added alongside whatever the container already
        // holds.
        container.addView(mWebView);
    }

    public void addKey(String key) {
        // Created on first use; duplicate keys are kept.
        if (keysList == null) {
            keysList = new ArrayList<>();
        }
        keysList.add(key);
    }

    public AdListener getAdListener() {
        return adListener;
    }

    /**
     * 获取广告位配置项
     */
    public AdPlaceConfigBean getAdPlaceConfig() {
        // Rebuilt from SdkManager on each call and written back to the field, so later reads in
        // this instance see configuration updated since construction.
        adPlaceConfigBean = SdkManager.getInstance().getAdConfig(adId);
        if (adPlaceConfigBean == null) {
            adPlaceConfigBean = new AdPlaceConfigBean();
        }
        adPlaceConfigBean.checkParam(initAdType);
        return adPlaceConfigBean;
    }

    /**
     * 添加关闭按钮
     */
    public void addAdClose(RelativeLayout container) {
        addAdClose(container, null);
    }

    protected void addAdClose(final RelativeLayout container, final Dialog dialog) {
        addAdClose(container, dialog, null);
    }

    /**
     * A showCloseView of 0 adds nothing. Otherwise a close icon 20 dp square, multiplied by
     * closeViewScale when positive, is pinned top-right; a scale of 1.5 gives 30 dp.
     */
    protected void addAdClose(final RelativeLayout container, final Dialog dialog, final View.OnClickListener onClickListener) {
        /**
         * 是否显示关闭按钮
         */
        if (adPlaceConfigBean.getShowCloseView() == 0) {
            return;
        }
        Logger.debug(BTAG, "加入关闭按钮");
        final ImageView closeImage = new ImageView(context);
        int closeLenth = 20;
        float scale = adPlaceConfigBean.getCloseViewScale();
        if (scale > 0) {
            closeLenth = (int) (scale * 20);
        }
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ScreenUtil.dip2px(context, closeLenth), ScreenUtil.dip2px(context, closeLenth));
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeImage.setLayoutParams(layoutParams2);
        closeImage.setImageResource(R.mipmap.emar_close);
        // Click order: hide the container, dismiss the dialog, run the extra listener, then call
        // onAdClose.
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                container.setVisibility(View.GONE);
                Logger.debug(BTAG, "点击关闭按钮，关闭了广告");
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (onClickListener != null) {
                    onClickListener.onClick(closeImage);
                }
                if (adListener != null) {
                    adListener.onAdClose();
                }
            }
        });
        container.addView(closeImage);
    }

    protected void addAdMark(RelativeLayout container) {
        addAdMark(container, 0);
    }

    protected void addAdMark(RelativeLayout container, int resId) {
        // Without a context no view is added.
        if (context == null) {
            return;
        }
        Drawable drawable = null;
        /**
         * 广告标图片
         */
        if(resId>0){
            // Only positive resource ids are loaded; a lookup failure leaves the mark without an
            // icon.
            try {
                drawable = context.getResources().getDrawable(resId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The mark is created once per instance and added hidden until setAdMarkVisible. Later
        // calls only refresh its icon and do not add it again.
        if (adTextMark == null) {
            adTextMark = new TextView(context);
            adTextMark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            adTextMark.setBackgroundColor(Color.argb(127, 0, 0, 0));  //加背景
            adTextMark.setTextColor(Color.WHITE);
            adTextMark.setText("广告");
            adTextMark.setGravity(Gravity.CENTER);
            adTextMark.setPadding(ScreenUtil.dip2px(context, 2), ScreenUtil.dip2px(context, 1), ScreenUtil.dip2px(context, 2), ScreenUtil.dip2px(context, 1));
            // The icon is attached only when showAdLogo is positive and a drawable was loaded.
            if (adPlaceConfigBean.getShowAdLogo() > 0) {
                if(drawable!=null){
                    Paint paint = adTextMark.getPaint();
                    Rect bounds = new Rect();
                    paint.getTextBounds("告", 0, 1, bounds);
                    // The icon is a square sized to 1.4 times the height of one measured label
                    // character. Example: a bounds height of 20 px gives a 28 px icon.
                    drawable.setBounds(0, 0, (int) (bounds.height() * 1.4), (int) (bounds.height() * 1.4));
                    adTextMark.setCompoundDrawables(drawable, null, null, null);
                }
            }
            adTextMark.setVisibility(View.GONE);
            container.addView(adTextMark, params);
        } else {
            /**
             * 是否显示广告标图片
             */
            if (adPlaceConfigBean.getShowAdLogo() > 0) {
                if(drawable!=null) {
                    Paint paint = adTextMark.getPaint();
                    Rect bounds = new Rect();
                    paint.getTextBounds("告", 0, 1, bounds);
                    drawable.setBounds(0, 0, (int) (bounds.height() * 1.4), (int) (bounds.height() * 1.4));
                    adTextMark.setCompoundDrawables(drawable, null, null, null);
                }
            }
        }
    }

    protected void setAdMarkVisible() {
        if (adTextMark != null) {
            adTextMark.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 左下角有广告logo和广告字样
     *
     * @param father    添加父容器
     * @param hasBg     是否有背景
     * @param brotherId 兄弟容器，广告字样在brotherId下方
     */
    protected void addLeftDownMark(RelativeLayout father, boolean hasBg, int brotherId) {
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        adParams.addRule(RelativeLayout.BELOW, brotherId);
        // A new mark is always created and replaces the field, so setAdMarkVisible affects only
        // the latest one. It sits below brotherId and starts hidden.
        adTextMark = new TextView(context);
        adTextMark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        if (hasBg) {
            adTextMark.setBackgroundColor(Color.argb(127, 0, 0, 0));
        }
        adTextMark.setTextColor(Color.WHITE);
        adTextMark.setText("广告");
        adTextMark.setGravity(Gravity.CENTER);
        adTextMark.setPadding(ScreenUtil.dip2px(context, 2), ScreenUtil.dip2px(context, 1), ScreenUtil.dip2px(context, 2), ScreenUtil.dip2px(context, 1));
        adTextMark.setVisibility(View.GONE);
        father.addView(adTextMark, adParams);
    }

    public void destroyAd() {
    }

    public void setTag(Object tag) {
        this.tag=tag;
    }
    public Object getTag(){
        return this.tag;
    }

    protected boolean isForeground(Context context) {
        if (context == null) {
            return false;
        }
        boolean isForeground = false;
        // Compares the Activity's class name with the top activity of the first running task. Any
        // instance of the same class at the top counts as foreground, and non-Activity contexts
        // count as background.
        if (context instanceof Activity) {
            String activityName = ((Activity) context).getClass().getName();
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
            if (list != null && list.size() > 0) {
                ComponentName cpn = list.get(0).topActivity;
                Logger.debug(BTAG, "前台页面==========" + cpn.getClassName());
                if (activityName.equals(cpn.getClassName())) {
                    isForeground = true;
                }
            }
        }
        return isForeground;
    }

    protected int getMaxTime() {
        // Start value of the countdown, in seconds.
        return adPlaceConfigBean.getMaxCountTime();
    }

    /**
     * 开始计时
     */
    protected void startTimer() {
        startTimer(null);
    }

    interface TimeStopListener {
        void onTimeStop();
    }

    /**
     * Requires addTimeView to have run first, because the timer views are used here. A worker
     * thread sleeps one second, then posts the decremented count as msg.what. With a max of 5 the
     * handler sees 4, 3, 2, 1, 0, -1 and onward until continueTimer is cleared; the listener is
     * replaced on each call.
     */
    protected void startTimer(TimeStopListener timeStopListener) {
        this.timeStopListener = timeStopListener;
        if (handler == null) {
            handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // Negative counts mean time is up. With the pause flag set and the container
                    // shown, -1 and -2 are ignored without updating the text and -3 closes the ad;
                    // if the container is not shown, the flag is just cleared.
                    if (msg.what < 0) {
                        if (isPauseTimer) {//调用了暂停方法
                            if ((container.getVisibility() == View.VISIBLE) && container.isShown()) {//当目标View显示
                                if (Math.abs(msg.what) <= 2) {//未超过两秒不做处理
                                    return false;
                                }
                                stopTimer();
                                timerContainer.setVisibility(View.INVISIBLE);
                                if (adListener != null) {
                                    adListener.onAdClose();
                                }
                                isPauseTimer = false;
                                return false;
                            } else {
                                isPauseTimer = false;
                            }
                        }
                        // Negative counts are displayed as 0. The finishing check applies only
                        // when the context is an Activity.
                        msg.what = 0;
                        if (context != null) {
                            // A finishing Activity stops the timer without onAdClose. Otherwise a
                            // shown container stops the timer, hides the countdown and calls
                            // onAdClose, while a hidden one keeps ticking with 0 displayed.
                            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                                stopTimer();
                                return false;
                            } else {
                                if ((container.getVisibility() == View.VISIBLE) && container.isShown()) {
                                    stopTimer();
                                    timerContainer.setVisibility(View.INVISIBLE);
                                    if (adListener != null) {
                                        adListener.onAdClose();
                                    }
                                }
                            }
                        }
                    }
                    // Non-negative counts are shown as they arrive; negative ones reach this line
                    // as 0.
                    timerTextView.setText("" + msg.what);
                    return false;
                }
            });
        }
        // A showJumpView of 0 hides the countdown, but the count still runs and can still close
        // the ad.
        if (adPlaceConfigBean.getShowJumpView() == 0) {
            timerContainer.setVisibility(View.GONE);
        } else {
            timerContainer.setVisibility(View.VISIBLE);
        }
        JavaThreadUtils.runWorkThread(new Runnable() {
            // Field initialisers run when the Runnable is built, so the start count is read at
            // startTimer time.
            private int time = getMaxTime();
            private long interval = 1000;

            @Override
            public void run() {
                while (continueTimer) {
                    try {
                        Thread.sleep(interval);
                        // Pre-decrement, so the first message after one second carries max minus
                        // one. An interrupt only skips that tick.
                        handler.sendEmptyMessage(--time);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Builds a semi-transparent box pinned top-right holding the count and a skip label. Sizes
     * scale with a positive jumpViewScale; a scale of 2 gives 20 dp outer margins and 32 sp text.
     * It starts invisible, and startTimer sets its visibility.
     */
    protected void addTimeView(RelativeLayout container) {
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        float scale = 1.0f;
        if (adPlaceConfigBean.getJumpViewScale() > 0) {
            scale = adPlaceConfigBean.getJumpViewScale();
        }
        layoutParams1.setMargins(ScreenUtil.dip2px(context, 3 * scale), ScreenUtil.dip2px(context, 1 * scale), ScreenUtil.dip2px(context, 3 * scale), ScreenUtil.dip2px(context, 1 * scale));
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams2.rightMargin = ScreenUtil.dip2px(context, 10 * scale);
        layoutParams2.topMargin = ScreenUtil.dip2px(context, 10 * scale);
        timerContainer = new LinearLayout(context);
        timerContainer.setBackgroundColor(Color.argb(127, 0, 0, 0));
        timerContainer.setGravity(Gravity.CENTER);
        timerContainer.setVisibility(View.INVISIBLE);
        timerTextView = new TextView(context);
        timerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16 * scale);
        timerTextView.setTextColor(Color.WHITE);
        timerTextView.setText("" + getMaxTime());
        TextView skipTextView = new TextView(context);
        skipTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16 * scale);
        skipTextView.setTextColor(Color.WHITE);
        skipTextView.setText("跳过");
        // Skip stops the timer and reports onAdClose but leaves the views as they are.
        skipTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopTimer();
                if (adListener != null) {
                    adListener.onAdClose();
                }
            }
        });
        timerContainer.addView(timerTextView, layoutParams1);
        timerContainer.addView(skipTextView, layoutParams1);
        container.addView(timerContainer, layoutParams2);
    }

    private void stopTimer() {
        // The worker checks the flag only at the top of its loop, so a thread already sleeping may
        // post one more tick after this. The listener is told at once.
        continueTimer = false;
        if (timeStopListener != null) {
            timeStopListener.onTimeStop();
        }
    }

    public AdType getInitAdType() {
        return initAdType;
    }

    /**
     * 广告消息添加
     */
    protected void addAdDes(RelativeLayout relativeLayout, String description) {
        // Nothing is added for an empty description; otherwise a two-line, ellipsized bar is
        // pinned to the bottom.
        if (!StringUtils.isEmpty(description)) {
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            TextView desTextView = new TextView(context);
            desTextView.setMaxLines(2);
            desTextView.setEllipsize(TextUtils.TruncateAt.END);
            desTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16 * 1);
            desTextView.setBackgroundColor(Color.argb(127, 0, 0, 0));
            desTextView.setTextColor(Color.WHITE);
            desTextView.setText(description);
            desTextView.setGravity(Gravity.CENTER);
            desTextView.setPadding(ScreenUtil.dip2px(context, 2), ScreenUtil.dip2px(context, 1), ScreenUtil.dip2px(context, 2), ScreenUtil.dip2px(context, 1));
            relativeLayout.addView(desTextView, layoutParams2);
        }
    }

    /**
     * 除了获取创意列表广告请求结果，其余的状态需要上报的方法
     */
    public void dealOtherStatusReport(int status, String logMsg) {
        dealOtherStatusReport(status, logMsg, "");
    }

    public void dealOtherStatusReport(int status, String logMsg, String failInfo) {
        // Reports under an empty id, so all such calls on this instance share one report key.
        dealOtherStatusReportMoreAd(status, logMsg, failInfo, "");
    }

    public void dealOtherStatusReportMoreAd(int status, String logMsg, String failInfo, String id) {
        // Statuses 8 and 9 are filtered by the key hashCode() plus id: hashCode 12345 with id "a"
        // gives "12345a", and an empty id gives "12345". The toasts mark 8 as the impression
        // report and 9 as the click report.
        if (status == 8 || status == 9) {
            AdReportInfo adReportInfo = null;
            if (reportMap != null) {
                adReportInfo = reportMap.get(hashCode() + id);
            } else {
                reportMap = new HashMap<>();
            }
            if (adReportInfo == null) {
                adReportInfo = new AdReportInfo();
                reportMap.put(hashCode() + id, adReportInfo);
            }
            Logger.warn(BTAG, "dealOtherStatusReportMoreAd 准备点击或展示 key:" + hashCode() + "__" + id + " adReportInfo:" + adReportInfo + " adid:" + adId + " 平台信息:" + getCurrentPlatform());
            if (status == 8) {
                EmarAdToastUtils.show("广告id=" + adId + " 广告平台id=" + getCurrentPlatform() + "  展现上报", context);
                // For reward video the impression time is recorded under the platform code and
                // persisted before the duplicate check, so a repeated impression still refreshes
                // the time the dispatchAd gate reads.
                if (initAdType == AdType.AD_TYPE_REWARD_VIDEO) {
                    if (lastPvPlatformMap != null) {
                        lastPvPlatformMap.put(getCurrentPlatformCode(), System.currentTimeMillis());
                    } else {
                        lastPvPlatformMap = new HashMap<>();
                        lastPvPlatformMap.put(getCurrentPlatformCode(), System.currentTimeMillis());
                    }
                    ShareUtils.putString(SspSdkManager.getInstance().getContext(), "lastPvPlatform", JsonUtils.mapToJson(lastPvPlatformMap));
                }
                //如果已经report过展示
                if (adReportInfo.isReportPv()) {
                    // A second impression for the same key is dropped; only the first is sent.
                    Logger.info(BTAG, "第三方上报，重复展现展现展现展现[adplace]=" + adId);
                    return;
                } else {
                    adReportInfo.setReportPv(true);
                }
            } else if (status == 9) {//点击是每次点击上报都触发，再确保上报实例了展现
                EmarAdToastUtils.show("广告id=" + adId + " 广告平台id=" + getCurrentPlatform() + "  点击上报", context);
                // Every click is sent, but only once an impression has been recorded for its key.
                if (!adReportInfo.isReportPv()) {
                    Logger.info(BTAG, "第三方上报，没有上报过展现，不能进行点击上报[adplace]=" + adId);
                    return;
                }
            }
        }
        // Other statuses are sent unfiltered. Platform name, code and failInfo are attached only
        // once an entry has been chosen.
        Map<String, String> attachMap = null;
        if (currentAdWeightInfoBean != null) {
            attachMap = new HashMap<>();
            attachMap.put("platformName", "" + currentAdWeightInfoBean.getPlatform());
            attachMap.put("platformCode", currentAdWeightInfoBean.getCode());
            attachMap.put("platformInfo", failInfo);
        }
        // Captured now, so the log lines name the platform that was current when the report was
        // sent, even if the walk has moved on before the response.
        final String currentPlatformInfo = getCurrentPlatformInfo();
        HttpRequest.request(ApiUtils.getOtherReportApi(adId, getCurrentPlatform(), status, requestId, initAdType, attachMap), AdReportResult.class, new RequestCallback<AdReportResult>() {
            @Override
            public void onRequestSuccess(AdReportResult adProbabilityResult) {
                String splar = "准备上报成功，状态码：status=" + status;
                // Success of status 0 is not logged.
                if (status != 0) {
                    splar += " from=" + currentPlatformInfo + logMsg + "[adplace]=" + adId;
                    Logger.info(BTAG, splar);
                }
                // A click response whose msg is "1" opens the warning dialog.
                if (status == 9) {
                    String msg = adProbabilityResult.getMsg();
                    if (msg != null && msg.equals("1")) {
                        popWarningWindow();
                    }
                }
            }

            @Override
            public void onRequestFailed(final Exception e, AdReportResult adProbabilityResult) {
                String splar = "上报失败，状态码：status=" + status + " 异常信息为：" + e.toString();
                splar += " from=" + currentPlatformInfo + logMsg + "[adplace]=" + adId;
                Logger.info(BTAG, splar);
            }
        });
    }

    public void dealOtherStatusReportNoFilter(int status, String logMsg) {
        // Sends without deduplication, impression timing or attachments. Unlike the filtered
        // version, platform info is read when the response arrives.
        HttpRequest.request(ApiUtils.getOtherReportApi(adId, getCurrentPlatform(), status, requestId, initAdType, null), AdReportResult.class, new RequestCallback<AdReportResult>() {
            @Override
            public void onRequestSuccess(AdReportResult adProbabilityResult) {
                String splar = "上报成功，状态码：status=" + status;
                splar += " from=" + getCurrentPlatformInfo() + logMsg + " [adplace]=" + adId;
                Logger.info(BTAG, splar);
            }

            @Override
            public void onRequestFailed(final Exception e, AdReportResult adProbabilityResult) {
                String logTip = "上报失败，状态码：status=" + status + " 异常信息为：" + e.toString();
                logTip += " from=" + getCurrentPlatformInfo() + logMsg + " [adplace]=" + adId;
                Logger.info(BTAG, logTip);
            }
        });
    }

    private void popWarningWindow() {
        try {
            // Shown only for Activity contexts. The dialog cannot be cancelled, and confirming
            // dismisses it and finishes the Activity; exceptions are only printed.
            if (context != null && context instanceof Activity) {
                final CustomConfirmDialog dialog = new CustomConfirmDialog(context, "您操作太频繁了！",
                        "确定", null);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.setClicklistener(new CustomConfirmDialog.ClickListenerInterface() {

                    @Override
                    public void doConfirm(CustomConfirmDialog v) {
                        dialog.dismiss();
                        ((Activity) context).finish();
                    }

                    @Override
                    public void doCancel(CustomConfirmDialog v) {
                    }
                });
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AdPlaceUserConfig getAdPlaceUserConfig() {
        return adPlaceUserConfig;
    }

    public void setRewardAdListener(RewardAdListener rewardAdListener) {
        this.rewardAdListener = rewardAdListener;
        Logger.debug(BTAG, "=========setRewardAdListener======this:" + this + "    rewardAdListener:" + rewardAdListener);
    }

    public RewardAdListener getRewardAdListener() {
        return rewardAdListener;
    }

    public void setAdPlaceUserConfig(AdPlaceUserConfig adPlaceUserConfig) {
        this.adPlaceUserConfig = adPlaceUserConfig;
    }

    public AdWeightInfoBean getCurrentAdWeightInfoBean() {
        return currentAdWeightInfoBean;
    }

    protected ViewGroup.LayoutParams createLayoutParam() {
        // The base version returns null; subclasses can override it.
        return null;
    }

    /**
     * 根据容器宽高以及后台配置的宽高，求实际的宽高
     *
     * @return[0]：代表宽度，[1]：代表高度，-1代表未能计算出数值
     */
    protected int[] createWidthHeight(ViewGroup container) {
        // Sizes are measured on the instance's container field; the parameter's layout params are
        // used only when neither measured size is positive. With only a width, the height follows
        // the configured aspect: 1080 wide with 690 by 388 gives 607. With only a height of 300,
        // the width becomes 533. Unfilled values stay -1.
        int fatherWidth = this.container.getMeasuredWidth();
        int fatherHeight = this.container.getMeasuredHeight();
        int sonWidth = adPlaceConfigBean.getAdWidth();
        int sonHeight = adPlaceConfigBean.getAdHeight();
        int width = -1;
        int height = -1;
        if (fatherWidth > 0 && fatherHeight > 0) {
            width = fatherWidth;
            height = fatherHeight;
        } else if (fatherWidth > 0) {
            width = fatherWidth;
            if (sonWidth > 0 && sonHeight > 0) {
                // The float result is truncated by the int cast.
                height = (int) ((float) width / sonWidth * sonHeight);
            }
        } else if (fatherHeight > 0) {
            if (sonWidth > 0 && sonHeight > 0) {
                height = fatherHeight;
                width = (int) ((float) sonWidth / sonHeight * height);
            }
        } else {//如果都没有值，代表确定有固定值，取布局的width、height计算可行
            // These layout params may hold the negative MATCH_PARENT or WRAP_CONTENT constants,
            // which are returned unchanged.
            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            width = layoutParams.width;
            height = layoutParams.height;
        }
        int[] arr = new int[2];
        arr[0] = width;
        arr[1] = height;
        return arr;
    }

    public void getContainerWidthHeight(final int[] cWh) {
        if (container != null) {
            // If the container has no size yet, a posted Runnable fills the array after layout, so
            // on return it still holds the caller's values. Only positive measured values are
            // written.
            if (container.getWidth() == 0 || container.getHeight() == 0) {
                container.post(new Runnable() {
                    @Override
                    public void run() {
                        if (container.getMeasuredWidth() > 0) {
                            cWh[0] = container.getMeasuredWidth();
                        }
                        if (container.getMeasuredHeight() > 0) {
                            cWh[1] = container.getMeasuredHeight();
                        }
                    }
                });
            } else {
                cWh[0] = container.getWidth();
                cWh[1] = container.getHeight();
            }
        } else {
            // Without a container, the screen width and the screen height minus the status bar are
            // used.
            cWh[0] = ScreenUtil.getScreenWidth(context);
            cWh[1] = ScreenUtil.getScreenHeight(context) - UIUtils.getStatusBarHeight(context);
        }
    }
}
