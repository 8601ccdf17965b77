/*
 * Debug screen with one button per feature to try by hand: several dialogs, login, invite and
 * other activities, a progress dialog, an interstitial ad and a call to Des. onCreate inflates the
 * layout and then onClick attaches every listener. The listeners act independently, except the
 * show and hide progress buttons, which share the progressDialog field. Network calls go through
 * RetrofitRequest with a Subscriber whose callbacks dismiss the BaseActivity loading dialog.
 * getTaskList builds a location-based query for the task list endpoint.
 */
package com.zendera.orchard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.duoyou.ad.web.DuoyouWebActivity
import com.dranero.module_yitao.YiTaoTaskActivity
import com.dranero.sspsdk.ads.SdkInterstitialNativeAd
import com.dranero.sspsdk.ads.adbean.AdPlaceUserConfig
import com.dranero.sspsdk.bean.AdNativeInfoBean
import com.dranero.sspsdk.callback.AdListener
import com.zendera.module_base.BaseManager
import com.zendera.module_base.base.BaseActivity
import com.zendera.module_base.config.RewardType
import com.zendera.module_base.dialog.ShowProgressDialog
import com.zendera.module_base.dialog.loading.CustomProgressDialog
import com.zendera.module_base.retrofit.Des
import com.zendera.module_base.retrofit.RetrofitRequest
import com.zendera.module_base.retrofit.Subscriber
import com.zendera.module_base.utils.LocationUtil
import com.zendera.module_base.utils.ScreenUtils
import com.zendera.orchard.api.vo.WaterDayTaskVo
import com.zendera.orchard.invite.InviteActivity
import com.zendera.orchard.invite.InviteBenefitActivity
import com.zendera.orchard.invite.InviteRecordActivity
import com.zendera.orchard.login.OnUserInitListener
import com.zendera.orchard.login.UserManager
import com.zendera.orchard.login.ui.login.LoginWxActivity
import com.zendera.orchard.login.ui.signin.HongbaoRewardDialog
import com.zendera.orchard.ui.clock.ClockInActivity
import com.zendera.orchard.ui.fruit.FruitActivity
import com.zendera.orchard.ui.task.vo.TaskTypeDataVo
import com.zendera.orchard.view.dialog.HighWaterDialogFragment
import com.zendera.orchard.view.dialog.LoginFailDialog
import com.zendera.orchard.view.dialog.WaterDayDialog
import com.zendera.orchard.view.reward.NormalRewardDialog

class TestActivity : BaseActivity() {

