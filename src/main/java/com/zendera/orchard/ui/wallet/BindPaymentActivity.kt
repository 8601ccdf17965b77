/*
 * Collects a real name and ID number for binding, prefilled from the stored user info, and sends
 * them through WalletModel.bindForwardInfo. With no stored user info it opens LoginWxActivity with
 * request code 0 and refills the form when that returns result code 1. submit keeps the entered
 * values in name and id before calling the model. The observer registered in initListener then
 * writes those same values back into the user info on success and closes the screen with
 * RESULT_OK. The agreement title in str becomes a clickable link in two texts.
 */
package com.zendera.orchard.ui.wallet

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.widget.CheckBox
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.gyf.immersionbar.ImmersionBar
import com.zendera.module_base.base.BaseActivity
import com.zendera.module_base.ui.CommonWebViewActivity
import com.zendera.module_base.utils.StringUtils
import com.zendera.module_base.utils.ToastUtils
import com.zendera.orchard.R
import com.zendera.orchard.config.BaseConstants
import com.zendera.orchard.login.UserManager
import com.zendera.orchard.login.ui.login.LoginWxActivity
import com.zendera.orchard.login.util.AccountValidatorUtils
import com.zendera.orchard.view.TextSpanClickable
import com.umeng.socialize.UMShareAPI
import kotlinx.android.synthetic.main.activity_bind_payment.*

//绑定实名
class BindPaymentActivity : BaseActivity() {

    // Lazy, so the ViewModel is fetched only once the Activity exists; the observe call in
    // initListener is its first use.
    val walletModel by lazy { ViewModelProvider(this).get(WalletModel::class.java) }
    // Used as the agreement link text in both texts; the span covers its whole length.
    var str = "《“云账户”费用结算服务协议》"
    // Set by submit before the request and read by saveData after success, so the saved values are
    // the ones that were sent.
    var name:String? = null
    var id: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_payment)
        initTitleBar()
        initListener()
        loadData()
    }

    override fun loadData() {
        val userInfo = UserManager.getUserInfo()
        if (userInfo != null) {
            bind_real_name.setText(userInfo.username)
            bind_id_no.setText(userInfo.idcard)
        } else {
            // Request code 0 is what onActivityResult checks to call loadData again after login.
            startActivityForResult(Intent(this, LoginWxActivity::class.java), 0)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 0 with result code 1 reloads the form; every result is still passed to
        // UMShareAPI and the base handler.
        if (requestCode == 0 && resultCode == 1) {
            loadData()
        }
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun initListener() {
        initTips()
        initAgree()
        walletModel.bindForwardInfo.observe(this, Observer {
            // A response StringUtils treats as non-empty counts as success. Any other response
            // shows a failure toast and leaves the form open for a retry.
            if (!StringUtils.isEmpty(it)) {
                ToastUtils.show("绑定成功")
                saveData()
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                ToastUtils.show("绑定失败，请重试！")
            }
        })
        bind_now.setOnClickListener {
            submit()
        }

    }

    // Copies the submitted name and id into the current user info; nothing is saved if no user
    // info is stored.
    private fun saveData() {
        val userInfo = UserManager.getUserInfo()
        if (userInfo != null) {
            userInfo.username = name
            userInfo.idcard = id
            UserManager.saveUserInfo(userInfo)
        }
    }

    private fun initTips() {
        val sp = SpannableString(str)
        val tsc = TextSpanClickable(this, str)
        // The span runs from 0 to str.length, so the whole title opens the agreement page when
        // tapped.
        sp.setSpan(tsc, 0, str.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        tsc.spanClicked = object : TextSpanClickable.DefineTextSpanClicked {
            override fun onTextSpanClicked() {
                CommonWebViewActivity.open(this@BindPaymentActivity, BaseConstants.CLOUD_AGREEMENT, "用户协议")
            }
        }

        bind_wechat_tips.text = "此操作遵守"
        bind_wechat_tips.isLongClickable = false
        bind_wechat_tips.append(sp)
        bind_wechat_tips.append("，首先需绑定实名认证，在微信中进行授权。为保证资金准确提现到账，请务必如实填写。请确认绑定正确的微信账号，如个人原因造成绑定错误，损失由个人自行承担。")
        // LinkMovementMethod delivers taps to the span; the listener below consumes long presses
        // by returning true.
        bind_wechat_tips.movementMethod = LinkMovementMethod.getInstance()
        bind_wechat_tips.setOnLongClickListener { true }
    }

    // Builds the same agreement link as initTips, shown after the consent text beside the
    // checkbox.
    private fun initAgree() {
        val sp = SpannableString(str)
        val tsc = TextSpanClickable(this, str)
        sp.setSpan(tsc, 0, str.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        tsc.spanClicked = object : TextSpanClickable.DefineTextSpanClicked {
            override fun onTextSpanClicked() {
                CommonWebViewActivity.open(this@BindPaymentActivity, BaseConstants.CLOUD_AGREEMENT, "用户协议")
            }
        }
        privacy_text.text = "我已阅读并同意"
        privacy_text.isLongClickable = false
        privacy_text.append(sp)
        privacy_text.movementMethod = LinkMovementMethod.getInstance()
        privacy_text.setOnLongClickListener { true }
    }

    override fun initTitleBar() {
        (immersionBar ?: ImmersionBar.with(this))!!
            .statusBarColor(R.color.person_status_bar_color)
            .navigationBarColor(R.color.person_status_bar_color)
            .statusBarDarkFont(true)
            .navigationBarDarkIcon(true)
            .autoDarkModeEnable(true)
            .autoStatusBarDarkModeEnable(true, 0.2f)
            .autoNavigationBarDarkModeEnable(true, 0.2f)
            .fitsSystemWindows(true)
            .init()
    }

    private fun submit() {
        // Checks run in order: agreement box, then name, then ID, and each failure stops with a
        // toast. name and id are overwritten before validation, even when a later check fails.
        val checkbox_user_agree = findViewById<CheckBox>(R.id.checkbox_user_agree)
        if (!checkbox_user_agree.isChecked) {
            ToastUtils.show("请先同意《“云账户”费用结算服务协议》")
            return
        }
        name = bind_real_name.text.toString()
        id = bind_id_no.text.toString()

        if (StringUtils.isEmpty(name)) {
            ToastUtils.show("请输入真实姓名")
            return
        }
        if (StringUtils.isEmpty(id) || !AccountValidatorUtils.isIDCard(id)) {
            ToastUtils.show("请输入真实身份证号")
            return
        }
        // Both values come from toString, so the non-null assertions hold; 2 is passed to the
        // model unchanged.
        walletModel.bindForwardInfo(name!!, id!!, 2)
    }

    override fun onDestroy() {
        setResult(1)
        super.onDestroy()
    }
}
