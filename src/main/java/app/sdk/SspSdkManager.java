/*
 * Holds the process-wide SDK state: app identity, a device token, ad place configuration and
 * per-place ad weights. init stores the context, defaults the channel, saves app info through
 * AppParamManager and then calls initSdk. On first use, initSdk builds the request queue and image
 * loader and, on a worker thread, loads the cached place config before requesting a fresh one.
 * requestAdConfig decodes the response into a map keyed by slot id, persists it per app id and
 * reports changes to the push place. Ad weights are cached in memory and mirrored to JSON files
 * under adDataPath.
 */
package app.sdk;

import ssp.sdk.core.callback.RequestCallback;
import app.log.Logger;
import ssp.sdk.core.net.HttpRequest;
import app.net.core.Request;
import app.net.core.RequestQueue;
import app.net.toolbox.ClientFactory;
import app.net.toolbox.ImageLoader;
import app.net.toolbox.ImageLoaderConfig;

import android.content.Context;

import com.dranero.adcommon.bean.AdConfigBean;
import com.dranero.adcommon.bean.AdPlaceConfigBean;
import com.dranero.adcommon.bean.AdWeightInfoBean;
import com.dranero.adcommon.bean.PhoneInfoBean;
import com.dranero.adcommon.utils.ApiUtils;
import com.dranero.adcommon.utils.FileUtils;
import com.dranero.adcommon.utils.HardwareUtils;
import com.dranero.adcommon.utils.JavaThreadUtils;
import com.dranero.adcommon.utils.JsonUtils;
import com.dranero.adcommon.utils.SdcardUtil;
import com.dranero.adcommon.utils.SecurityUtils;
import com.dranero.reward.util.ShareUtils;
import com.dranero.adcommon.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>sdk管理类</p>
 */

public class SspSdkManager {

    /**
     * Created when the class loads, so getInstance never returns null. Its state is filled in
     * later by init.
     */
    private static volatile SspSdkManager instance = new SspSdkManager();

    /**
     * Guards requestAdConfig against overlapping requests. It is set before sending and cleared
     * both in the success worker and in the failure callback.
     */
    private boolean requestingConfig = false;



    private String appId;

    private String appKey;
    private Context context;

    private String token;

    private AppParamManager paramManager;
    private ConfigListener listener;

    private RequestQueue sdkClient;

    private ImageLoader requester;

    /**
     * Directory prefix with a trailing separator for ad weight files. It is set on every initSdk
     * call that has a context.
     */
    private static String adDataPath;

    /**
     * 缓存广告位所有广告的权重
     */
    private Map<String,List<AdWeightInfoBean>> adWeightCache;

    /**
     * 属性用来缓存广告位置的配置信息,key对应广告id
     */
    private Map<String, AdPlaceConfigBean> placeConfigs;

    /**
     * 广告配置最后修改时间
     */
    private String configTamp;

    /**
     * 推送类型的广告位id
     */
    private String pushId;

    /**
     * 推送广告位变化时回调
     */
    public interface ConfigListener{
        /**
         * Called from the config worker thread when the first type-7 place id differs from the
         * last one seen.
         */
        void onConfigUpdated();
    }
    /**
     * 单例
     */
    private SspSdkManager(){

    }

    public static SspSdkManager getInstance(){
        return instance;
    }

    private void initSdk(){

        // Without a context none of the setup can run, so init with a null context leaves the
        // queue unbuilt.
        if (context==null){
            return;
        }
        // This null check makes queue, loader, cache loading and token creation happen only on the
        // first successful init; later calls only refresh adDataPath.
        if (sdkClient==null){
            PhoneInfoBean.initPhoneInfo(context);
            sdkClient = ClientFactory.newRequestQueue(context);
            ImageLoaderConfig config = new ImageLoaderConfig();
            requester = new ImageLoader(sdkClient,config);
            loadAdConfigCache();
            if(StringUtils.isEmpty(SdcardUtil.getToken())) {
                SdcardUtil.createToken("");

            }
        }
        adDataPath = SdcardUtil.getAppExternalPath(context) + File.separator ;

    }

