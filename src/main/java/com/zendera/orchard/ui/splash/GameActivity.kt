/*
 * Hosts the game as a web page in a WebView and links it to native features: ads, reward video,
 * dialogs, page analytics and background audio. Startup goes through initBase, which needs a
 * connection; without one, a connectivity receiver calls initBase again later. Once connected, it
 * registers bus listeners, loads the ad config, sets up the WebView and loads the game URL. Native
 * events arrive on the event bus and mostly become javascript: calls into the page, while the page
 * calls back through the JsTaskInterface bridge. Load progress drives an animated bar, and
 * reaching 100 hides the loading layer and runs onHtmlLoadFinished.
 */
package com.zendera.orchard.ui.splash

import android.animation.ValueAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.dranero.sspsdk.ads.SdkLittleAd
import com.dranero.sspsdk.bean.AdNativeInfoBean
import com.zendera.module_base.BusEvent
import com.zendera.module_base.BusManager
import com.zendera.module_base.base.BaseActivity
import com.zendera.module_base.burypoint.BuryingPointConstantUtils
import com.zendera.module_base.burypoint.BusyPageQuery
import com.zendera.module_base.manager.ad.AppAdManger
import com.zendera.module_base.manager.ad.AppAdService
import com.zendera.module_base.retrofit.RetrofitRequest
import com.zendera.module_base.retrofit.Subscriber
import com.zendera.module_base.third.listener.abs.AbsAdListener
import com.zendera.module_base.third.listener.abs.OnGetRewardListener
import com.zendera.module_base.utils.LogUtils
import com.zendera.module_base.utils.MultiChannelSharedUtil
import com.zendera.module_base.utils.NetworkUtil
import com.zendera.module_base.utils.RewardVideoAdListManager
import com.zendera.module_base.utils.SimpleRewardVideoAdUtils
import com.zendera.module_base.utils.StringUtils
import com.zendera.module_base.utils.ToastUtils
import com.zendera.orchard.GameApplication
import com.zendera.orchard.R
import com.zendera.orchard.api.vo.RankRewardVo
import com.zendera.orchard.config.BaseConstants
import com.zendera.orchard.login.UserManager
import com.zendera.orchard.login.ui.login.LoginWxActivity
import com.zendera.orchard.login.ui.personal.config.AudioManager
import com.zendera.orchard.manager.InterstitialAdUtils
import com.zendera.orchard.manager.MainAutoShowDialogManager
import com.zendera.orchard.ui.web.JsTaskInterface
import com.zendera.orchard.view.dialog.DaySignWaterDialogFragment
import com.zendera.orchard.view.dialog.HighWaterDialogFragment
import com.zendera.orchard.view.dialog.RankRewardDialog
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.android.synthetic.main.activity_game.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import rx.functions.Action1

class GameActivity : BaseActivity() {
    private val gameModel by lazy { ViewModelProvider(this).get(GameModel::class.java) }
    /**
     * Starts at creation time and is shared by both dialog openers, so neither dialog opens within
     * one second of launch or of the other one opening.
     */
    private var dialogTimes: Long = System.currentTimeMillis()
    /**
     * Last progress value accepted by setProAnim; once it reaches 100, no further progress
     * animation starts.
     */
    private var mPro = 0
    /**
     * Set only in the delayed hide of the loading layout; NetworkChange uses it to choose between
     * resuming the page and rerunning initBase, and onStop uses it to decide whether to record
     * backTimes.
     */
    var isLoadFinished = false
    private val updateClipContentMark = AtomicBoolean(true)
    /**
     * Time of the back press that showed the exit toast; a second press within 1000 ms exits the
     * app.
     */
    private var backClickTime: Long = 0
    private var backTimes: Long = 0
    private var jsTaskInterface: JsTaskInterface? = null
    private var isNotify = false
    private var daySignWaterDialogFragment: DaySignWaterDialogFragment? = null
    private var mainAutoShowDialogManager: MainAutoShowDialogManager? = null
    /**
     * Non-null only after initBase found no network, which is why onDestroy unregisters it
     * conditionally.
     */
    private var netWorkChange: NetworkChange? = null

