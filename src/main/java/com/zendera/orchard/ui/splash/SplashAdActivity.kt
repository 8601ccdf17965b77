package com.zendera.orchard.ui.splash

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.dranero.sspsdk.ads.SdkSplashAd
import com.dranero.sspsdk.bean.AdNativeInfoBean
import com.dranero.sspsdk.callback.AdListener
import com.zendera.module_base.manager.ad.AppAdManger
import com.zendera.module_base.manager.ad.AppAdService
import com.zendera.orchard.R

/**
 * The splash ad shown over the app when it comes back after a long absence (started by
 * GameApplication): SplashActivity's ad part, closing back to the screen underneath when the ad
 * closes or fails, or after 8 s without any ad answer.
 */
class SplashAdActivity : AppCompatActivity() {
    private var splashAd: SdkSplashAd? = null
    private var isAdResponse = false
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        val adPlace = AppAdManger.getInstance().getAdPlaceId(AppAdService.GY_SPLASH_AD)
        splashAd = SdkSplashAd(this, adPlace, findViewById(R.id.vg_act_splash_container))
        splashAd?.setAdListener(object : AdListener {
            override fun onDataLoadSuccess(list: List<AdNativeInfoBean>?) {
                isAdResponse = true
            }

            override fun onDataLoadAdFailed(errorCode: Int, s: String?) {
                isAdResponse = true
                finish()
            }

            override fun onAdViewShow() {
                isAdResponse = true
            }

            override fun onAdViewClick() {
            }

            override fun onAdClose() {
                finish()
            }
        })
        splashAd?.loadAd()
        handler.postDelayed({ if (!isAdResponse) finish() }, 1000 * 8)
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        splashAd?.destroyAd()
        splashAd = null
    }

    override fun onBackPressed() {
    }
}
