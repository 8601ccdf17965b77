/*
 * Initializes a set of third-party ad SDKs from a table that maps channel ids to app keys.
 * initCombinationAppId reads the stored table through the parameter manager, sets the Baidu sid,
 * starts requestCombinationAppId, and then initializes each SDK whose key is present, using
 * moreExtern's "tt" and "kuaishou" entries when the table has no key for those channels. When the
 * request succeeds, the new table is persisted as JSON, the lookup cache is dropped, and the SDKs
 * are initialized again. AtomicBoolean flags make the tt, cbx and oneway initializers run once, so
 * the second pass does not repeat them.
 */
package com.dranero.sspsdk.sdk;

import ssp.sdk.core.callback.RequestCallback;
import app.log.Logger;
import ssp.sdk.core.net.HttpRequest;
import app.sdk.AppParamManager;
import app.sdk.SspSdkManager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.baidu.mobads.AdView;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.obvenix.cbxlib.BxCore;
import com.dranero.adcommon.ads.info.ChannelType;
import com.dranero.adcommon.bean.CombinationAppBean;
import com.dranero.adcommon.bean.RequestCombinationAppId;
import com.dranero.adcommon.utils.ApiUtils;
import com.dranero.adcommon.utils.JsonUtils;
import com.dranero.adcommon.utils.StringUtils;
import com.dranero.sspsdk.ads.adbean.IAdInterfaceInit;
import com.dranero.sspsdk.ads.impl.SigmobInitImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import mobi.oneway.export.Ad.OnewaySdk;

/**
 * @dec 其它渠道sdk管理
 */
public class OtherSdkManager {

    private final String TAG = "OtherSdkManager";
    /**
     * Static, so OneWay is configured once per process even if several OtherSdkManager instances
     * exist.
     */
    private static AtomicBoolean onewayIsInit= new AtomicBoolean(false);
    private static AtomicBoolean cbxIsInit = new AtomicBoolean(false);//鸿典是否初始化
    /**
     * Null means not loaded yet; getCombinationAppId then fills it from the parameter manager's
     * stored list.
     */
    private List<CombinationAppBean> combinationAppBeanList;//appId数据
    /**
     * Maps channel id (getCh) to app key (getKey) and is built from combinationAppBeanList on
     * demand; setting it to null forces a rebuild on the next lookup.
     */
    private Map<String,String> appIdCacheMap;//将key-value 对调，可直接获取对应的value，就不需要循环遍历了
    /**
     * Set before the request is sent and cleared in both callbacks, so initCombinationAppId does
     * not start a second request while one is pending.
     */
    private boolean isRequestCombinationAppId=false;//是否正在请求
    /**
     * tt初始化相关
     */
    private TTAdManager ttAdManager;//穿山甲的直接管理器
    /**
     * Per-instance one-shot flag for initTtSdk; only the first app id that reaches it is used.
     */
    private AtomicBoolean ttInite = new AtomicBoolean(false);

    private AppParamManager getAppParamManager(){
        return SspSdkManager.getInstance().getParamManager();
    }


