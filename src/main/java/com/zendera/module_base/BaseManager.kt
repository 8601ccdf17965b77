/*
 * Holds the module callback handed over by the host app and uses it to start the shared SDKs and
 * expose app-wide settings. init must run before bind or any getter, because they all read the
 * lateinit callback. bind starts UnCeHandler first, then the ad SDK in the main process only.
 * After that it starts the UMInitAndPushHelper, the QbSdk settings, AppLog through initFinder and,
 * in debug builds, Stetho.
 */
package com.zendera.module_base

import android.app.Application

import com.bytedance.applog.AppLog
import com.bytedance.applog.ILogger
import com.bytedance.applog.InitConfig
import com.facebook.stetho.Stetho
import com.zendera.module_base.base.IUser
import com.zendera.module_base.manager.ad.AppAdManger
import com.zendera.module_base.third.listener.umeng.UMInitAndPushHelper
import com.zendera.module_base.utils.AppUtils
import com.zendera.module_base.utils.DeviceUtils
import com.zendera.module_base.utils.LogUtils
import com.zendera.module_base.utils.UnCeHandler
import com.tencent.smtt.sdk.QbSdk
import com.umeng.commonsdk.UMConfigure

import java.util.HashMap

object BaseManager {

    private val TAG = "BaseManager"

    /**
     * This is set only by init. Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var moduleCallBack: BaseModuleCallBack


    /**
     * This stays null until bind creates it, so getUmInitAndPushHelper can return null before
     * then.
     */
    private var umInitAndPushHelper: UMInitAndPushHelper? = null

    fun init(callBack: BaseModuleCallBack) {
        moduleCallBack = callBack
    }

    fun bind() {
        UnCeHandler.getInstance(moduleCallBack.applicationContext).init()
        // The ad SDK starts only when AppUtils reports the main process. Every other step in bind
        // runs in whichever process calls it.
        if (AppUtils.isMainProgress(moduleCallBack.applicationContext)) {
            AppAdManger.getInstance().initSdk(moduleCallBack.applicationContext)
        }
        umInitAndPushHelper = UMInitAndPushHelper()
        // The !! cannot fail here, because the helper was assigned on the line above.
        umInitAndPushHelper!!.umInit(moduleCallBack.applicationContext, SdkAccount.UM_APP_KEY, SdkAccount.UM_MSG_SECRET, moduleCallBack.isDebug)
        var map = HashMap<String,Any>()
        map.put("use_speedy_classloader",true)
        map.put("use_dexloader_service",true)
        QbSdk.initTbsSettings(map)
        // initFinder also reads the callback through getApplicationContext and isDebug, so it
        // relies on init having run.
        initFinder()
        //Stetho
        if (isDebug()) {
            Stetho.initializeWithDefaults(moduleCallBack.applicationContext)
        }
    }

    private fun initFinder(){
        val config = InitConfig(SdkAccount.TEA_KEY, AppUtils.getAppChannel())
        config.uriConfig = 0

        config.versionMinor = DeviceUtils.getCurrentVersionName(getApplicationContext())
        // In debug builds, Umeng logging is switched on and AppLog messages are routed to LogUtils
        // under TAG.
        if (isDebug()) {
            UMConfigure.setLogEnabled(true)
            config.setLogger(object :ILogger {
                override fun log(s: String?, throwable: Throwable?) {
                    LogUtils.d(TAG,s)
                }
            })
        }
        // AppLog.init comes last so the config it receives already carries the version name and
        // any debug logger set above.
        AppLog.init(getApplicationContext(), config)
    }


    fun getCallBack(): BaseModuleCallBack {
        return moduleCallBack
    }

    fun getApplicationContext(): Application {
        return moduleCallBack.applicationContext
    }


    fun getBaseUrl(): String {
        return moduleCallBack.baseUrl
    }

    fun isDebug(): Boolean {
        return moduleCallBack.isDebug
    }

    fun getToken(): String? {
        return moduleCallBack.token
    }

    fun getUmInitAndPushHelper():UMInitAndPushHelper?{
        return umInitAndPushHelper
    }

    fun getIUser(): IUser? {
        return moduleCallBack.userInfo
    }

}
