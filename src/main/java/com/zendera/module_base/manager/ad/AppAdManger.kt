/*
 * Keeps a map from ad-place names to ad-place ids and sets up the ad SDK. The map is filled lazily
 * from a JSON file in the app's external storage, and a request to "/setting/getAdDataList" then
 * replaces it. getAdPlaceId triggers loading while the map is empty and sends a tracking event
 * when a name has no id. The network callback overwrites both the map and the cached file, and
 * hands the video ad id to RewardVideoAdListManager if that manager has no ad place yet. initSdk
 * does not touch the map.
 */
package com.zendera.module_base.manager.ad

import android.content.Context

import com.dranero.sspsdk.sdk.SdkManager
import com.zendera.module_base.BaseManager
import com.zendera.module_base.SdkAccount
import com.zendera.module_base.burypoint.BuryingPointConstantUtils
import com.zendera.module_base.burypoint.BusyPointForClickVo
import com.zendera.module_base.retrofit.RetrofitRequest
import com.zendera.module_base.retrofit.Subscriber
import com.zendera.module_base.utils.AppUtils
import com.zendera.module_base.utils.CommonSharedUtils
import com.zendera.module_base.utils.FileUtils
import com.zendera.module_base.utils.LogUtils
import com.zendera.module_base.utils.RewardVideoAdListManager
import com.zendera.module_base.utils.SdcardUtil
import com.zendera.module_base.utils.StringUtils

/**
 *Describe: App 广告位管理器, 每个广告位都有一个 ID,此类负责对 ID 的管理与维护
 */
class AppAdManger private  constructor() {

    private val TAG = "AppAdManger"

    public companion object {

        /**
         * Renames the property's JVM getter so it does not clash with the getInstance() function
         * below when called from Java.
         */
        @get:JvmName("instanceLazy")
        public val instance: AppAdManger by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AppAdManger() }

        fun getInstance() = instance

