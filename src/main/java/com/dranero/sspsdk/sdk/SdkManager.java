/*
 * Process-wide facade that owns the core SSP manager and an OtherSdkManager and forwards most
 * calls to them. initSdkInfo runs logger setup, core init, third-party SDK initialization, OAID
 * lookup and the ad-control config request in that order inside one try, so an exception stops the
 * steps after it. It also holds flags read elsewhere, asks the server whether a channel is paused,
 * and tracks one ad whose app install is awaited through a package-added receiver. A video cache
 * proxy is built lazily on first use.
 */
package com.dranero.sspsdk.sdk;

import ssp.sdk.core.ApiDebugSwitch;
import ssp.sdk.core.callback.RequestCallback;
import app.log.Logger;
import ssp.sdk.core.net.HttpRequest;
import ssp.sdk.core.net.request.SdkRequest;
import app.net.toolbox.ImageLoader;
import app.sdk.SspSdkManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.danikula.videocache.HttpProxyCacheServer;
import com.dranero.adcommon.ads.adbean.AdEmarNativeInfoDataImp;
import com.dranero.adcommon.bean.AdChannelLimitVo;
import com.dranero.adcommon.bean.AdControlConfig;
import com.dranero.adcommon.bean.AdPlaceConfigBean;
import com.dranero.adcommon.utils.ApiUtils;
import com.dranero.adcommon.utils.JsonUtils;
import com.dranero.reward.util.ShareUtils;
import com.dranero.adcommon.utils.StringUtils;
import com.dranero.sspsdk.ads.BasicAd;

import java.util.Map;

/**
 * @dec sdk管理
 */
public class SdkManager {
	private final String TAG="SdkManager";

	/**
	 * Read by OtherSdkManager.initTtSdk, so it has to be set before initSdkInfo for it to take
	 * effect.
	 */
	private boolean popDownloadTip=false;

	private boolean isDebug=false;
	/**
	 * Created eagerly at class load, so the constructor calls SspSdkManager.getInstance at that
	 * time.
	 */
	private static volatile SdkManager instance=new SdkManager();
	private SspSdkManager sspSdkManager;//ssp的sdk入口
	private OtherSdkManager otherSdkManager;//其它sdk的入口管理类
	/**
	 * Filled by the MiitHelper callback; stays null on Android 9 and below or until the callback
	 * fires.
	 */
	private String mOaid;//获取的oaid值
	private Map<String,String> moreExtraInfo;
   /**
    * Only one ad is tracked at a time; each initAppReceiver call replaces the previous one.
    */
   private AdEmarNativeInfoDataImp focusedAdInfo;//需要关注的广告详情信息，比如在下载应用下载过程中
   private InstallAppReceiver mInstallAppReceiver;
   private HttpProxyCacheServer proxyCacheServer;



	private SdkManager(){
		sspSdkManager = SspSdkManager.getInstance();
		otherSdkManager=new OtherSdkManager();
	}
	public static SdkManager getInstance(){
		return instance;
	}

	public void initDeviceToken(){
		if(sspSdkManager!=null){
			sspSdkManager.refreshToken();
		}
	}

	/**
	 * 初始化sdk
	 */
	public void initSdkInfo(Context context,String appId, String oneAppKey, String aesKey, Map<String, String> moreExtern){
		try {
			Logger.init(context);
			sspSdkManager.init(context,appId,oneAppKey,aesKey);
			// Runs after the core init because OtherSdkManager reads its stored table through
			// SspSdkManager's parameter manager.
			otherSdkManager.initCombinationAppId(context,moreExtern);
			initOaid(context);
			adControlConfig();
		}catch (Exception e){
			e.printStackTrace();
			Logger.warn(TAG,"初始化sdk出现异常"+e.toString());
		}
    }


	public void initShanHu(Context context){
		if(otherSdkManager!=null){
			otherSdkManager.initShanHu(context);
		}
	}





