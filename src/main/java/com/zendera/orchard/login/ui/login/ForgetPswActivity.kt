/*
 * Runs the forgot-password screen: the user types a phone number, an SMS code and a new password,
 * and the screen checks them as they are typed and sets the two buttons to match. Text watchers
 * copy each trimmed field into `phone`, `verifyCode` and `newPsw`, and the check methods and
 * button-state methods read those copies. Every request goes through
 * `LoginModel.getForgetPwdDataFromNet`, and the screen reacts to what comes back on
 * `forgetPwdLiveData`. A reply of 0 finishes the screen. A reply of 1 opens an image check, and
 * passing it sends the SMS and starts a 60-second countdown on the code button.
 */
package com.zendera.orchard.login.ui.login

import android.app.Activity
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zendera.module_base.base.BaseActivity
import com.zendera.module_base.listener.AbsTextWatcher
import com.zendera.module_base.utils.StringUtils
import com.zendera.module_base.utils.ToastUtils
import com.zendera.module_base.view.CustomTitleView
import com.zendera.orchard.R
import com.zendera.orchard.login.util.AccountValidatorUtils
import com.zendera.orchard.login.view.verify.ImageVerifyDialog
import java.util.concurrent.atomic.AtomicBoolean

class ForgetPswActivity : BaseActivity(), View.OnClickListener {
    /**
     * True while no countdown runs. `changeGetVerifyCodeBtn` only restyles the button while this
     * is true, so typing a phone number cannot re-enable the button during a countdown.
     */
    private var timerIsFinish = true
    private var imgVerifyCodeDialog: ImageVerifyDialog? = null
    /**
     * Together with `verifyCode` and `phone`, holds the trimmed text of its field as written by
     * the watchers; it stays null until its field is first edited.
     */
    private var newPsw: String? = null
    private var verifyCode: String? = null
    private var timer:CountDownTimer?=null
    private var phone: String = ""
    /**
     * Guards the show/hide toggle: `onClick` flips it from true to false, and
     * `switchPswShowMethod` sets it back to true at its end. While it is false, the password
     * watcher moves the cursor to the end.
     */
    private val switchPswShowMethodMark = AtomicBoolean(true)
    lateinit var loginModel:LoginModel

