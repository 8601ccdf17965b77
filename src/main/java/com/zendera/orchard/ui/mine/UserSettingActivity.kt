/*
 * Drives the account settings screen, where a settings panel and an about panel share one activity
 * and are swapped by visibility. The back arrow and the back key close the activity only while the
 * settings panel is showing; otherwise they bring that panel back. Taps open the agreement and
 * privacy pages, toggle notifications, copy a contact string, check for updates or log out. The
 * update check asks PersonalNet for an UpdateVo and compares its versionCode with the installed
 * one. If the new code is higher, it shows UpdateConfirmDialog with this activity as listener, so
 * that dialog calls doUpdate and doCancel back. Logout either opens the login screen at once or
 * goes through a reused confirm dialog whose confirm button sends the logout request.
 */
package com.zendera.orchard.ui.mine

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import com.bytedance.applog.AppLog
import com.zendera.module_base.BusManager
import com.zendera.module_base.base.BaseActivity
import com.zendera.module_base.burypoint.BuryingPointConstantUtils
import com.zendera.module_base.burypoint.BuryingPointParameter
import com.zendera.module_base.burypoint.BusyPageQuery
import com.zendera.module_base.manager.AppPageManager
import com.zendera.module_base.retrofit.Subscriber
import com.zendera.module_base.ui.CommonWebViewActivity
import com.zendera.module_base.utils.DeviceUtils
import com.zendera.module_base.utils.ToastUtils
import com.zendera.orchard.GameApplication
import com.zendera.orchard.R
import com.zendera.orchard.login.UserManager
import com.zendera.orchard.login.net.personal.PersonalNet
import com.zendera.orchard.login.ui.dialog.CustomConfirmDialog
import com.zendera.orchard.login.ui.dialog.UpdateConfirmDialog
import com.zendera.orchard.login.ui.login.LoginWxActivity
import com.zendera.orchard.login.ui.login.vo.UserVo
import com.zendera.orchard.login.ui.personal.update.DownloadService
import com.zendera.orchard.login.ui.personal.vo.UpdateVo
import com.zendera.orchard.notify.NotifycationUtil
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

import org.json.JSONException

class UserSettingActivity : BaseActivity(), UpdateConfirmDialog.OnUpdateClickListener {

    /**
     * Holds the dialog from the latest newer-version result so doUpdate can dismiss it; each such
     * result replaces it with a new dialog.
     */
    var upDialog: UpdateConfirmDialog? = null
    /**
     * Created on the first showLogoutDialog call and reused afterwards, so its click listener is
     * attached only once.
     */
    var logoutDialog: CustomConfirmDialog? = null
    /**
     * Counts logo taps that did not open the info panel; the logo listener resets it when the
     * panel is shown.
     */
    private var hitCount = 0