    /**
     * Set by the show-progress button and read by the hide-progress button; null until the first
     * show.
     */
    var progressDialog: CustomProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.test_activity)
        // Must follow setContentView, since every listener is attached through findViewById on the
        // inflated layout.
        onClick()
    }

    override fun loadData() {

    }

    override fun initListener() {
    }

    fun onClick() {
        // Shows the loading dialog as soon as the listeners are attached; within this method it is
        // dismissed only by the water-day request callbacks.
        showLoadDialog("", false)
        findViewById<Button>(R.id.btn_water_day).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // GET without query parameters; the body is parsed as a WaterDayTaskVo.
                RetrofitRequest.sendGetRequest("/guoyuan/daily/task/list", null, object : Subscriber<WaterDayTaskVo>() {
                    override fun onResult(t: WaterDayTaskVo?) {
                        dismissLoadDialog()
                        // A null result only dismisses the loading dialog.
                        if (t!=null){
                            WaterDayDialog(this@TestActivity,t).show()

                            // Scans the sign list in order and, after the WaterDayDialog, shows a
                            // reward dialog for the first entry with status 0 only; for statuses
                            // 1, 1, 0, 0 only the third entry's reward appears. A null list
                            // reaches the elvis return and ends onResult.
                            t.getSignList()?.let {
                                for (item in it){
                                    if (item.getStatus() == 0){
                                        NormalRewardDialog(this@TestActivity, RewardType.REWARD_WATER,item.getReward(),"").show()
                                        break
                                    }
                                }
                            }?:return
                        }
                    }

                    // On failure the loading dialog is dismissed and nothing else is shown.
                    override fun onAfterFailure(resultCode: Int, msg: String?) {
                        dismissLoadDialog()
                    }
                })
            }

        })

        findViewById<Button>(R.id.btn_high_water).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Shows the fragment under the tag dialog through the activity's fragment manager.
                HighWaterDialogFragment().show(supportFragmentManager,"dialog")
            }

        })

        findViewById<Button>(R.id.get_fruit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(this@TestActivity,FruitActivity::class.java))
            }

        })

        findViewById<Button>(R.id.dialog_normal).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Opens the reward dialog with fixed sample values.
                NormalRewardDialog(this@TestActivity, RewardType.REWARD_WATER,111,"1212").show()
            }

        })

        findViewById<Button>(R.id.tologin).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Initialises the user first; the login screen opens only after the remote init
                // succeeds, and a failed init does nothing.
                UserManager.init(object: OnUserInitListener(){
                    override fun onInitFailed() {

                    }

                    override fun onInitRemoteSuccess() {
                        startActivity(Intent(this@TestActivity,LoginWxActivity::class.java))
                    }

                })
            }
        })

        findViewById<Button>(R.id.dakadialog).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                HongbaoRewardDialog(this@TestActivity,"12",true).show()
            }
        })

        findViewById<Button>(R.id.dakahongbao).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(this@TestActivity,ClockInActivity::class.java))
            }
        })

        findViewById<Button>(R.id.invite_record).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(this@TestActivity, InviteRecordActivity::class.java))
            }
        })

        findViewById<Button>(R.id.invite_benefit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(this@TestActivity, InviteBenefitActivity::class.java))
            }
        })

        findViewById<Button>(R.id.invite).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(this@TestActivity, InviteActivity::class.java))
            }
        })

        findViewById<Button>(R.id.duoyou).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(this@TestActivity, DuoyouWebActivity::class.java))
            }
        })

        findViewById<Button>(R.id.yitao).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(this@TestActivity, YiTaoTaskActivity::class.java))
            }
        })

        findViewById<Button>(R.id.sevenDay).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                LoginFailDialog(this@TestActivity,"123123123123").show()
            }
        })

        findViewById<Button>(R.id.btn_showPro).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Each press stores the newly shown dialog, replacing any earlier reference, so
                // the hide button can reach only the latest one.
                progressDialog = ShowProgressDialog.showProgressDialog(this@TestActivity,"正在加载",false)
            }
        })

        findViewById<Button>(R.id.btn_hidePro).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Dismisses only a dialog that exists and is still showing; the field is not
                // cleared, so later presses pass the null check and stop at isShowing.
                if (progressDialog!=null && progressDialog!!.isShowing){
                    ShowProgressDialog.dismissProgressDialog(progressDialog)
                }
            }
        })

        findViewById<Button>(R.id.btn_intersAd).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                val sdkInterstitialNativeAd = SdkInterstitialNativeAd(this@TestActivity, "1464")

                val config = AdPlaceUserConfig()
                // Width is the real screen width in pixels minus 80dp converted to pixels; on a
                // 1080-pixel-wide screen at density 3 that is about 1080 - 240 = 840.
                config.adWidth = (ScreenUtils.getScreenRealWidth(this@TestActivity.applicationContext) - ScreenUtils.dip2px(this@TestActivity.applicationContext, 80f))
                config.adHeight = (0)
                sdkInterstitialNativeAd.setAdPlaceUserConfig(config)
                // With autoShow off the ad stays hidden after loading until show is called in
                // onDataLoadSuccess.
                sdkInterstitialNativeAd.autoShow = false
                // Set before loadAd so the load callbacks have a listener to reach; only
                // onDataLoadSuccess does anything.
                sdkInterstitialNativeAd.setAdListener(object : AdListener {
                    override fun onAdViewShow() {
                    }

                    override fun onAdViewClick() {
                    }

                    override fun onAdClose() {
                    }

                    override fun onDataLoadSuccess(adInfos: MutableList<AdNativeInfoBean>?) {
                        // Shows the ad once data arrives, whatever the size of adInfos; a failed
                        // load shows nothing.
                        sdkInterstitialNativeAd.show()
                    }

                    override fun onDataLoadAdFailed(code: Int, msg: String?) {
                    }
                })
                sdkInterstitialNativeAd.loadAd()
            }
        })

        findViewById<Button>(R.id.testEntry).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The returned value is discarded; the button only runs the call.
                Des.getEncryValue()
            }
        })

    }

    /**
     * Builds a query from the device location and requests the task list, with the loading dialog
     * shown around the call.
     */
    fun getTaskList(){
        showLoadDialog("",false)
        val map = HashMap<String,Any?>()
        // Uses the application context from BaseManager, cast to Context, rather than this
        // activity.
        val locationInstance =
            LocationUtil.getInstance(BaseManager.getApplicationContext() as Context)
        val location: Map<String, String>? = locationInstance.getLocation()
        // Each coordinate is added only when present, so with no location the request goes out
        // with an empty map.
        if (location != null) {
            val longitude = location["longitude"]
            val latitude = location["latitude"]
            if (latitude != null) {
                map["latitude"] = latitude;
            }
            if (longitude != null) {
                map["longitude"] = longitude;
            }
        }
        // The parsed TaskTypeDataVo is not used; success and failure both only dismiss the loading
        // dialog.
        RetrofitRequest.sendGetRequest("/guoyuan/task/list", map, object : Subscriber<TaskTypeDataVo>(){
            override fun onResult(t: TaskTypeDataVo?) {
                dismissLoadDialog()
            }

            override fun onFailure(t: Throwable?) {
                dismissLoadDialog()
            }
        })
    }
}