	/**
	 * 获取oaid值
	 */
	//10.0以上才有。
	private void initOaid(Context context) {
		try {
			// A version above P means API 29 (Android 10) or later.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
				Logger.info(TAG,"android 版本大于等于10，初始化oaid");
				MiitHelper miitHelper = new MiitHelper(new MiitHelper.AppidsUpdater() {
					@Override
					public void OnIdsAvalid(String s) {
						Logger.info(TAG,"oaid================="+s);
						// mOaid takes any reported value, empty included; only a non-empty value
						// is persisted under "emarOaid".
						mOaid = s;
						try {
							if (!StringUtils.isEmpty(s)) {
								//将oaid保存起来
								ShareUtils.putString("emarOaid", s);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				miitHelper.getDeviceIds(context);
			}
		} catch (Exception e) {
			e.toString();
			Logger.warn(TAG," oaid 出现异常："+e.toString());
		}
	}

	/**
	 * 获取对应的渠道id,
	 */
	public String getCombinationAppId(String channelType){
		return otherSdkManager.getCombinationAppId(channelType);
	}



	/**
	 * 设置app的全局id
	 * @param appId
	 */
	public void setCurrentChannlId(String appId){
		sspSdkManager.setAppId(appId);

	}
	/**
	 * 保存用户ID
	 * @param appKey
	 */
	public void saveUserId(String appKey){
		sspSdkManager.setUserId(appKey);
	}

	/**
	 * 保存用户性别
	 * @param gender
	 */
	public void saveUserGender(String gender){
	   sspSdkManager.setUserGender(gender);
	}

	/**
	 * 保存用户年龄
	 * @param age
	 */
	public void saveUserAge(String age){
		sspSdkManager.setUserAge(age);
	}

	/**
	 * 保存用户兴趣
	 * @param interest
	 */
	public void saveUserInterest(String interest){
		sspSdkManager.setUserInterest(interest);
	}

	/**
	 * 保存渠道的key,在不知道广告的id的时候
	 */
	public void setCurrentAdId(String adKey){
		sspSdkManager.setAppKey(adKey);
	}

	/**
	 * 获取context
	 * @return
	 */
	public Context getContext(){
		return sspSdkManager.getContext();
	}



	/**
	 * 是否是debug模式
	 *
	 */
	public boolean isDebug() {
		return isDebug;
	}

	/**
	 * 设置当前模式
	 * @param isDebug
	 */
	public void setDebug(boolean isDebug) {
		this.isDebug = isDebug;
	}

	/**
	 * 可以提示的信息
	 */
	public boolean isPopDownloadTip() {
		return popDownloadTip;
	}

	/**
	 * 是否设置去提示下载框架
	 * @param popDownloadTip
	 */
	public void setPopDownloadTip(boolean popDownloadTip) {
		this.popDownloadTip = popDownloadTip;
	}

	/**
	 * 查询渠道是否被限制请求广告
	 * @param channelId
	 */
	public void channelAdPlatformLimit(final String channelId, final AdChannelLimitVo.ChannelLimitListener channelLimitListener){
		Map<String,String> params= ApiUtils.getChannelLimit(channelId);

		HttpRequest.send(params, AdChannelLimitVo.class, new RequestCallback<AdChannelLimitVo>() {
			@Override
			public void onRequestSuccess(AdChannelLimitVo dataVo) {
				if(dataVo !=null){
					Logger.info(TAG,"=========channel："+channelId+" 限制数据："+dataVo.getData());
					// Only the data value "1" pauses the channel. Any other value, a null response
					// or a failed request calls onNoLimit, so requests continue.
					if("1".equals(dataVo.getData())){//暂停请求
						channelLimitListener.onChannelHadLimit(channelId);
					}else{//正常请求
						channelLimitListener.onNoLimit();
					}
				}else{
					channelLimitListener.onNoLimit();
				}
			}

			@Override
			public void onRequestFailed(Exception e, AdChannelLimitVo dataVo) {
				channelLimitListener.onNoLimit();
			}
		});
	}

	public void reportStartInstall(){
		// Does nothing unless initAppReceiver has set a focused ad that has not been installed
		// yet.
		if(focusedAdInfo!=null){
			focusedAdInfo.dealInstall();
		}
	}


	/**
	 * 获取用户id
	 * @return
	 */
	public String getUserId(){

		return sspSdkManager.getUserId();
	}

	/**
	 * 获取oaid
	 * @return
	 */
	public String getmOaid() {
		return mOaid;
	}

	/**
	 * 是否打开调试模式的log信息
	 * @param isOpenLog
	 */
	public void setIsOpenLog(boolean isOpenLog){
		Logger.setEnabled(isOpenLog);
	}

	/**
	 * 设置用于调试时候api是走线上还是测试环境
	 * @param isDebug
	 */
	public void setDebugApi(boolean isDebug){

		ApiDebugSwitch.setDebug(isDebug);
	}

	public void setUserAgent(String userAgent){
		sspSdkManager.setUserAgent(userAgent);
	}

	public String getUserAgent(){
		return sspSdkManager.getUserAgent();
	}


	private void adControlConfig() {
		// A failed request only logs, so the BasicAd fields keep their previous values.
		HttpRequest.send(ApiUtils.getAdControlConfig(), AdControlConfig.class, new RequestCallback<AdControlConfig>() {
			@Override
			public void onRequestFailed(Exception ex, AdControlConfig model) {
				Logger.warn(TAG,"adControlConfig接口报错，e:"+StringUtils.getStackTrace(ex));
			}

			@Override
			public void onRequestSuccess(AdControlConfig model) {
				if(model!=null && model.getData()!=null) {
					// The payload's data string is itself JSON and is parsed again into
					// AdConfigSys.
					AdControlConfig.AdConfigSys adConfigSys = JsonUtils.parseJsonStringToObject(model.getData(),AdControlConfig.AdConfigSys.class);
					if(adConfigSys!=null) {
						// Each setting is applied only when present. parseBoolean returns true
						// only for "true" in any letter case, and a non-numeric time makes
						// parseInt throw inside this callback.
						if(!StringUtils.isEmpty(adConfigSys.getOnOff())) {
							BasicAd.isOpenAdConfig = Boolean.parseBoolean(adConfigSys.getOnOff());
						}

						if(!StringUtils.isEmpty(adConfigSys.getTime())) {
							BasicAd.internalTime = Integer.parseInt(adConfigSys.getTime());
						}

						// The default ad map is replaced only when the h5 list is non-empty.
						if(adConfigSys.getH5()!=null && !adConfigSys.getH5().isEmpty()){
							BasicAd.defaultTotalAdMap=adConfigSys.toDefaultMap();
						}
					}
				}
			}
		});
	}

	public AdPlaceConfigBean getAdConfig(String adPlaceId){
		return sspSdkManager.getAdPlaceConfig(adPlaceId);
	}

	/**
	 * 注册应用安装回调
	 * @param adInfo
	 */
	public void initAppReceiver(AdEmarNativeInfoDataImp adInfo){
		// An ad with no package name is not tracked, because the receiver matches installs by
		// package name.
		if(StringUtils.isEmpty(adInfo.getPackageName())){
			return;
		}
	   IntentFilter filter = new IntentFilter();
		if (mInstallAppReceiver ==null) {
			mInstallAppReceiver = new InstallAppReceiver();
			filter.addAction(Intent.ACTION_PACKAGE_ADDED);
			filter.addDataScheme("package");
		}
		// The ad is recorded before registration, so a matching install broadcast always finds it.
		focusedAdInfo=adInfo;
		getContext().registerReceiver(mInstallAppReceiver, filter);
	}

	private void releaseAppReceiver(){
		if (mInstallAppReceiver != null) {
			// Nulling the field lets the next initAppReceiver create a new receiver.
			getContext().unregisterReceiver(mInstallAppReceiver);
			mInstallAppReceiver = null;
		}
	}

	public void releaseMemory() {

	}

	private class InstallAppReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (TextUtils.equals(Intent.ACTION_PACKAGE_ADDED, intent.getAction())) {
				String packageName = intent.getData().getSchemeSpecificPart();
				// Matches the installed package against the focused ad, ignoring letter case;
				// other installs leave the receiver registered.
				if (packageName != null && focusedAdInfo!=null && packageName.equalsIgnoreCase(focusedAdInfo.getPackageName())) {
					focusedAdInfo.dealInstallEnd();

					// Unregisters while focusedAdInfo still refers to the finished ad, then clears
					// it so reportStartInstall does nothing afterwards.
					releaseAppReceiver();
					focusedAdInfo=null;
				}
			}
		}
	}

	public <T> void addRequest(SdkRequest<T> sdkRequest,Context context){
		sspSdkManager.sendRequest(sdkRequest);
	}

	public ImageLoader getSdkImageLoader(){
		return sspSdkManager.getAdRequester();
	}

	public TTAdManager getTtAdManager() {
		return otherSdkManager.getTtAdManager();
	}

	public void setMoreAppInfo(Map<String, String> moreExtraInfo){
		   this.moreExtraInfo = moreExtraInfo;
	}

	public Map<String, String> getMoreExtraInfo() {
		return moreExtraInfo;
	}

	public void updateAdSlotConfig(String slotConfig){
		sspSdkManager.updateAdConfig(slotConfig);
	}

	public HttpProxyCacheServer getProxy() {
		// Built on first use with the core manager's context. The cap is 1024 * 1024 * 50 =
		// 52,428,800 bytes and 10 files.
		if (proxyCacheServer == null) {
			proxyCacheServer =new HttpProxyCacheServer.Builder(sspSdkManager.getContext())
					.maxCacheSize(1024 * 1024 * 50)       // 50兆
					.maxCacheFilesCount(10)               // 最多缓存10个文件
					.build();
		}
		return proxyCacheServer;
	}

	public void saveAppChannel(String appChannel){
		sspSdkManager.setAppChannel(appChannel);
	}

	/**
	 * 获取当前的requestId
	 * @return
	 */
	public String getRequestId(){
		return sspSdkManager.getRequestId();
	}
}
