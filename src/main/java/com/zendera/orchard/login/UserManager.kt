/*
 * Keeps the current user as an in-memory UserVo, backed by a JSON copy in shared preferences under
 * SP_USER and loaded lazily on first read. init and synInit both read the stored user, then call
 * the tourists endpoint with its token, if any, and store the returned user. init does this
 * asynchronously and reports through OnUserInitListener, while synInit suspends and returns the
 * result. Login state, token and sign-in flag all come from this one cached object.
 */
package com.zendera.orchard.login

import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.zendera.module_base.BaseManager
import com.zendera.module_base.net.PhoneVo
import com.zendera.module_base.retrofit.RetrofitRequest
import com.zendera.module_base.retrofit.Subscriber
import com.zendera.module_base.utils.MultiChannelSharedUtil
import com.zendera.orchard.config.BaseConstants
import com.zendera.orchard.login.ui.login.vo.UserVo

object UserManager {
    /**
     * Null means not yet loaded or no user; getUserInfo and getUserId fill it from preferences on
     * demand.
     */
    private var userInfo: UserVo? = null
    private const val SP_USER = "sp_user"
    private var onUserInitListener: OnUserInitListener? = null

    fun init(initListener: OnUserInitListener?) {
        onUserInitListener = initListener
        this.getUserInfo()
        var token: String? = null
        userInfo?.let {
            token = it.token
            // Fires only when a stored user exists, before the remote refresh completes.
            onUserInitListener?.onInitLocalSuccess()
        }
        getTurists(token)
    }

    fun clearUserInfo() {
        userInfo = null
        // The loaders treat an empty string as no stored user, so the next read leaves userInfo
        // null.
        MultiChannelSharedUtil.setParam(BaseManager.getApplicationContext(), SP_USER, "")
    }

    suspend fun synInit(): UserVo? {
        this.getUserInfo()
        var token: String? = null
        userInfo?.let {
            token = it.token
        }
        val userVo = synTurists(token)
        // saveUserInfo ignores a null response, so this returns the previously stored user, or
        // null if there was none.
        saveUserInfo(userVo)
        return userInfo
    }


    //获取用户id
    fun getUserId(): Int? {
        if (userInfo == null) {
            val string = MultiChannelSharedUtil.getParam(
                BaseManager.getApplicationContext(),
                SP_USER,
                ""
            ) as String
            if (!TextUtils.isEmpty(string)) {
                userInfo = Gson().fromJson(string, UserVo::class.java)
            }
        }
        return userInfo?.user_id
    }

    fun getUserInfo(): UserVo? {
        if (userInfo == null) {
            val string = MultiChannelSharedUtil.getParam(
                BaseManager.getApplicationContext(),
                SP_USER,
                ""
            ) as String
            if (!TextUtils.isEmpty(string)) {
                userInfo = Gson().fromJson(string, UserVo::class.java)
            }
        }
        return userInfo
    }

    fun isLogin(): Boolean {
        val info = getUserInfo()
        // A stored user with if_first_time below zero, for example -1, still counts as logged out.
        return info != null && info.if_first_time >= 0
    }

    fun isSignIn(): Boolean {
        return getUserInfo()?.if_sign_in == 1
    }

    fun saveUserInfo(userVo: UserVo?) {
        if (userVo != null) {
            userInfo = userVo
            val toJson = Gson().toJson(userInfo)
            MultiChannelSharedUtil.setParam(
                BaseManager.getApplicationContext(),
                SP_USER,
                toJson
            )
        }
    }

    fun saveAccount(account: String) {
        userInfo?.let {
            // Reads the field directly rather than through getUserInfo, so this does nothing until
            // a user has been loaded.
            it.account =account
            saveUserInfo(userInfo)
        }
    }

    fun getToken(): String? {
        return getUserInfo()?.token
    }

    fun getUserPrivacy(): String {
        return BaseConstants.USER_PRIVACY
    }

    fun getUserAgreement(): String {
        return BaseConstants.USER_AGREEMENT
    }

    private fun getTurists(token: String?) {
        val params: MutableMap<String, Any?> = HashMap()
        params["apiTokenRequired"] = true
        val deviceInfo: PhoneVo = PhoneVo()
        deviceInfo.initPhone(BaseManager.getApplicationContext())
        // Device details go as a JSON string inside the params map, not as a nested object.
        val info = Gson().toJson(deviceInfo)
        params["deviceInfo"] = info
        // The token is added only when one is stored, so a first launch sends just the device
        // details.
        token?.let {
            params["token"] = it
        }

        RetrofitRequest.sendPostRequest(
            "/login/v1/tourists",
            params,
            object : Subscriber<UserVo?>() {
                override fun onResult(t: UserVo?) {
                    saveUserInfo(t)
                    onUserInitListener?.onInitRemoteSuccess()
                }

                override fun onAfterFailure(result: Int, sfg: String?) {
                    // If a stored user exists, the caller already got onInitLocalSuccess, so a
                    // failed refresh is reported only when there is nothing to fall back on.
                    if (userInfo == null) {
                        onUserInitListener?.onInitFailed()
                    }
                }
            }
        )
    }


    /**
     * Sends the same request as getTurists but suspends and returns the parsed user without
     * storing it; synInit does the saving.
     */
    suspend fun synTurists(token: String?): UserVo? {
        val params: MutableMap<String, Any?> = HashMap()
        params["apiTokenRequired"] = true
        val deviceInfo = PhoneVo()
        deviceInfo.initPhone(BaseManager.getApplicationContext())
        val info = Gson().toJson(deviceInfo)
        params["deviceInfo"] = info
        token?.let {
            params["token"] = it
        }
        return RetrofitRequest.synSendPostRequest(
            "/login/v1/tourists",
            params
        )

    }


    private fun getClipText() {
        val cmb = BaseManager.getApplicationContext()
            ?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        if (cmb.hasPrimaryClip()) {
            // Only the first clip item is read; text like "orchard&AB12" submits "AB12", and
            // anything else is ignored.
            val clipItem = cmb.primaryClip?.getItemAt(0)
            val inviteCode = clipItem?.text
            val inviteCodeString = inviteCode.toString()
            if (inviteCodeString.startsWith("orchard&"))
                inputInviteCode(inviteCodeString.substringAfter("orchard&"))
            return
        }
        return
    }

    fun sendInviteCode() {
        if (isLogin()) {
            getClipText()
        }
    }

    private fun inputInviteCode(code: String?) {
        val params: MutableMap<String, Any?> = HashMap()
        params["invitationCode"] = code
        params["place"] = 0
        RetrofitRequest.sendPostRequest(
            "/guoyuan/invite/inputInvitationCode",
            params,
            object : Subscriber<Any?>() {
                // The response is ignored, so success or failure has no effect here.
                override fun onResult(t: Any?) {

                }
            }
        )
    }

}