    private void loadAdConfigCache() {
        JavaThreadUtils.runWorkThread(new Runnable() {
            @Override
            public void run() {
                // Keys are per app id. For example, app id 42 reads adConfig_42 and
                // adConfigTime_42, the same keys that requestAdConfig writes.
                String configStr = ShareUtils.getString(SspSdkManager.getInstance().getContext(), "adConfig_" + getParamManager().getAppId());
                if (!StringUtils.isEmpty(configStr)){
                    placeConfigs = JsonUtils.parseJsonToMap(configStr, AdPlaceConfigBean.class);
                    configTamp = ShareUtils.getString(SspSdkManager.getInstance().getContext(), "adConfigTime_"+ getParamManager().getAppId());
                }
                // A network refresh is requested whether or not a cached config was found.
                requestAdConfig();
            }
        });
    }

    /**
     * 设置用户id
     */
    public void setUserId(String userId) {
        getParamManager().setUserId(userId);
    }

    /**
     * 设置用户兴趣
     */
    public void setUserInterest(String interest){
        getParamManager().setUserInterest(interest);
    }

    /**
     * 设置用户年龄
     */
    public void setUserAge(String age){
        getParamManager().setUserAge(age);
    }

    /**
     * 设置用户性别
     */
    public void setUserGender(String gender){
        getParamManager().setUserGender(gender);
    }

    public String getAppKey() {
        return appKey;

    }

    public String getAppId() {
        return appId;
    }