    /**
     * 创建页面
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_setting)
        initNormalTitleBar()
        initListener()
        loadData()
    }

    /**
     * 初始化监听
     */
    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            // The about panel is opened by hiding setting_layout, so a hidden setting_layout means
            // the about panel is up, and the back arrow then returns to settings instead of
            // closing.
            if (findViewById<LinearLayout>(R.id.setting_layout).visibility == View.VISIBLE) {
                finish()
            } else {
                findViewById<LinearLayout>(R.id.setting_layout).visibility = View.VISIBLE
            }
        }
        findViewById<RelativeLayout>(R.id.rl_contact_us).setOnClickListener {
            copyQQ()
        }
        findViewById<TextView>(R.id.tv_clear).setOnClickListener {
            ToastUtils.show("清除成功")
        }
        // The settings row and the about panel both show the same installed version name.
        findViewById<TextView>(R.id.tv_version).text =
            DeviceUtils.getCurrentVersionName(application)
        findViewById<TextView>(R.id.tv_about_version).text =
            DeviceUtils.getCurrentVersionName(application)
        findViewById<TextView>(R.id.tv_user_agreement).setOnClickListener {
            // When getUserAgreement returns null the tap does nothing; the privacy links below
            // behave the same way with getUserPrivacy.
            UserManager.getUserAgreement()?.apply {
                CommonWebViewActivity.open(this@UserSettingActivity, this, "用户协议")
            }
        }
        findViewById<TextView>(R.id.about_user_agreement).setOnClickListener {
            UserManager.getUserAgreement()?.apply {
                CommonWebViewActivity.open(this@UserSettingActivity, this, "用户协议")
            }
        }
        findViewById<TextView>(R.id.tv_user_privacy).setOnClickListener {
            UserManager.getUserPrivacy()?.apply {
                CommonWebViewActivity.open(this@UserSettingActivity, this, "隐私政策")
            }
        }
        findViewById<TextView>(R.id.about_user_privacy).setOnClickListener {
            UserManager.getUserPrivacy()?.apply {
                CommonWebViewActivity.open(this@UserSettingActivity, this, "隐私政策")
            }
        }

        findViewById<TextView>(R.id.tv_login_out).setOnClickListener {
            logout()
        }

        findViewById<RelativeLayout>(R.id.rl_update).setOnClickListener {
            getNewVersion()
        }

        findViewById<TextView>(R.id.tv_user_about).setOnClickListener {
            findViewById<RelativeLayout>(R.id.about_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.setting_layout).visibility = View.GONE
        }
        //推送
        val notifyUtil = NotifycationUtil(GameApplication.getApplication())
        // The switch is set from the current notification state before its listener is attached,
        // so this initial value does not call switchNotify.
        findViewById<SwitchCompat>(R.id.setting_notify).isChecked = notifyUtil.isNotifyOpen()
        findViewById<SwitchCompat>(R.id.setting_notify).setOnCheckedChangeListener { _, isChecked ->
            notifyUtil.switchNotify(isChecked)
        }
        findViewById<ImageView>(R.id.iv_logo).setOnClickListener {
            // A tap that misses this branch hides the panel and adds one, so the first ten taps
            // raise hitCount from 0 to 10. The eleventh tap lands here, shows the panel and resets
            // the count to 0; because the count stops at 10, it never reaches 15.
            if (hitCount >= 10 && hitCount < 15) {
                findViewById<TextView>(R.id.setting_info_print).visibility = View.VISIBLE
                hitCount = 0
                try {
                    // Builds the text from the shared analytics parameters plus the current page,
                    // adds the WeChat id and token, and drops the app list entries before
                    // printing; a JSONException leaves the panel visible with its old text.
                    var json =
                        BuryingPointParameter.getInstance().getOpenApkParameter(this@UserSettingActivity)
                    json = BuryingPointParameter.getInstance().putCommonParameter(
                        this@UserSettingActivity, json, BusyPageQuery.queryPage(
                            this@UserSettingActivity.javaClass
                        ), "", ""
                    )
                    // With no saved user info, the safe call gives null and toString turns it into
                    // the text "null".
                    json.put("weixin", UserManager.getUserInfo()?.weixinId.toString() + "")
                    json.put("token", UserManager.getToken())
                    json.remove("appList")
                    json.remove("appListName")
                    findViewById<TextView>(R.id.setting_info_print).text = json.toString()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            } else {
                findViewById<TextView>(R.id.setting_info_print).visibility = View.GONE
                hitCount++
            }
        }
    }

    /**
     * 请求数据
     */
    override fun loadData() {}

    override fun onBackPressed() {
        if (findViewById<LinearLayout>(R.id.setting_layout).visibility == View.VISIBLE) {
            super.onBackPressed()
        } else {
            findViewById<LinearLayout>(R.id.setting_layout).visibility = View.VISIBLE
        }
    }

    /**
     * 复制qq
     */
    fun copyQQ() {
        // Puts a fixed contact string on the clipboard through the text property and confirms with
        // a toast.
        val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cmb.text = "123456789"
        ToastUtils.show("复制成功")
    }

    /**
     * 退出登录
     */
    private fun logout() {
        // Without saved user info the confirm dialog is shown. A negative if_first_time skips the
        // confirm dialog: the game is torn down and the login screen is opened for a result.
        val userInfo = UserManager.getUserInfo()
        if (userInfo != null && userInfo.if_first_time < 0) {
            BusManager.destoryGame()
            startActivityForResult(Intent(this, LoginWxActivity::class.java), 0)
        } else {
            showLogoutDialog()
        }
    }

    /**
     * 获取版本信息
     */
    private fun getNewVersion() {
        // The loading dialog is dismissed in both callbacks; a null result only dismisses it and
        // shows no message.
        showLoadDialog("", true)
        PersonalNet.checkUpdate(applicationContext, object : Subscriber<UpdateVo>() {
            override fun onAfterFailure(resultCode: Int, msg: String?) {
                dismissLoadDialog()
                // Only resultCode 0 is reported as up to date; any other failure just closes the
                // loader.
                if (resultCode == 0) {
                    ToastUtils.show("已是最新版本！")
                }
            }

            override fun onResult(updateVo: UpdateVo?) {
                dismissLoadDialog()
                if (updateVo != null) {
                    // For example, a server versionCode of 12 against an installed 11 shows the
                    // dialog, while 11 or lower gives the up-to-date toast.
                    if (updateVo.versionCode > DeviceUtils.getCurrentVersionCode(applicationContext)) {
                        upDialog =
                            UpdateConfirmDialog(this@UserSettingActivity, updateVo)
                        upDialog?.show()
                        upDialog?.setOnUpdateClickListener(this@UserSettingActivity)
                    } else {
                        ToastUtils.show("已是最新版本！")
                    }
                }
            }
        })
    }

    private fun showLogoutDialog() {
        try {
            // The null check keeps one dialog instance, so repeated logout taps show the same
            // dialog again.
            if (logoutDialog == null) {
                logoutDialog = CustomConfirmDialog(this, "是否退出登录？", "确定", "取消")
                logoutDialog?.setClickListener(object :
                    CustomConfirmDialog.ClickListenerInterface {
                    override fun doConfirm() {
                        callLogout()
                    }

                    override fun doCancel() {

                        // Cancel only dismisses the dialog; the stored login state is left as it
                        // is.
                        hideLogoutDialog()
                    }
                })
            }
            logoutDialog?.show()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun callLogout() {
        // On success, the result is set before all activities are finished, so a caller that
        // started this screen for a result sees RESULT_OK. The analytics user id is cleared and
        // the WeChat authorisation removed before the login screen is started from the application
        // context.
        PersonalNet.logout(object : Subscriber<UserVo?>() {
            override fun onResult(userVo: UserVo?) {
                ToastUtils.show("退出成功！")
                AppLog.setUserUniqueID("")
                BuryingPointConstantUtils.userLogoutEvent()
                setResult(Activity.RESULT_OK)
                hideLogoutDialog()
                // Stores whatever user object the logout response returned, replacing the saved
                // user info.
                UserManager.saveUserInfo(userVo)
                UMShareAPI.get(GameApplication.getApplication())
                    .deleteOauth(this@UserSettingActivity, SHARE_MEDIA.WEIXIN, null)
                AppPageManager.getInstance().finishAllActivity()
                startActivity(
                    Intent(
                        GameApplication.getApplication(), LoginWxActivity::class.java
                    )
                )

            }

            // Hides the dialog again once the request completes; hideLogoutDialog returns early
            // when the activity is already finishing.
            override fun onComplete() {
                super.onComplete()
                hideLogoutDialog()
            }


        })
    }

    private fun hideLogoutDialog() {
        try {
            // After finishAllActivity this activity may be finishing, and dismissing is then
            // skipped; any exception from dismiss is printed and swallowed.
            if (isFinishing) {
                return
            }
            logoutDialog?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun doUpdate(updateVo: UpdateVo?) {
        try {
            // Passes the download url and the forceUpdate flag to DownloadService. If starting the
            // service throws, the catch block opens the same url with ACTION_VIEW so another app
            // can handle it.
            val intent = Intent(applicationContext, DownloadService::class.java)
            intent.putExtra("downloadUrl", updateVo!!.downloadUrl)
            intent.putExtra("forceUpdate", updateVo.forceUpdate)
            startService(intent)
        } catch (e: Exception) {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(updateVo!!.downloadUrl)
            startActivity(intent)
        }
        // A forceUpdate of 0 closes the dialog; any other value leaves it open and shows the long
        // download toast.
        if (updateVo!!.forceUpdate == 0) {
            upDialog?.dismiss()
        } else {
            ToastUtils.showLong("新版本下载中...")
        }
    }

    /**
     * The same message is shown for every forceUpdate value, and the dialog is not dismissed here.
     */
    override fun doCancel(forceUpdate: Int) {
        ToastUtils.show("现有版本已不可用，请更新到最新版！")
    }
}
