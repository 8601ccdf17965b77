/*
 * Lets a user log in with WeChat and, once logged in, moves on to GameActivity. A tap on the login
 * image first checks that the agreement box is ticked, then asks for the phone-state permission,
 * and continues whether or not it is granted. The WeChat SDK returns the profile map, which
 * LoginModel.loginByWx sends to the server. Its two LiveData fields then drive the screen: a user
 * is saved and passed to the analytics and SDK managers before quitting, while an error only tears
 * down the loader. The stored WeChat authorization is cleared at setup, after success and after an
 * error, so every attempt authorizes again.
 */
package com.zendera.orchard.login.ui.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import com.bytedance.applog.AppLog
import com.dranero.sspsdk.sdk.SdkManager
import com.zendera.module_base.base.BaseActivity
import com.zendera.module_base.burypoint.BuryingPointConstantUtils
import com.zendera.module_base.ui.CommonWebViewActivity
import com.zendera.module_base.utils.ToastUtils
import com.zendera.orchard.GameApplication
import com.zendera.orchard.R
import com.zendera.orchard.login.UserManager
import com.zendera.orchard.manager.MainAutoShowDialogManager
import com.zendera.orchard.ui.splash.GameActivity
import com.zendera.orchard.view.dialog.LoginFailDialog
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.yanzhenjie.permission.AndPermission

class LoginWxActivity : BaseActivity() {
    private lateinit var loginModel: LoginModel
    private var mainAutoShowDialogManager: MainAutoShowDialogManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_wx)
        // The ViewModel is scoped to this activity and must exist before initListener, which
        // observes its LiveData.
        loginModel = ViewModelProvider(this)[LoginModel::class.java]
        initListener()
    }

    override fun loadData() {

    }

    override fun initListener() {
        // The receiver registered here is released in onDestroy through the same manager.
        mainAutoShowDialogManager = MainAutoShowDialogManager(this)
        mainAutoShowDialogManager?.registerUpdateReceiver()
        mainAutoShowDialogManager?.showDialog()

        // Clears any earlier WeChat authorization so the next getPlatformInfo call asks the user
        // again.
        UMShareAPI.get(GameApplication.getApplication()).deleteOauth(this, SHARE_MEDIA.WEIXIN, null)

        findViewById<ImageView>(R.id.ll_wx_login).setOnClickListener {
            val checkBox = findViewById<CheckBox>(R.id.login_check)
            // The checkbox is read on each tap, so unticking it later blocks the next attempt.
            if (!checkBox.isChecked) {
                ToastUtils.show("请阅读并勾选同意《用户协议》和《隐私政策》")
                return@setOnClickListener
            }
            requestPermission()
        }
        loginModel.loginWxLiveData.observe(this) { userVo ->
            dismissLoadDialog()
            // A null posted after a failed login is skipped here, so the user is saved and the
            // screen left only on success.
            userVo?.let { user ->
                BuryingPointConstantUtils.userLoginEvent(user.user_id.toString())
                UserManager.saveUserInfo(user)
                AppLog.setUserUniqueID(user.user_id.toString())
                UMShareAPI.get(GameApplication.getApplication()).deleteOauth(this, SHARE_MEDIA.WEIXIN, null)

                SdkManager.getInstance().saveUserId(user.user_id.toString())
                SdkManager.getInstance().saveAppChannel(user.appFirstChannel)

                quit()
            }
        }
        loginModel.errorLiveData.observe(this) {
            dismissLoadDialog()
            UMShareAPI.get(GameApplication.getApplication()).deleteOauth(this, SHARE_MEDIA.WEIXIN, null)
            // Only result code 19999 shows a dialog; every other error just dismisses the loader
            // and stays on this screen.
            if (it.resultCode == 19999) {
                val dialog = LoginFailDialog(this, it.msg)
                dialog.show()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any returning activity leaves this screen if a user has logged in by then, whatever the
        // request or result code.
        if (UserManager.isLogin()) {
            quit()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mainAutoShowDialogManager?.onDestroy()
    }

    /**
     * Left empty, so the back key cannot bypass login.
     */
    override fun onBackPressed() {
        // disable onBackPress
    }

    fun requestPermission() {
        AndPermission.with(this)
            .runtime()
            .permission("android.permission.READ_PHONE_STATE")
            .onGranted {
                loginByWeChat()
            }
            .onDenied { // login goes on even without the permission
                loginByWeChat()
            }
            .start()
    }

    fun loginByWeChat() {
        // The loader stays up until the SDK calls one of the listener's outcome methods below.
        showLoadDialog(null, false)
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
            override fun onStart(share_media: SHARE_MEDIA) {}
            override fun onComplete(platform: SHARE_MEDIA, i: Int, map: Map<String, String>?) {
                // The authorization loader is replaced by a login message; a null profile map
                // dismisses it without showing any message.
                dismissLoadDialog()
                showLoadDialog("正在登陆, 请稍候", false)
                if (map != null) {
                    toLoginByWx(map)
                } else dismissLoadDialog()
            }

            override fun onError(share_media: SHARE_MEDIA, i: Int, throwable: Throwable) {
                dismissLoadDialog()
                ToastUtils.show("授权失败")
            }

            override fun onCancel(share_media: SHARE_MEDIA, i: Int) {
                dismissLoadDialog()
            }
        })
    }

    fun toLoginByWx(map: Map<String, String>) {
        // The cast is needed because loginByWx writes a "type" entry into the map it receives.
        loginModel.loginByWx(map as MutableMap<String, Any?>)
    }

    fun userAgreement(v: View) {
        val userAgreement = UserManager.getUserAgreement()
        userAgreement?.let { CommonWebViewActivity.open(this, it, "用户协议") }
    }

    fun userPrivacy(v: View) {
        val userPrivacy = UserManager.getUserPrivacy()
        userPrivacy?.let { CommonWebViewActivity.open(this, it, "隐私政策") }
    }

    private fun quit() {
        // GameActivity is started before RESULT_OK is set and this activity finishes.
        startActivityNoAnimo(Intent(this, GameActivity::class.java))
        setResult(Activity.RESULT_OK)
        finish()
    }
}