    /**
     * 获取token值
     * @return
     */
    public String getToken() {
        // Sources are tried in order: the cached field, the token file, a newly created token
        // file, then a hardware-derived value.
        if(StringUtils.isEmpty(token)){
            try {
                token = SdcardUtil.getToken();
                if(StringUtils.isEmpty(token)) {
                    SdcardUtil.createToken("");
                    token = SdcardUtil.getToken();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // 获取失败，才用手机硬件code生成token
        if(StringUtils.isEmpty(token)){
            try{
                // The value takes the form androidId_imei. An exception here leaves token empty.
                token = HardwareUtils.getAndroidId(context) + "_" + HardwareUtils.getImei(context);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        // Makes sure a token file exists, holding whatever value was settled on.
        if (!SdcardUtil.isExitTokenFile()) {
            SdcardUtil.createToken(token);
        }
        return token;
    }


    /**
     * 设置app的渠道号
     * @param appChanel
     */
    public void setAppChannel(String appChanel) {
        getParamManager().setAppChannel(appChanel);
    }

    /**
     * 获取请求随机码
     * @return
     */
    public String getRequestId() {
        return PhoneInfoBean.generalRequestId();
    }

    /**
     * 获取请求对象,该对象全局使用
     */
    public ImageLoader getAdRequester(){
        if (requester == null){
            requester = new ImageLoader(sdkClient,new ImageLoaderConfig());
        }
        return requester;
    }

    /**
     * 获取用户年龄
     */
    public String getUserAge(){
        return getParamManager().getUserAge();
    }

    /**
     * 获取userAgent
     */
    public String getUserAgent() {
        return getParamManager().getUserAgent();
    }

    /**
     *获取用户性别
     */
    public String getUserGender(){
        return getParamManager().getUserGender();

    }
    /**
     * 获取用户Id
     */
    public String getUserId(){
        return getParamManager().getUserId();
    }

    /**
     * 获取用户兴趣
     */
    public String getUserInterest() {
        return getParamManager().getUserInterest();

    }
    /**
     * 刷新token
     */
    public void refreshToken() {
        try {
            // If no token file exists, the in-memory token is written to one; otherwise the
            // in-memory token is replaced with the one in the file.
            if (!SdcardUtil.isExitTokenFile()) {
                SdcardUtil.createToken(token);
            } else {
                token = SdcardUtil.getToken();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求广告配置
     */
    public void requestAdConfig() {
        // A call made while a request is in flight is dropped, not queued.
        if (requestingConfig){
            return ;
        }
        requestingConfig = true;
        HttpRequest.request(ApiUtils.getAdConfigApi(), AdConfigBean.class, new RequestCallback<AdConfigBean>() {
            @Override
            public void onRequestSuccess(final AdConfigBean response) {
                // Decoding, parsing and storage writes run on a worker thread, and the flag is
                // cleared only after they finish.
                JavaThreadUtils.runWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getData()!=null){
                            // Spaces are stripped before DES decoding. If decoding throws, content
                            // stays null, so nothing is updated but the flag is still cleared.
                            String decryption = response.getData().replaceAll(" ", "");

                            String content = null;
                            try {
                                content = SecurityUtils.decoderByDES(decryption,"YOUR_CONFIG_DES_KEY");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (!StringUtils.isEmpty(content)){
                                List<AdConfigBean.AdConfigPlaceConfig> list = JsonUtils.parseJsonStringToObjectList(content, AdConfigBean.AdConfigPlaceConfig.class);
                                //获取广告配置信息
                                placeConfigs = buildPlaceConfigMap(list);
                                // The timestamp is updated in memory even when the built map is
                                // null, but it is persisted only together with a non-null map.
                                configTamp = response.getAdConfigTamp();
                                // Null here means the decoded list was null or empty. placeConfigs
                                // is then null, so the next getAdPlaceConfig call requests config
                                // again.
                                if (placeConfigs!=null){
                                    String configJson = JsonUtils.objectToJson(placeConfigs);
                                    //缓存到本地
                                    ShareUtils.putString(SspSdkManager.getInstance().getContext(), "adConfig_" + getParamManager().getAppId(),configJson);
                                    ShareUtils.putString(SspSdkManager.getInstance().getContext(), "adConfigTime_" + getParamManager().getAppId(),configTamp);

                                    //检测推送消息更新，只看第一个推送类型(7)的广告位
                                    for (Map.Entry<String, AdPlaceConfigBean> entry : placeConfigs.entrySet()) {
                                        // Only the first type-7 entry in HashMap iteration order
                                        // is checked; the loop breaks after it whether or not it
                                        // changed.
                                        if (entry.getValue().getAdType()==7){
                                            // pushId starts null in memory, so the first type-7
                                            // entry seen in a process always counts as a change
                                            // and is saved and reported.
                                            if (!entry.getKey().equals(pushId)){
                                                pushId = entry.getKey();
                                                ShareUtils.putString(SspSdkManager.getInstance().getContext(), "adConfigPushId_" + getParamManager().getAppId(), pushId);
                                                if (listener!=null){
                                                    listener.onConfigUpdated();
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                        }else {
                            // A response without data is handled as a failure, which clears the
                            // flag; the assignment below then clears it again.
                            onRequestFailed(null,response);
                        }
                        requestingConfig = false;

                    }
                });

            }

            @Override
            public void onRequestFailed(Exception e, AdConfigBean adConfigBean) {
                requestingConfig = false;

            }
        });


    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;

    }

    public void setAppId(String appId) {
        this.appId = appId;

    }


    /**
     * 获取手机详情
     * @return
     */
    public String getGeneralParam(){
        return PhoneInfoBean.getGeneralParam(context);
    }





    /**
     * 更新广告配置
     * @param generated 获取到的广告配置时间戳
     */
    public void updateAdConfig(String generated) {
        // Example: with configTamp 100, a generated value of 100 returns early, while 101 calls
        // requestAdConfig, which is itself skipped if a request is already running.
        if (StringUtils.isEmpty(generated)){
            return;
        }
        //配置不变，不用刷新
        if (generated.equals(configTamp)){
            return;
        }
        Logger.info("SspSdkManager", "准备更新config信息 当前adConfigTamp=" + configTamp + ",获取到的configTamp=" + generated);
        this.requestAdConfig();

    }

    /**
     * 获取app应用的渠道号
     * @return
     */
    public String getAppChannel(){
        return getParamManager().getAppChannel();
    }

    /**
     * 获取appId
     * @return
     */
    public String getAppIdParam(){
        return getParamManager().getAppId();
    }
    /**
     * 获取appKey
     * @return
     */
    public String getAppKeyParam() {
        return getParamManager().getAppKey();
    }

    /**
     * 注册初始化代码
     * @param context
     * @param appKey
     * @param appId
     */
    public void init(Context context, String appKey, String appId, String appChannel) {
        try {
            Logger.debug("SspSdkManager","准备初始化sdk");
            this.context = context;
            if (StringUtils.isEmpty(appChannel)){
                // An empty channel falls back to channel 4.
                appChannel = "4";
            }
            // Both branches save the same app info; the first one only creates the manager
            // beforehand.
            if(paramManager == null) {
                paramManager = new AppParamManager();
                paramManager.saveAppInfo(appKey,appId,appChannel);
            }else{
                paramManager.saveAppInfo(appKey,appId,appChannel);
            }
            // Runs after saveAppInfo so the app id is stored before loadAdConfigCache builds its
            // storage keys from it.
            initSdk();

        } catch (Exception e) {
            // Any exception during init is printed and swallowed, so callers get no signal that
            // setup failed.
            e.printStackTrace();
        }

    }

    /**
     * 获取sdk版本号
     */
    public String getSdkVersion(){
        if (paramManager == null){
            paramManager = new AppParamManager();
        }
        return paramManager.getSdkVersion();
    }

    public AppParamManager getParamManager() {
        if (paramManager==null){
            paramManager = new AppParamManager();
        }
        return paramManager;
    }

    /**
     * 获取app相关的上下文信息
     * @return
     */
    public Context getContext() {
        return context;
    }

    /**
     * 设置userAgent
     * @param userAgent
     */
    public void setUserAgent(String userAgent) {
        getParamManager().saveParam("userAgent", userAgent);
    }

    /**
     * 获取手机某一数据
     * @param type 数据类型
     * @param options 附加项
     * @return
     */
    public String getGeneralParamByType(int type, String options) {
        return PhoneInfoBean.getGeneralParam(context,type,options);
    }

    /**
     * 发送请求，请求队列未创建时只创建队列
     * @param request
     */
    @SuppressWarnings("unchecked")
    public <T> void sendRequest(Request<T> request){
        // Without a context the request is ignored.
        if (context!=null){
            if (sdkClient==null){
                sdkClient = ClientFactory.newRequestQueue(context);
            }else {
                sdkClient.add(request);
            }
        }
    }

    /**
     * 构建广告位置与配置状态映射表，方便查询
     * @param list 广告配置信息列表
     * @return
     */
    private Map buildPlaceConfigMap(List<AdConfigBean.AdConfigPlaceConfig> list) {
        // Null or empty input yields null, not an empty map. With duplicate slot ids, the later
        // entry overwrites the earlier one.
        if (list==null||list.isEmpty()){
            return null;
        }
        HashMap<String,AdPlaceConfigBean> map = new HashMap<>();
        for (AdConfigBean.AdConfigPlaceConfig placeConfig:list){
            map.put(placeConfig.getAdSlotId(),placeConfig.getAdConfig());
        }
        return map;
    }

    /**
     * 获取广告配置状态
     * @param place
     * @return
     */
    public AdPlaceConfigBean getAdPlaceConfig(String place){
        AdPlaceConfigBean configBean = null;
        // Cases: an empty place returns null with no request; with no map yet, config is requested
        // and null is returned; an unknown place also requests config and returns null; a known
        // place returns its config.
        if (!StringUtils.isEmpty(place)&&placeConfigs!=null){
            configBean = placeConfigs.get(place);
            if (configBean==null){
                requestAdConfig();
                return null;
            }
        }else if (!StringUtils.isEmpty(place)) {
            requestAdConfig();
        }
        return configBean;
    }

    /**
     * 缓存广告权重
     * @param key
     * @param value
     */
    public void cacheAdWeight(final String key, final List<AdWeightInfoBean> value){
        if (adWeightCache==null){
            adWeightCache = new HashMap<>();
        }
        if (value==null){
            // A null list is cached as empty in memory, while the file write below receives the
            // original argument.
            adWeightCache.put(key,new ArrayList<AdWeightInfoBean>());
        }else {
            adWeightCache.put(key,value);
        }
        // The file is written on a worker thread. For example, key banner1 gives adDataPath
        // followed by banner1_adWeight.config.
        JavaThreadUtils.runWorkThread(new Runnable() {
            @Override
            public void run() {
                //缓存广告权重信息
                FileUtils.writeObjectToJsonFile(adDataPath +key +"_adWeight.config",value);
            }
        });
    }

    /**
     * 获取广告位置缓存的广告信息
     * @param key
     * @return
     */
    public List<AdWeightInfoBean> getAdWeightConfig(String key){
        if (adWeightCache!=null){
            // Uses containsKey rather than a null check, so a key already cached with a null list
            // from an earlier read is not read from disk again.
            if (!adWeightCache.containsKey(key)){
                List<AdWeightInfoBean> list = FileUtils.readJsonFileToList(adDataPath +key+"_adWeight.config",AdWeightInfoBean.class);
                adWeightCache.put(key,list);
                return list;

            }else {
                return adWeightCache.get(key);
            }
        }else {
            // The first lookup also creates the cache, then takes the same read-and-cache path as
            // a miss.
            adWeightCache = new HashMap<>();
            List<AdWeightInfoBean> list = FileUtils.readJsonFileToList(adDataPath +key + "_adWeight.config", AdWeightInfoBean.class);
            adWeightCache.put(key,list);
            return list;
        }
    }
}