        private var AD_CONFIG_FILE = "ad_config_file.txt"
    }

    /**
     * 广告位的 id 集合,key 为广告名称, value 为该广告的 id
     */
    private var adPlaceMap: HashMap<String, String> = HashMap<String, String>()

    /**
     * 根据 广告名称获取 广告位id
     * @param adKey 广告位名称
     * @return String 广告位 id, 如果该值为空字符串,则表示该 key 对应的 广告位 id 不存在
     */
    public fun getAdPlaceId(adKey: String): String {
        if (adPlaceMap.isEmpty()) {
            loadAdPlaceIdConfig()
        }
        // A missing key becomes an empty string, so callers never receive null.
        var adPlaceId = adPlaceMap.get(adKey) ?: ""
        // The tracking event carries the whole map in extraInfo, so a report shows which names
        // were loaded when the lookup failed.
        if (StringUtils.isEmpty(adPlaceId)) {
            var busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo()
            busyPointForClickVo.buttonId = "btn_request_ad_list"
            busyPointForClickVo.buttonDisplayName = "请求广告位列表"
            busyPointForClickVo.setEventPage("GameMainPage")
            busyPointForClickVo.setItemName("广告位："+adKey+"为空")
            busyPointForClickVo.extraInfo = adPlaceMap.toString()
            BuryingPointConstantUtils.buttonClick(BaseManager.getApplicationContext(), busyPointForClickVo)
        }
        return adPlaceId
    }

    /**
     * 加载缓存中的广告位配置信息
     */
    public fun loadAdPlaceIdConfig() {
        // Once the map has entries this does nothing. getConfigFromNet is only called from here,
        // so no further refresh happens through this path.
        if (adPlaceMap.isEmpty()) {
            var adConfigList: List<AdConfigVo>? = getConfigFromLocal()
            // A missing file and an empty parsed list are treated the same: nothing is cached, so
            // only the network list can fill the map.
            if (adConfigList == null || adConfigList.isEmpty()) {
                getConfigFromNet();
            } else {
                // If two entries share an adName, associateBy keeps the later one's adId.
                adPlaceMap = adConfigList.associateBy({ it.adName }, { it.adId }) as HashMap<String, String>
                getConfigFromNet()
            }
        }
    }

    /**
     * 从本地获取 广告位信息
     * @return List<AdConfigVo>? : 广告信息 list ,为空则获取文件失败
     */
    private fun getConfigFromLocal(): List<AdConfigVo>? {
        var fileString: String? = FileUtils.readFileToString(SdcardUtil.getAppDefaultExternalPath(BaseManager.getApplicationContext(), AD_CONFIG_FILE))
        // Null file content yields null, which the caller treats like an empty list.
        return if (fileString != null) StringUtils.stringToList(fileString, AdConfigVo::class.java) else null
    }

    /**
     * 从网络获取 广告的配置信息
     */
    private fun getConfigFromNet() {
        LogUtils.d(TAG, "====getConfigFromNet() adPlaceMap:" + adPlaceMap)
        RetrofitRequest.sendPostRequest("/setting/getAdDataList", null, object : Subscriber<List<AdConfigVo>>() {
            override fun onResult(bean: List<AdConfigVo>?) {
                LogUtils.d(TAG, "广告配置返回结果~~~")
                // A null response leaves the map and the cached file unchanged.
                if (bean != null) {
                    println(bean)
                    // Replaces the map instead of merging into it. An empty response empties the
                    // map, so the next getAdPlaceId call loads again.
                    adPlaceMap = bean.associateBy({ it.adName }, { it.adId }) as HashMap<String, String>
                    FileUtils.writeStringToFile(SdcardUtil.getAppDefaultExternalPath(BaseManager.getApplicationContext(), AD_CONFIG_FILE), StringUtils.objectToJsonString(bean))

                    //从服务器拉去到广告数据,开始加载广告
                    var rewardVideoAdListManager = RewardVideoAdListManager.getInstance()
                    // Only runs when the reward video manager has no ad place yet, so a refresh
                    // does not add the same place twice.
                    if (rewardVideoAdListManager.isAdPlaceEmpty()) {
                        //奖励视频广告位 ID
                        var rewardVideoAdPlaceId = adPlaceMap[AppAdService.GY_VIDEO_AD]
                        // If the video ad id is missing or empty, loading is not started.
                        if (!StringUtils.isEmpty(rewardVideoAdPlaceId)) {
                            RewardVideoAdListManager.getInstance().addAdPlace(rewardVideoAdPlaceId)
                            RewardVideoAdListManager.getInstance().startLoadAd()
                        }
                    }
                }
            }
        })
    }

    /**
     * 初始化广告的 Sdk
     */
    public fun initSdk(context: Context) {
        try {
            // 开启debug模式
            if (AppUtils.isApkInDebug(context)) {
                var isDebug =CommonSharedUtils.getBoolean(context,"msspServerSwitch",false)
                SdkManager.getInstance().setDebugApi(isDebug)
            }
            SdkManager.getInstance().setIsOpenLog(true)
            SdkManager.getInstance().setDebugApi(BaseManager.isDebug())
            var channel: String? = null
            // The channel is sent to the SDK only when the user has a register channel; otherwise
            // null is passed.
            if (BaseManager.getIUser()?.registerChannel != null) {
                channel = AppUtils.getAppChannel()
            }

            val mapName = HashMap<String, String>()
            mapName["tt"] = SdkAccount.MSSP_TT_APP_ID
            SdkManager.getInstance().initSdkInfo(context, SdkAccount.MSSP_KEY, SdkAccount.MSSP_APP_ID, channel, mapName)
            // User age, gender and id are passed to the SDK only when a user object exists.
            if (BaseManager.getIUser() != null) {
                SdkManager.getInstance().saveUserAge(BaseManager.getIUser()?.userBirthday)
                SdkManager.getInstance().saveUserGender(BaseManager.getIUser()?.userSex)
                SdkManager.getInstance().saveUserId(BaseManager.getIUser()?.userId)
            }
        } catch (e: Exception) {
            // An exception skips every remaining init step and is only printed.
            e.printStackTrace()
        }
    }

}