    override fun loadData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forget_psw)
        val view = findViewById<CustomTitleView>(R.id.title_view)
        view.setTitle("忘记密码")
        initListener()
        // Called after `initListener` so the phone watcher fires on the prefilled number and
        // updates `phone` and both buttons.
        intent.getStringExtra("mobile")?.let { findViewById<EditText>(R.id.et_phone).setText(it) }
    }


    override fun initListener() {
        findViewById<TextView>(R.id.tv_show_new_psw).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_ok_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_get_verify_code).setOnClickListener(this)
        // Stays disabled until `changeGetVerifyCodeBtn` sees a valid mobile number.
        findViewById<TextView>(R.id.tv_get_verify_code).setEnabled(false)
        findViewById<EditText>(R.id.et_new_psw).addTextChangedListener(object :AbsTextWatcher(){
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                // Uses the trimmed length: 5 characters shows "too short", 21 shows "too long",
                // and 6 to 20 hides the hint. Empty text also counts as too short.
                if(s.toString().trim().length<6){
                    findViewById<TextView>(R.id.tv_psw_hint).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_psw_hint).text = "输入的密码过短"
                }else{
                    if(s.toString().trim().length>20){
                        findViewById<TextView>(R.id.tv_psw_hint).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_psw_hint).text = "输入的密码过长"
                    }else{
                        findViewById<TextView>(R.id.tv_psw_hint).visibility = View.GONE
                    }
                }
                newPsw = s.toString().trim()
                if(!TextUtils.isEmpty(newPsw) && !switchPswShowMethodMark.get()){
                    // Puts the cursor at the end after switchPswShowMethod calls setText with the
                    // stored value; while typing it stays where the user put it.
                    findViewById<EditText>(R.id.et_new_psw).setSelection(s.length)
                }
                loginBtnClickable()
            }
        })
        findViewById<EditText>(R.id.et_phone).addTextChangedListener(object :AbsTextWatcher(){
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                phone = s.toString().trim()
                changeGetVerifyCodeBtn()
                loginBtnClickable()
            }
        })
        findViewById<EditText>(R.id.et_code).addTextChangedListener(object :AbsTextWatcher(){
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                verifyCode = s.toString().trim()
                loginBtnClickable()
            }
        })
        // `ViewModelProvider(this)` gives back the same instance for this activity, so the lookup
        // in `sendVerifyCode` reaches this same model.
        loginModel =
            ViewModelProvider(this).get(LoginModel::class.java)
        // An Int of 0 means success and 1 means an image check is needed; any other Int is
        // ignored. Any other value resets the countdown, and a String is also shown as a toast.
        loginModel.forgetPwdLiveData.observe(this, Observer {
            if(it is Int){
                when(it){
                    0->{
                        ToastUtils.show("密码修改成功")
                        quit()
                    }
                    1->showImgVerifyCodeDialog(1)
                }
            }else{
                if(it is String){
                    ToastUtils.show(it.toString())
                }
                // `cancel` does not call `onFinish`, so it is called by hand to restore the button
                // text and `timerIsFinish`.
                if(timer != null){
                    timer?.cancel()
                    timer?.onFinish()
                }
            }
        })
    }

    private fun changeGetVerifyCodeBtn(){
        if(timerIsFinish){
            if(!TextUtils.isEmpty(phone) && AccountValidatorUtils.isMobile(phone)){
                findViewById<TextView>(R.id.tv_get_verify_code).setBackgroundResource(R.drawable.verify_code_bg_red)
                findViewById<TextView>(R.id.tv_get_verify_code).isEnabled = true
            }else{
                findViewById<TextView>(R.id.tv_get_verify_code).setBackgroundResource(R.drawable.verify_code_bg)
                findViewById<TextView>(R.id.tv_get_verify_code).isEnabled = false
            }
        }
    }

    override fun onClick(v: View) {
        if(v.id == R.id.tv_show_new_psw){
            // 切换密码显示方式
            if (switchPswShowMethodMark.compareAndSet(true,false)){
                switchPswShowMethod()
            }
        }else if(v.id == R.id.tv_ok_btn){
            forgetPsw()
        }else if(v.id == R.id.tv_get_verify_code){
            if(!checkPhone())return
            // Sends the phone number alone, with no password or code; a reply of 1 then opens the
            // image check that leads to `sendVerifyCode`.
            loginModel.getForgetPwdDataFromNet(phone,null,null)
        }
    }

    private fun forgetPsw(){
        // The checks short-circuit in the order phone, code, password, so only the first failure
        // shows its toast. These checks run again even though the button state was already set by
        // `loginBtnClickable`.
        if(checkPhone() && checkVerifyCode() &&  checkNewPsw()){
            loginModel.getForgetPwdDataFromNet(phone,newPsw,verifyCode)
        }
    }

    private fun quit(){
        // `RESULT_OK` tells the calling screen that the password was changed.
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun checkNewPsw():Boolean{
        // The range 6 to 20 is inclusive and is measured on the trimmed value, the same bounds the
        // watcher and `loginBtnClickable` use.
        if(TextUtils.isEmpty(newPsw) || newPsw!!.length<6 || newPsw!!.length>20){
            ToastUtils.show("请输入正确的6-20位密码")
            return false
        }
        return true
    }

    private fun checkVerifyCode():Boolean{
        if(TextUtils.isEmpty(verifyCode)){
            ToastUtils.show("请输入短信验证码")
            return false
        }
        return true
    }

    private fun checkPhone():Boolean{
        if(TextUtils.isEmpty(phone)){
            ToastUtils.show("请输入手机号")
            return false
        }
        if(!AccountValidatorUtils.isMobile(phone)){
            ToastUtils.show("手机号码格式有误")
            return false
        }
        return true
    }

    private fun switchPswShowMethod(){
        // Matches only the exact combined flags; any other input type falls to the else branch and
        // becomes a password field.
        if (findViewById<EditText>(R.id.et_new_psw).inputType == EditorInfo.TYPE_CLASS_TEXT or EditorInfo.TYPE_TEXT_VARIATION_PASSWORD) {
            findViewById<EditText>(R.id.et_new_psw).inputType = EditorInfo.TYPE_CLASS_TEXT
            findViewById<TextView>(R.id.tv_show_new_psw).text = "隐藏密码"
        } else {
            findViewById<EditText>(R.id.et_new_psw).inputType =
                EditorInfo.TYPE_CLASS_TEXT or EditorInfo.TYPE_TEXT_VARIATION_PASSWORD;
            findViewById<TextView>(R.id.tv_show_new_psw).text = "显示密码"
        }
        if(!TextUtils.isEmpty(newPsw)){
            // Setting the text again fires the watcher while the mark is still false, so the
            // cursor moves to the end.
            findViewById<EditText>(R.id.et_new_psw).setText(newPsw)
        }
        // Reset last so that the watcher call caused by `setText` above still sees false.
        switchPswShowMethodMark.set(true)
    }

    /**
     * `type` goes into the dialog and comes back in `onAccess`; only type 1 sends the SMS.
     */
    private fun showImgVerifyCodeDialog(type:Int) {
        imgVerifyCodeDialog = ImageVerifyDialog(this,type)
        imgVerifyCodeDialog!!.setCatListener(object :ImageVerifyDialog.AbsCaptchaListener(){
            override fun onAccess(time: Long, type: Int):String? {
                if(imgVerifyCodeDialog!=null)
                imgVerifyCodeDialog!!.dismiss()
                if(type == 1){
                    sendVerifyCode()
                }
                return super.onAccess(time, type)
            }
        })
        if(imgVerifyCodeDialog!=null)
        imgVerifyCodeDialog!!.show()
    }

    private fun sendVerifyCode(){
        if (checkPhone()){
            // Runs 60 s with 1 s ticks; the label uses whole seconds, so 45300 ms left shows
            // "45S后重新获取".
            timer = object :CountDownTimer(60000,1000){
                override fun onTick(millisUntilFinished: Long) {
                    val text = "${millisUntilFinished / 1000}S后重新获取"
                    findViewById<TextView>(R.id.tv_get_verify_code).isEnabled = false
                    findViewById<TextView>(R.id.tv_get_verify_code).text = text
                    findViewById<TextView>(R.id.tv_get_verify_code).setBackgroundResource(R.drawable.verify_code_bg)
                }

                override fun onFinish() {
                    timerIsFinish = true
                    findViewById<TextView>(R.id.tv_get_verify_code).isEnabled = true
                    findViewById<TextView>(R.id.tv_get_verify_code).text = "获取验证码"
                    changeGetVerifyCodeBtn()
                }

            }
            timer!!.start()
            // Set after `start` so that phone edits leave the button alone until `onFinish` sets
            // this back to true.
            timerIsFinish = false
            // Adds a new observer on each send, tied to this activity's lifecycle. A false result
            // ends the countdown at once, so the code can be requested again.
            ViewModelProvider(this).get(LoginModel::class.java).sendMsg(phone).observe(this,
                Observer {
                    if(it){
                        ToastUtils.show("发送成功")
                    }else{
                        if(timer != null){
                            timer?.cancel()
                            timer?.onFinish()
                        }
                    }
                })
        }
    }

    /**
     * The submit button is red and clickable only when the code, phone and password are all
     * non-empty, the phone is a valid mobile, and the password is 6 to 20 characters.
     */
    private fun loginBtnClickable(){
        if(StringUtils.isEmpty(verifyCode) || StringUtils.isEmpty(phone) || StringUtils.isEmpty(newPsw) ||!AccountValidatorUtils.isMobile(phone)){
            findViewById<TextView>(R.id.tv_ok_btn).setBackgroundResource(R.drawable.login_btn_bg_gray)
            findViewById<TextView>(R.id.tv_ok_btn).isClickable = false
            findViewById<TextView>(R.id.tv_ok_btn).setTextColor(resources.getColor(R.color.c_6))
        }else if(newPsw!!.length<6 ||newPsw!!.length>20){
            findViewById<TextView>(R.id.tv_ok_btn).setBackgroundResource(R.drawable.login_btn_bg_gray)
            findViewById<TextView>(R.id.tv_ok_btn).isClickable = false
            findViewById<TextView>(R.id.tv_ok_btn).setTextColor(resources.getColor(R.color.c_6))
        }else{
            findViewById<TextView>(R.id.tv_ok_btn).setBackgroundResource(R.drawable.login_btn_bg_red)
            findViewById<TextView>(R.id.tv_ok_btn).isClickable = true
            findViewById<TextView>(R.id.tv_ok_btn).setTextColor(resources.getColor(R.color.white))
        }
    }

    /**
     * Closes the dialog and stops the countdown so that no further ticks update this screen's
     * views after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if(imgVerifyCodeDialog!=null)
        imgVerifyCodeDialog!!.dismiss()
        imgVerifyCodeDialog = null
        if(timer != null){
            timer?.cancel()
            timer?.onFinish()
        }
    }

}