    /**
     * Time on screen in milliseconds, from onResume to onStop, kept as a string for the pageClose
     * event.
     */
    private var showTime: String? = null
    private var sessionId: String? = null
    private var showTimeStart: Long = 0
    /**
     * Flipped by the GAME2BACK and BACK2GAME bus codes; CODE_AUDIO_RESUME checks it so the page's
     * background audio is not restarted while the game is in the background.
     */
    private var isInBackGround = false
    private var isActivityShowing = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game)
        // initBase posts its UI work to the main thread through a coroutine, so initUI runs only
        // after onCreate returns, by which point the dialog manager below already has its WebView.
        initBase()
        this.mainAutoShowDialogManager = MainAutoShowDialogManager(this)
        // The manager also gets this activity's onResume, onStop, onActivityResult and onDestroy
        // calls further down.
        mainAutoShowDialogManager!!.registerUpdateReceiver()
        mainAutoShowDialogManager!!.setWebView(webView)
        updateClipContentMark.set(true)

        RewardVideoAdListManager.getInstance().setContext(this)
        val videoAdId = AppAdManger.getInstance().getAdPlaceId(AppAdService.GY_VIDEO_AD)
        // Preloading starts here only if the video placement id is already known; watchTaskVideo
        // adds it later if it was empty at this point.
        if (!StringUtils.isEmpty(videoAdId)) {
            RewardVideoAdListManager.getInstance().addAdPlace(videoAdId)
            RewardVideoAdListManager.getInstance().startLoadAd()
        }
    }

    private fun initBase() {
        if (NetworkUtil.isNetworkConnected(this)) {
            // Switching to Dispatchers.Main keeps the view and WebView work on the main thread,
            // while registerBus still subscribes before the page starts loading.
            GlobalScope.launch {
                withContext(Dispatchers.Main) {
                    registerBus()
                    loadAdConfig()
                    initUI()
                }
            }
        } else {
            ToastUtils.show("初始化失败，请检查网络")
            // Without a connection, a CONNECTIVITY_ACTION receiver is registered; when a
            // connection appears, it either resumes the page or calls initBase again.
            val intentFilter = IntentFilter()
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            netWorkChange = NetworkChange(this)
            registerReceiver(netWorkChange, intentFilter)
        }
    }

    fun loadAdConfig() {
        AppAdManger.getInstance().loadAdPlaceIdConfig()
    }

    fun initUI() {
        isNotify = true
        // The WebView client, chrome client and JS bridge must be attached before beginLoad, or
        // the first page load would run without them.
        initWebView()
        beginLoad()
        initNative()
    }

    private fun initNative() {
        UserManager.sendInviteCode()
        getRankReward()
    }

    private fun getRankReward() {
        // Posts with no body; the rank reward dialog appears only when the response carries a
        // non-null result.
        RetrofitRequest.sendPostRequest("/guoyuan/rank/getRankAward", null, object : Subscriber<RankRewardVo>() {
            override fun onResult(t: RankRewardVo?) {
                t?.let {
                    RankRewardDialog(this@GameActivity, t).show()
                }
            }
        })
    }

    /**
     * Stays null until loadIconAdView runs and is reset to null when the ad fails to load, so a
     * later call builds a new one; onKeyDown lets it handle the back key first.
     */
    private var sdkLittleAd: SdkLittleAd? = null

    /*init*/
    private fun initWebView() {
        // Clearing history and cache here, together with LOAD_NO_CACHE and the disabled app cache
        // below, makes each start fetch the game page fresh.
        webView.clearHistory()
        webView.clearCache(true)
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.allowFileAccess = true
        settings.savePassword = true
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        settings.loadWithOverviewMode = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.builtInZoomControls = false
        settings.setSupportZoom(true)
        settings.useWideViewPort = true
        settings.setAppCacheEnabled(false)
        settings.domStorageEnabled = true
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        // A fixed 100 keeps page text at its designed size whatever font scale the system uses.
        settings.textZoom = 100

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.mediaPlaybackRequiresUserGesture = false
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        settings.blockNetworkImage = false
        settings.setAllowUniversalAccessFromFileURLs(true)
        webView.setWebViewClient(object : WebViewClient() {
            // Always returns true, so the WebView never navigates on its own. For example, a page
            // on host A that opens https on host B goes to the browser, while a link on host A, or
            // any non-http scheme, is loaded here. If webView.url is null, the url is compared
            // with itself, so the page loads in place.
            override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
                // A page of another site leaves for the browser, so it never reaches the bridge
                if (url.startsWith("http") && Uri.parse(url).host != Uri.parse(webView.url ?: url).host) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } else {
                    webView.loadUrl(url)
                }
                return true
            }

            override fun onReceivedSslError(webView: WebView?, sslErrorHandler: SslErrorHandler, sslError: SslError?) {
                // Any certificate error cancels that load rather than proceeding.
                sslErrorHandler.cancel()
            }
        })
        webView.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                setProAnim(newProgress);
            }
        })

        jsTaskInterface = JsTaskInterface(this, webView)
        // Page scripts reach the native side through the object named "android".
        webView.addJavascriptInterface(jsTaskInterface, "android")

    }

    override fun initListener() {

    }

    override fun loadData() {

    }

    class NetworkChange(private val gameActivity: GameActivity) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only acts when a connection is present: a fully loaded page gets resume(), while an
            // unfinished start reruns initBase from the beginning.
            if (intent.action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (NetworkUtil.isNetworkConnected(context)) {
                    if (gameActivity.isLoadFinished) {
                        gameActivity.webView.loadUrl("javascript:resume()")
                    } else {
                        gameActivity.initBase()
                    }
                }
            }
        }

    }

    fun registerBus() {
        // Integer codes from the bus map to page calls or navigation; registerInBus ties the
        // subscription to this activity, and Bus.unregister(this) in onDestroy releases it.
        Bus.observe<Int>().subscribe(Action1 {
            when (it) {
                BusManager.CODE_GAME -> {
                    webView.loadUrl("javascript:updateH5Info()")
                }
                BusManager.CODE_BACK2GAME -> {
                    isInBackGround = false
                    if (AudioManager.isAudioOpen())
                        webView.loadUrl("javascript:changeBgAudio(1)")
                }
                BusManager.CODE_GAME2BACK -> {
                    isInBackGround = true
                    if (AudioManager.isAudioOpen())
                        webView.loadUrl("javascript:changeBgAudio(0)")

                }
                BusManager.CODE_VIDEO_SUCCESS -> {
                    //完成视频任务
                    sendVideoTask()
                }
                // When the token expires, audio is switched back on, the stored user is cleared,
                // the login screen opens and this activity finishes.
                BusManager.CODE_TOKEN_PAST -> {
                    AudioManager.switchAudio(true)
                    ToastUtils.show("您的登录已过期")
                    UserManager.clearUserInfo()
                    startActivity(Intent(this, LoginWxActivity::class.java))
                    finish()
                }
                BusManager.CODE_DESTORY -> {
                    finish()
                }
                BusManager.CODE_REFRESH_ALL -> {
                    AudioManager.switchAudio(true)
                    webView.loadUrl("javascript:resume()")
                }
                BusManager.CODE_AUDIO_CHANGE -> {
                    // Sends changeBgAudio(3) when audio is on and changeBgAudio(4) when it is off,
                    // so the page learns the new setting either way.
                    if (AudioManager.isAudioOpen()) {
                        webView.loadUrl("javascript:changeBgAudio(3)")
                    } else {
                        webView.loadUrl("javascript:changeBgAudio(4)")
                    }
                }
                BusManager.CODE_AUDIO_PAUSE -> {
                    if (AudioManager.isAudioOpen())
                        webView.loadUrl("javascript:changeBgAudio(0)")
                }
                BusManager.CODE_AUDIO_RESUME -> {
                    if (!isInBackGround && AudioManager.isAudioOpen())
                        webView.loadUrl("javascript:changeBgAudio(1)")
                }
            }

        }).registerInBus(this)
        // Only CODE_TASK events are handled, and the action is chosen by the event object's string
        // form. The work runs through runOnUiThread because WebView and dialog calls must happen
        // on the main thread, whatever thread posted the event.
        Bus.observe<BusEvent>().subscribe { event: BusEvent ->
            if (event.code == BusManager.CODE_TASK) {
                runOnUiThread {
                    when (event.`object`.toString()) {
                        // ACTION_GET_BUBBLE and ACTION_WATERING are matched but trigger nothing
                        // here.
                        BusManager.ACTION_GET_BUBBLE -> {
                        }
                        BusManager.ACTION_LOOK_VIDEO -> {
                            //watch video
                            watchTaskVideo()
                        }
                        BusManager.ACTION_PLAY_TABLE -> {
                            //开始游戏
                            webView.loadUrl("javascript:goH5Pop('turn')")
                            // The interstitial is requested right after the page is told to open
                            // its turn popup.
                            InterstitialAdUtils.showInterstitialAd(this)
                        }
                        BusManager.ACTION_WATERING -> {
                            //手动浇水
                        }
                        BusManager.ACTION_HIGH_TASK -> {
                            //跳转高额奖励
                            openHighWaterDialog()
                        }
                    }
                }

            }

        }.registerInBus(this)
    }


    private fun beginLoad() {
        // A per-channel URL stored under BASE_GAME_URL overrides BaseConstants.GameUrl; the empty
        // default makes the fallback apply.
        val mUrl = MultiChannelSharedUtil.getParam(this, "BASE_GAME_URL", "") as String
        if (TextUtils.isEmpty(mUrl)) {
            webView.loadUrl(BaseConstants.GameUrl)
        } else {
            webView.loadUrl(mUrl)
        }
    }

    private fun setProAnim(pro: Int) {
        // Animates only while the stored progress is below 100 and the value has changed. Example:
        // after 30, a report of 70 animates the bar from its current value to 70 over 1000 ms;
        // once 100 is stored, later reports are ignored.
        if (mPro < 100 && mPro != pro) {
            mPro = pro
            val valueAnimator = ValueAnimator.ofInt(progress_bar.progress, mPro).setDuration(1000)
            valueAnimator?.addUpdateListener { animation ->
                progress_bar.progress = animation.animatedValue as Int
                // The doubled percent sign prints a literal % after the number.
                progress_tv.text = String.format("正在努力加载（%s%%）", animation.animatedValue as Int)
                if (progress_bar.progress >= 100) {
                    // The 500 ms delay lets the full bar show briefly before the loading layer
                    // goes away and the page is marked finished.
                    if (loading_layout.visibility == View.VISIBLE) {
                        loading_layout.postDelayed({
                            loading_layout.visibility = View.GONE
                            isLoadFinished = true
                            onHtmlLoadFinished()
                        }, 500)
                    }
                }
            }
            valueAnimator?.start()
        }

    }

    fun onHtmlLoadFinished() {
        // Auto-show dialogs wait until the page has loaded so they appear over the game, not over
        // the loading screen.
        mainAutoShowDialogManager?.showDialog()
        val userInfo = UserManager.getUserInfo()
        if (userInfo != null && userInfo.newUser == 1) {
            // Per-user guide flag: for a user_id of 42 the key is "key_guide_42". The guide is
            // requested only for new users (newUser == 1) whose flag is still false.
            val result = MultiChannelSharedUtil.getParam(this@GameActivity, "key_guide_" + UserManager.getUserInfo()!!.user_id, false) as Boolean
            if (!result) {
                webView.loadUrl("javascript:showGuide()")
            }
        }

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back handling in order: the icon ad consumes it if it can, then the web history goes
        // back, then a double press within 1000 ms exits. A press at t=0 shows the toast; a press
        // at t=800 exits; a press at t=1500 shows the toast again and resets the timer.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (sdkLittleAd != null) {
                val backEvent = sdkLittleAd?.backEvent(keyCode, event)
                if (backEvent == true) {
                    return true
                }
            }
            if (webView.canGoBack()) {
                webView.goBack()
                return true
            } else {
                if (System.currentTimeMillis() - backClickTime > 1000) {
                    backClickTime = System.currentTimeMillis()
                    ToastUtils.show("再按一次退出游戏")
                    return true
                } else {
                    GameApplication.getApplication().exitApp()
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    //region Dialog
    fun openWaterSignDialog() {
        // Debounce shared with openHighWaterDialog through dialogTimes: a call within 1000 ms of
        // the last accepted open is dropped.
        if ((System.currentTimeMillis() - dialogTimes) < 1000) {
            return
        }
        dialogTimes = System.currentTimeMillis()
        this.daySignWaterDialogFragment = DaySignWaterDialogFragment()
        daySignWaterDialogFragment?.show(supportFragmentManager, "dialog")
    }

    fun openHighWaterDialog() {
        if ((System.currentTimeMillis() - dialogTimes) < 1000) {
            return
        }
        dialogTimes = System.currentTimeMillis()
        val highWaterDialogFragment = HighWaterDialogFragment()
        highWaterDialogFragment.show(supportFragmentManager, "dialog")
    }
    //endregion

    //region 广告
    /**
     * 看视频
     */
    fun watchTaskVideo() {
        val videoAdId = AppAdManger.getInstance().getAdPlaceId(AppAdService.GY_VIDEO_AD)
        // Adds the placement only if the list manager has none yet and the id is now known, for
        // example when the ad config arrived after onCreate.
        if (RewardVideoAdListManager.getInstance().isAdPlaceEmpty() && !StringUtils.isEmpty(videoAdId)) {
            RewardVideoAdListManager.getInstance().addAdPlace(videoAdId)
            RewardVideoAdListManager.getInstance().startLoadAd(this)
        }
        // Loads the reward video for the "water_sign_task" scene; the reward listener does
        // nothing, so no reward handling happens in this method.
        SimpleRewardVideoAdUtils.load(this, videoAdId, "water_sign_task", OnGetRewardListener { _, _, _, _ -> })
    }

    fun hideIconAdView() {
        // INVISIBLE rather than GONE keeps the ad slot's layout space.
        view_home_ad.visibility = View.INVISIBLE
    }

    fun loadIconAdView() {
        // An existing ad is simply shown again; a new one makes its view visible only after data
        // loads, and nulls itself on failure so the next call retries.
        if (sdkLittleAd != null) {
            view_home_ad.visibility = View.VISIBLE
            return
        }
        val adId = AppAdManger.getInstance().getAdPlaceId(AppAdService.FARM_GAME_ICON)

        sdkLittleAd = SdkLittleAd(this, adId, view_home_ad)
        sdkLittleAd?.setAdListener(object : AbsAdListener() {
            override fun onDataLoadSuccess(adNativeInfoBeanList: MutableList<out AdNativeInfoBean>?) {
                view_home_ad.visibility = View.VISIBLE
            }

            override fun onDataLoadAdFailed(errorCode: Int, errorMessage: String?) {
                sdkLittleAd = null
            }
        })
        sdkLittleAd?.loadAd()
    }

    private fun sendVideoTask() {
        // Reports a completed video task; a failure message is shown as a toast, and a successful
        // result is ignored.
        RetrofitRequest.sendGetRequest("/guoyuan/daily/add/video", null, object : Subscriber<Any>() {
            override fun onAfterFailure(resultCode: Int, msg: String?) {
                ToastUtils.show(msg)
            }

            override fun onResult(t: Any?) {
            }


        })
    }

    //endregion
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        this.mainAutoShowDialogManager?.onActivityResult(requestCode, resultCode, data)
    }
    override fun onDestroy() {
        super.onDestroy()
        // Stops and destroys the WebView, then releases bus subscriptions, the receiver (only
        // registered on the no-network path), the dialog manager and the shared reward video list.
        webView.stopLoading()
        webView.destroy()
        Bus.unregister(this)
        if (netWorkChange != null) {
            unregisterReceiver(netWorkChange)
        }
        this.mainAutoShowDialogManager?.onDestroy()
        RewardVideoAdListManager.getInstance().destroy()
    }

    override fun startActivity(intent: Intent?) {
        super.startActivity(intent)
        // Every start slides in from the left; finish below uses the right-side pair for the
        // reverse direction.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    override fun startActivityForResult(intent: Intent?, requestCode: Int) {
        super.startActivityForResult(intent, requestCode)
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    override fun onStop() {
        super.onStop()
        isActivityShowing = false
        // Duration since the last onResume, e.g. resume at 10000 and stop at 13500 gives "3500";
        // it is reported only for a logged-in user, with the sessionId from that resume.
        showTime = "" + (System.currentTimeMillis() - showTimeStart)
        LogUtils.d(TAG, "======开屏显示时间=" + showTime);
        if (UserManager.getUserInfo() != null) {
            BuryingPointConstantUtils.pageClose(this, this.getPageName(), sessionId, showTime, "", "")
        }
        if (isLoadFinished) {
            // Recorded only after the page has finished loading.
            backTimes = System.currentTimeMillis()
        }
        this.mainAutoShowDialogManager?.onStop()
    }

    override fun onResume() {
        super.onResume()
        isActivityShowing = true
        if (UserManager.getUserInfo() != null) {
            // Each resume by a logged-in user gets a fresh session id, which is also handed to
            // BusyPageQuery so later events share it.
            sessionId = UUID.randomUUID().toString()
            BuryingPointConstantUtils.pageOpen(this, this.getPageName(), "", sessionId, "", "")
            BusyPageQuery.setSessionId(sessionId)
        }
        showTimeStart = System.currentTimeMillis()

        this.mainAutoShowDialogManager?.onResume()
    }

    private fun getPageName(): String {
        // The runtime class's simple name, so a subclass would report its own name.
        return this.javaClass.simpleName

    }
}
