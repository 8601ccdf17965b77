/*
 * Runs the login screens' network requests through RetrofitRequest and publishes each outcome on
 * its own LiveData field, so an activity observes a field and then starts the matching request.
 * Results arrive through postValue, so network callbacks may run on any thread while observers
 * receive them on the main thread. Password and WeChat login share errorLiveData for failures and
 * also post null to their own user field. The SMS, register-config and password-reset requests
 * report failure only on their own fields, as false, null or the failure message. The wrapper
 * getters start a fresh request on every call but always return the same LiveData instance.
 */
package com.zendera.orchard.login.ui.login

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zendera.module_base.retrofit.RetrofitRequest
import com.zendera.module_base.retrofit.Subscriber
import com.zendera.module_base.retrofit.result.HttpResult
import com.zendera.module_base.utils.MD5Utils
import com.zendera.orchard.login.ui.login.vo.RegisterDialogData
import com.zendera.orchard.login.ui.login.vo.RewardsInLoginHome
import com.zendera.orchard.login.ui.login.vo.UserVo

class LoginModel : ViewModel() {
    /**
     * Only the two login requests feed this, each failure carrying the server result code and
     * message.
     */
    val errorLiveData: MutableLiveData<HttpResult<Any>> by lazy { MutableLiveData<HttpResult<Any>>() }
    val rewardsLiveData: MutableLiveData<List<RewardsInLoginHome>> by lazy { MutableLiveData<List<RewardsInLoginHome>>() }

    val userLiveData: MutableLiveData<UserVo> by lazy { MutableLiveData<UserVo>() }
    val loginWxLiveData: MutableLiveData<UserVo> by lazy { MutableLiveData<UserVo>() }
    val emsLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val registerDialogLiveData: MutableLiveData<RegisterDialogData> by lazy { MutableLiveData<RegisterDialogData>() }
    /**
     * Holds 0 after a reset request that had newPwd, 1 after one without it, or the failure
     * message as a String.
     */
    val forgetPwdLiveData: MutableLiveData<Any> by lazy { MutableLiveData<Any>() }

    /**
     * Observers attached to the returned field see only the latest posted value, so rapid repeated
     * calls can skip earlier results.
     */
    fun getRewards(): MutableLiveData<List<RewardsInLoginHome>> {
        loadData()
        return rewardsLiveData
    }

    fun getUser(map: Map<String, String>): MutableLiveData<UserVo> {
        loginByPsd(map)
        return userLiveData
    }

    fun sendMsg(phone: String): MutableLiveData<Boolean> {
        sendEMS(phone)
        return emsLiveData
    }

    fun registerDialogData(): MutableLiveData<RegisterDialogData> {
        getRegisterDialogData()
        return registerDialogLiveData
    }

    /**
     * The body is an empty map and no failure handler is overridden, so rewardsLiveData keeps its
     * previous value when the request fails.
     */
    fun loadData() {
        RetrofitRequest.sendGetRequest(
            "/login/v1/query/withdraw/record",
            HashMap(),
            object : Subscriber<MutableList<RewardsInLoginHome>>() {
                override fun onResult(t: MutableList<RewardsInLoginHome>?) {
                    rewardsLiveData.postValue(t)
                }
            })
    }

    fun loginByPsd(map: Map<String, String>) {
        // The read-only map is cast to the mutable type the request method takes.
        RetrofitRequest.sendPostRequest("/login/v1/phone", map as MutableMap<String, Any?>, object : Subscriber<UserVo>() {
            override fun onResult(t: UserVo?) {
                userLiveData.postValue(t)
            }

            override fun onAfterFailure(result: Int, msg: String?) {
                // Posting null lets userLiveData observers tell a finished failed attempt apart
                // from one still waiting.
                userLiveData.postValue(null)
                val httpResult = HttpResult<Any>()
                httpResult.msg = msg
                httpResult.resultCode = result
                errorLiveData.postValue(httpResult)
            }
        })
    }

    fun loginByWx(map: MutableMap<String, Any?>) {
        // Writes "type" as the string "0" into the caller's own map, replacing any value already
        // there.
        map["type"] = 0.toString()
        RetrofitRequest.sendPostRequest("/login/v1/weixin", map, object : Subscriber<UserVo>() {
            override fun onResult(t: UserVo?) {
                loginWxLiveData.postValue(t)
            }

            override fun onAfterFailure(result: Int, msg: String?) {
                val httpResult = HttpResult<Any>()
                httpResult.msg = msg
                httpResult.resultCode = result
                errorLiveData.postValue(httpResult)
                loginWxLiveData.postValue(null)
            }
        })
    }

    fun sendEMS(phone: String) {
        val map = HashMap<String, Any?>()
        map["phone"] = phone
        // The response body is ignored, and success is reported only as true.
        RetrofitRequest.sendPostRequest("/login/v1/verification", map, object : Subscriber<String>() {
            override fun onResult(t: String?) {
                emsLiveData.postValue(true)
            }

            override fun onAfterFailure(result: Int, msg: String?) {
                emsLiveData.postValue(false)
            }
        })
    }

    private fun getRegisterDialogData() {
        // This request passes null instead of an empty parameter map.
        RetrofitRequest.sendGetRequest("/v1/newRegister/getRegisterRewardConfig", null, object : Subscriber<RegisterDialogData?>() {
            override fun onResult(t: RegisterDialogData?) {
                registerDialogLiveData.postValue(t)
            }

            override fun onAfterFailure(result: Int, msg: String?) {
                registerDialogLiveData.postValue(null)
            }
        })
    }


    /**
     * One endpoint serves both steps: the caller omits newPwd to send a code alone, or supplies it
     * to reset the password.
     */
    fun getForgetPwdDataFromNet(phone: String, newPwd: String?, code: String?) {
        val map: MutableMap<String, Any?> = HashMap()
        map["mobile"] = phone
        if (!TextUtils.isEmpty(newPwd)) {
            // The password is sent only as its 32-character MD5 digest, never as plain text.
            map["newPwd"] = MD5Utils.strToMd5By32(newPwd)
        }
        if (!TextUtils.isEmpty(code)) {
            map["code"] = code!!
        }
        RetrofitRequest.sendPostRequest("/login/v1/retrievePwd", map, object : Subscriber<Any>() {
            override fun onResult(t: Any?) {
                // This tests for null rather than for emptiness, so newPwd = "" sends no newPwd
                // field yet still posts 0.
                if (newPwd != null) {
                    forgetPwdLiveData.postValue(0)
                } else {
                    forgetPwdLiveData.postValue(1)
                }
            }

            override fun onAfterFailure(resultCode: Int, msg: String?) {
                // The base failure handling runs first, then observers receive the message text.
                super.onAfterFailure(resultCode, msg)
                forgetPwdLiveData.postValue(msg)
            }
        })
    }
}