    /**
     * 最后从接口返回处理
     * @param context
     */
    private void requestCombinationAppId(final Context context){

        // Query parameters for the channel app-id request, built by ApiUtils.
        final Map<String,String> params=ApiUtils.getJuheAppId();
        isRequestCombinationAppId=true;
        HttpRequest.sendWithParams(params, RequestCombinationAppId.class, new RequestCallback<RequestCombinationAppId>() {
            @Override
            public void onRequestFailed(Exception e, RequestCombinationAppId dataVo) {
                isRequestCombinationAppId=false;
            }

            @Override
            public void onRequestSuccess(RequestCombinationAppId dataVo) {
                isRequestCombinationAppId=false;
                // A null or empty result stores an empty string as the persisted table and skips
                // every SDK initialization below.
                combinationAppBeanList=dataVo.getData();
                if(combinationAppBeanList==null || combinationAppBeanList.isEmpty()){
                    getAppParamManager().setCombinationAppId("");
                    return;
                }
                Logger.info(TAG,"==================appid:"+JsonUtils.listToJson(combinationAppBeanList));
                getAppParamManager().setCombinationAppId(JsonUtils.listToJson(combinationAppBeanList));
                // Drops lookups cached from the old table so the calls below rebuild the map from
                // the fresh list.
                appIdCacheMap = null;

                String babyAppId = getCombinationAppId("6");//百度appId
                // Unlike the first pass, this passes the id unchanged, without the "-1" substitute
                // for an empty value.
                com.baidu.mobads.AdView.setAppSid(context, babyAppId);

                String cbxAppId = getCombinationAppId("23");//鸿典接口
                initCbx(context,cbxAppId);

                try {
                    String ttAppId=getCombinationAppId("14");
                    // Needs ttAdManager from initCombinationAppId; if tt was already initialized
                    // in the first pass, initTtSdk's flag makes this a no-op.
                    if (!StringUtils.isEmpty(ttAppId) && ttAdManager!=null) {
                        //初始化sdk
                        initTtSdk(context, ttAppId);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Goes through the SdkManager singleton, which forwards to the OtherSdkManager it
                // owns.
                String oneWayAppId=SdkManager.getInstance().getCombinationAppId("25");//通用对接渠道方缓存的appId（它的sdk初始化方法）
                initOneWay(context,oneWayAppId);

                //sigmoble初始化方法
                String sigmobleAppId=SdkManager.getInstance().getCombinationAppId("29");//sigmob信息在通用对接渠道方中管理
                // The sigmob initializer has no once-only flag here, so it runs on every pass that
                // reaches this line.
                SigmobInitImpl sigmobInitImpl = new SigmobInitImpl();
                sigmobInitImpl.initSdk(context,sigmobleAppId);

                String hudongAppId=getCombinationAppId("35");//互动推appid
                initAdSdk(ChannelType.HUDONG_CHANNEL_TYPE,context, hudongAppId);

                String kuaishouId=getCombinationAppId("36");//快手appid
                // Kuaishou is initialized only when the fresh table has its key; otherwise nothing
                // is done for it in this pass.
                if(!StringUtils.isEmpty(kuaishouId)) {
                    initAdSdk(ChannelType.KUAISHOU_CHANNEL_TYPE, context, kuaishouId);
                }
            }
        });
    }

    /**
     * 获取对应渠道的appId
     * @param channelId
     * @return
     */
    public String getCombinationAppId(String channelId){
        // A null or empty channel id returns null before the cache is created or read.
        if(StringUtils.isEmpty(channelId)){
            return null;
        }
        if(appIdCacheMap==null){
            appIdCacheMap=new HashMap<>();
        }
        // A hit returns the stored value, which is null if a bean had a null key.
        if(appIdCacheMap.containsKey(channelId)){//appid已经缓存存在
            return appIdCacheMap.get(channelId);
        }
        // Falls back to the persisted list when the network result has not arrived yet.
        if(combinationAppBeanList==null){
            combinationAppBeanList=getAppParamManager().getCombinationApps();
        }
        // With no list in memory or storage, nothing is cached and null is returned, so a later
        // call tries again.
        if(combinationAppBeanList==null || StringUtils.isEmpty(channelId)){
            return null;
        }
        //将appId缓存
        for(CombinationAppBean bean : combinationAppBeanList){
            // Every bean is put into the map. A duplicate channel keeps the last key: [{ch "6",
            // key "A"}, {ch "6", key "B"}] gives "B" for "6".
            appIdCacheMap.put(bean.getCh(),bean.getKey());
        }
        // An id that is absent from the table returns null; because it is never stored, each later
        // lookup for it walks the list again.
        return appIdCacheMap.get(channelId);
    }

    /**
     * 初始化聚合的sdk
     */
    public void initCombinationAppId(Context context,Map<String,String> moreExtern) {
        // Reloads the stored table, but map entries cached by earlier lookups still take
        // precedence because the map is not cleared here.
        combinationAppBeanList=SspSdkManager.getInstance().getParamManager().getCombinationApps();
        String babyAppId = getCombinationAppId("6");//百度appId
        // The Baidu sid is set to "-1" when the table has no key for channel "6".
        com.baidu.mobads.AdView.setAppSid(context, StringUtils.isEmpty(babyAppId)?"-1":babyAppId);//应用的 APP ID


        // Starts the network refresh unless one is already pending; its success callback runs the
        // second initialization pass.
        if(!isRequestCombinationAppId){
            requestCombinationAppId(context);
        }

        //穿山甲的
        ttAdManager = TTAdSdk.getAdManager();
        if(ttAdManager!=null) {
            String ttAppId=getCombinationAppId("14");
            Logger.info(TAG,"设置tt的appid="+ttAppId);
            if (!StringUtils.isEmpty(ttAppId)) {
                initTtSdk(context, ttAppId);
            }else{//接口没有值时，取外部传入的值
                if(moreExtern!=null) {
                    String ttAppIdOld=moreExtern.get("tt");
                    if(!StringUtils.isEmpty(ttAppIdOld)) {
                        initTtSdk(context, ttAppIdOld);
                    }
                }
            }
        }

        String hdAppId=SdkManager.getInstance().getCombinationAppId("23");//鸿典接口
        Logger.info(TAG,"准备初始化鸿典  hdAppId："+hdAppId);
        initCbx(context,hdAppId);

        String oneWayAppId=SdkManager.getInstance().getCombinationAppId("25");//通用对接渠道方缓存的appId（它的sdk初始化方法）
        Logger.info(TAG,"准备初始化oneway oneWayAppId:"+oneWayAppId);
        initOneWay(context,oneWayAppId);

        String sigmobleAppId=SdkManager.getInstance().getCombinationAppId("29");//sigmob信息在通用对接渠道方中管理
        Logger.info(TAG,"准备初始化sigmobile sigmobAppId:"+sigmobleAppId);
        SigmobInitImpl sigmobInitImpl = new SigmobInitImpl();
        sigmobInitImpl.initSdk(context,sigmobleAppId);
        // The same sigmob id also goes through the reflective path for the sigmob channel type,
        // and initAdSdk skips it when it is empty.
        initAdSdk(ChannelType.SIGMOB_CHANNEL_TYPE,context, sigmobleAppId);

        Logger.info(TAG,"准备初始化推啊");
        // Tuia gets the fixed id "100"; any non-empty value passes initAdSdk's empty check.
        initAdSdk(ChannelType.TUIA_CHANNEL_TYPE,context, "100");

        String hudongAppId=getCombinationAppId("35");//互动推appid
        Logger.info(TAG,"准备初始化互动推  hudongappId："+hudongAppId);
        initAdSdk(ChannelType.HUDONG_CHANNEL_TYPE,context, hudongAppId);

        String kuaishouId=getCombinationAppId("36");//快手appid
        Logger.info(TAG,"准备初始化快手  kuaishouId:"+kuaishouId);
        // The table's kuaishou key wins; moreExtern's "kuaishou" is used only when the table has
        // none.
        if(StringUtils.isEmpty(kuaishouId)){//在没有从接口拿到值的时候，取外部的值
            if(moreExtern!=null) {
                String kuaishouIdOld=moreExtern.get("kuaishou");
                if(!StringUtils.isEmpty(kuaishouIdOld)) {
                    initAdSdk(ChannelType.KUAISHOU_CHANNEL_TYPE, context, kuaishouIdOld);
                }
            }
        }else {//接口有值，那么就使用接口的数据
            initAdSdk(ChannelType.KUAISHOU_CHANNEL_TYPE, context, kuaishouId);
        }
    }


    /**
     * tt初始化
     * @param context
     * @param appId
     */
    private  void initTtSdk(Context context,String appId){
        // compareAndSet lets only the first call on this instance run; later calls return at once,
        // even with a different appId.
        if(ttInite.compareAndSet(false,true)) {
            //获取appname
            String packageName = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = null;
            String appName = "";
            try {
                packageInfo = packageManager.getPackageInfo(packageName, 0);
                // labelRes 0 means the label is stored as literal text, read through
                // getApplicationLabel; otherwise the string resource is resolved. If the package
                // lookup fails, appName stays "".
                int labelRes = packageInfo.applicationInfo.labelRes;
                appName = labelRes == 0 ? packageManager.getApplicationLabel(packageInfo.applicationInfo).toString() : context.getResources().getString(labelRes);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            Logger.info(TAG,"==========initTtSdk====================="+appId);
            TTAdConfig.Builder ttadConfigBuilder = new TTAdConfig.Builder();
            ttadConfigBuilder.appId(appId);
            ttadConfigBuilder.debug(true);
            ttadConfigBuilder.appName(appName);
            ttadConfigBuilder.useTextureView(true);
            ttadConfigBuilder.titleBarTheme(1);
            ttadConfigBuilder.allowShowNotify(true);
            ttadConfigBuilder.allowShowPageWhenScreenLock(true);

            // The direct-download network types depend on the shared popDownloadTip flag; when it
            // is set, the call passes no types at all.
            if (!SdkManager.getInstance().isPopDownloadTip()) {
                //允许直接下载的网络类型
                ttadConfigBuilder.directDownloadNetworkType(4, 5);
            } else {
                ttadConfigBuilder.directDownloadNetworkType();
            }
            ttadConfigBuilder.supportMultiProcess(false);
            // All builder settings must be applied before build(), because init receives the
            // finished config.
            TTAdSdk.init(context,ttadConfigBuilder.build());
        }
    }


    /**
     * 初始化鸿典渠道
    * */
    private void initCbx(Context context,String cbxAppId){
        try {
            // The flag flips only when cbxAppId is non-empty, so an empty first pass leaves a
            // later pass free to initialize. A non-numeric id makes parseInt throw after the flag
            // is set, so no retry follows.
            if (!StringUtils.isEmpty(cbxAppId) && cbxIsInit.compareAndSet(false, true)) {
                BxCore.instance().install(context);
                // install is called before initBx on the same BxCore instance.
                BxCore.instance().initBx(context, Integer.parseInt(cbxAppId));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
   }

    /**
     * 通过反射初始化对应渠道的sdk
    * */
    private void initAdSdk(ChannelType channelType,Context context,String appId){
        // An empty id skips the channel completely, with no log.
        if(!StringUtils.isEmpty(appId)) {
            String channelImpl = channelType.getInitImplClass();
            try {
                // The implementation class name comes from the ChannelType; it needs a public
                // no-arg constructor and must implement IAdInterfaceInit.
                Class<?> cls = Class.forName(channelImpl);
                final IAdInterfaceInit adInterfaceInit = (IAdInterfaceInit) cls.newInstance();
                adInterfaceInit.initSdk(context,appId);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Initializes the shanhu channel with the fixed id "100", which only has to be non-empty to
     * pass initAdSdk's check.
     */
    public void initShanHu(Context context){
       initAdSdk(ChannelType.SHANHU_CHANNEL_TYPE,context, "100");
    }


    /**
     * 初始化oneway，只初始化一次
     * @param context
     * @param oneWayAppId
     */
    private void initOneWay(Context context,String oneWayAppId){
        // The flag is set before configure runs, so a configure that throws is logged but never
        // retried.
        if(!StringUtils.isEmpty(oneWayAppId) && onewayIsInit.compareAndSet(false,true)) {
            try {
                Logger.info(TAG,"OneWayInitImpl initSdk  初始化");
                OnewaySdk.configure(context, oneWayAppId);
                OnewaySdk.setDebugMode(true);
                Logger.info(TAG,"OneWayInitImpl initSdk  初始化方法调用顺利完成");
            }catch (Exception e){
                e.printStackTrace();
                Logger.error(TAG,"OneWayInitImpl initSdk  初始化异常信息  "+e.toString());
            }
        }
    }

    /**
     * Null until initCombinationAppId has run.
     */
    public TTAdManager getTtAdManager() {
        return ttAdManager;
    }

}
