/*
 * Shows the splash screen. It asks for runtime permissions, then either sends the first launch
 * after install straight to login or loads a splash ad. Ad callbacks post message 1 and an
 * 8-second timer posts message 3 to a handler that holds the activity weakly. Both messages end in
 * goMainPage, which clears pending messages, runs the device check, and opens the game or login
 * screen depending on login state. The shared flags isSplashFinish and isAdResponse decide whether
 * a given message actually navigates.
 */
package com.zendera.orchard.ui.splash

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message

import androidx.appcompat.app.AppCompatActivity

import com.bytedance.applog.AppLog
import com.dranero.sspsdk.ads.SdkSplashAd
import com.dranero.sspsdk.bean.AdNativeInfoBean
import com.dranero.sspsdk.callback.AdListener
import com.zendera.module_base.burypoint.BuryingPointConstantUtils
import com.zendera.module_base.burypoint.BuryingPointParameter
import com.zendera.module_base.burypoint.BusyPageQuery
import com.zendera.module_base.manager.AppConfigManager
import com.zendera.module_base.manager.AppPageManager
import com.zendera.module_base.manager.ad.AppAdManger
import com.zendera.module_base.manager.ad.AppAdService
import com.zendera.module_base.manager.cheat.AppCheatManager
import com.zendera.module_base.utils.AppUtils
import com.zendera.module_base.utils.CommonSharedUtils
import com.zendera.module_base.utils.LogUtils
import com.zendera.module_base.utils.ToastUtils
import com.zendera.orchard.GameApplication
import com.zendera.orchard.R
import com.zendera.orchard.login.OnUserInitListener
import com.zendera.orchard.login.UserManager
import com.zendera.orchard.login.ui.login.LoginWxActivity
import com.zendera.orchard.notify.NotifycationUtil
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission

import java.lang.ref.WeakReference
import java.util.UUID

class SplashActivity : AppCompatActivity() {


    private var splashAd: SdkSplashAd? = null


    /**
     * Set true by any ad callback for load success, load failure or show; the timeout message only
     * navigates while it is still false.
     */
    private var isAdResponse = false
    private var mHandler: MyHandler? = null
    private val TAG = "SplashActivity"

    /**
     * Guards appOpenPoint so the app-open event is recorded at most once for this activity
     * instance, even if more than one user-init callback fires.
     */
    private var isRecordAppOpen: Boolean = false
    private var adPlace: String = ""

    private var isFirstOpen: Boolean = false
    private val IS_FIRST_OPEN = "is_first_open"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        mHandler = MyHandler(this)
        // Both branches call initPermission; the proxy check only adds a debug toast and does not
        // change the startup path.
        if (AppUtils.isWifiProxy(this)) {
            ToastUtils.debugShow("请勿使用代理尝试抓包！")
            initPermission()
        } else {
            initPermission()
        }
        GameApplication.getApplication().listenForScreenTurningOff()
    }

    private fun initPermission() {
        val permissions = arrayOf(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        );


        // init runs whether the permissions are granted or denied, so startup always continues
        // once the permission request completes.
        AndPermission.with(this)
            .runtime()
            .permission(permissions)
            .onGranted(Action<List<String>> { permissions -> init() })
            .onDenied(Action<List<String>> { permissions -> init() })
            .start()
    }


    private fun init() {

        AppConfigManager.getAppConfig()
        BuryingPointParameter.getInstance().initAsId(applicationContext)
        initUserInfo()
        // The flag defaults to true when it has never been stored and is written false before
        // jumping, so only the first launch after install skips the ad.
        isFirstOpen = CommonSharedUtils.getBoolean(applicationContext, IS_FIRST_OPEN, true)
        if (isFirstOpen) {
            CommonSharedUtils.putBoolean(applicationContext, IS_FIRST_OPEN, false)
            firstJump()
        } else {
            loadAdData()
            if (null != mHandler) {
                // An 8000 ms fallback: if no ad callback has set isAdResponse by then, message 3
                // makes handleAdTimeout go to the main page.
                mHandler!!.postDelayed(Runnable {
                    if (null != mHandler) {
                        mHandler!!.sendEmptyMessage(3)
                    }
                }, 1000 * 8)
            }
        }

        //初始化闲时提醒
        NotifycationUtil( GameApplication.getApplication()).showNotification()

    }


    private fun initUserInfo() {
        UserManager.init(object : OnUserInitListener() {
            override fun onInitFailed() {
                appOpenPoint()
            }

            override fun onInitRemoteSuccess() {
                super.onInitRemoteSuccess()
                appOpenPoint()
            }
        })
    }

    @Synchronized
    private fun appOpenPoint() {
        // Skips recording once the activity is finishing. The user id passed is null when no user
        // info is loaded.
        if (!isFinishing && !isRecordAppOpen) {
            isRecordAppOpen = true
            AppLog.setUserUniqueID(UserManager.getUserInfo()?.let { it.user_id.toString() })
            BuryingPointConstantUtils.app_open(this)
        }
    }

    protected var showTime: String? = null
    protected var sessionId: String? = null
    private var showTimeStart = 0L
    override fun onStop() {
        super.onStop()
        // Elapsed milliseconds since the last onResume, kept as a string; resuming at 10000 and
        // stopping at 12500 gives "2500".
        showTime = "" + (System.currentTimeMillis() - showTimeStart)
        LogUtils.d(TAG, "======开屏显示时间=" + showTime)

        if (null != UserManager.getUserInfo()) {
            BuryingPointConstantUtils.pageClose(this, pageName, sessionId, showTime, "", "");
        }
    }

    override fun onResume() {
        super.onResume()
        if (null != UserManager.getUserInfo()) {
            // A new session id is made on each resume. It is shared with BusyPageQuery and reused
            // by pageClose in the following onStop.
            sessionId = UUID.randomUUID().toString()
            BuryingPointConstantUtils.pageOpen(this, pageName, "", sessionId, "", "");
            BusyPageQuery.setSessionId(sessionId)
        }
        showTimeStart = System.currentTimeMillis()

    }

    protected val pageName: String
        protected get() = javaClass.simpleName


    /**
     *  //安装之后第一次打开app
     */
    private fun firstJump() {
        AppCheatManager.getInstance().isCheatDevice { isCheat ->
            if (isCheat) {
                ToastUtils.show("该设备有作弊嫌疑，请联系客服")
                AppPageManager.getInstance().AppExit(this@SplashActivity.applicationContext, false)
            } else {
                // Clears anything queued on the handler so no stray message can navigate a second
                // time after the jump to login.
                mHandler?.removeCallbacksAndMessages(null)
                LogUtils.d(
                    TAG,
                    "======================firstJump()=================================="
                )
                startActivity(Intent(this, LoginWxActivity::class.java))
                finish()
            }
        }

    }


    /**
     *  //开屏广告
     */
    private fun loadAdData() {
        adPlace = AppAdManger.getInstance().getAdPlaceId(AppAdService.GY_SPLASH_AD)
        LogUtils.d(TAG, "loadAdData>>>>>>${adPlace}")
        splashAd = SdkSplashAd(
            WeakReference<Activity>(this).get(),
            adPlace,
            findViewById(R.id.vg_act_splash_container)
        )
        splashAd?.setAdListener(object : AdListener {
            override fun onDataLoadSuccess(list: List<AdNativeInfoBean>?) {
                //广告数据加载成功时回调
                LogUtils.i("adSuccess", "onDataLoadSuccess")
                // Loading alone does not navigate; the activity waits for onAdClose or a failure
                // to set isSplashFinish.
                isAdResponse = true
            }

            override fun onDataLoadAdFailed(errorCode: Int, s: String?) {
                //广告数据加载失败时回调
                LogUtils.d(TAG, "onDataLoadAdFailed s:" + s)
                // Failure sets both flags. isSplashFinish lets message 1 pass the check in
                // splashFinish, and isAdResponse makes a later timeout do nothing.
                isSplashFinish = true
                isAdResponse = true
                if (null != mHandler) {
                    mHandler!!.sendEmptyMessage(1)
                }

            }

            override fun onAdViewShow() {
                //广告数据展示（曝光）成功时回调
                LogUtils.d(TAG, "onAdViewShow")
                isAdResponse = true
            }

            override fun onAdViewClick() {
                //广告被部分联盟方点击时回调
            }

            override fun onAdClose() {
                //当前广告退出时回调
                LogUtils.d(TAG, "onAdClose")
                isSplashFinish = true
                if (null != mHandler) {
                    mHandler!!.sendEmptyMessage(1)
                }
            }
        })

        splashAd?.loadAd()
    }

    override fun onDestroy() {
        super.onDestroy()
        //开屏广告在不需要使用时，一定要销毁！
        splashAd?.destroyAd()
        splashAd = null
    }

    //防止多次调用跳转接口
    private var isSplashFinish = false


    @Synchronized
    private fun splashFinish() {
        if (isSplashFinish) {
            goMainPage()
        }
    }

    @Synchronized
    private fun goMainPage() {
        // Drops the pending 8-second timeout and any queued messages, so a close followed by a
        // timeout cannot start two screens.
        mHandler?.removeCallbacksAndMessages(null)

        AppCheatManager.getInstance().isCheatDevice { isCheat ->
            if (!isCheat) {
                if (UserManager.isLogin()) {
                    startActivity(Intent(this, GameActivity::class.java))
                } else {
                    startActivity(Intent(this, LoginWxActivity::class.java))
                }
            }
            finish()
            isSplashFinish = false
        }
    }


    /**
     * Launches through this two-argument overload fade in and out instead of using the default
     * transition.
     */
    override fun startActivityForResult(intent: Intent?, requestCode: Int) {
        super.startActivityForResult(intent, requestCode)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     *  //屏蔽返回键
     */
    override fun onBackPressed() {
    }


    // 弱引用持有Activity，处理广告结果与超时跳转消息
    class MyHandler(t: SplashActivity) : Handler() {
        // WeakReference to the outer class's instance.
        var tWeakReference: WeakReference<SplashActivity>
        /**
         * Message 1 navigates only if isSplashFinish is set, and message 3 only if no ad has
         * responded. Other codes are ignored, and nothing runs once the activity has been
         * garbage-collected.
         */
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            tWeakReference.get()?.run {
                when (msg.what) {
                    1 -> {
                        handleSplashFinished()
                    }
                    3 -> {
                        handleAdTimeout()
                    }
                }
            }

        }

        init {
            tWeakReference = WeakReference(t)
        }
    }


    private fun handleSplashFinished() {
        splashFinish()
    }

    private fun handleAdTimeout() {
        // After any ad response the timeout does nothing, and navigation waits for message 1 from
        // close or failure instead.
        if (!isAdResponse) {
            goMainPage()
        }
    }


}
