/*
 * Maps screen class names to the page names used in tracking events. A fixed table is filled once,
 * when the object is first used, and any class name not in the table falls back to its simple name
 * with "Activity" replaced by "Page". The object also holds a nullable session id that callers set
 * and read.
 */
package com.zendera.module_base.burypoint

import android.content.Context
import com.zendera.module_base.utils.StringUtils

object BusyPageQuery {

    private val pageMap = HashMap<String, String>()
    private var sessionId : String? = null

    fun getSessionId() = sessionId

    fun setSessionId(id: String?) {
        sessionId = id
    }

    init {
        init()
    }

    fun queryPage(name: String?): String {
        val str = if (name != null) pageMap[name] else ""
        // A mapped name wins, so "LoginWxActivity" gives "LoginHome"; an unmapped "ShopActivity"
        // falls through to "ShopPage".
        return if (!StringUtils.isEmpty(str)) "$str" else "${name?.replace("Activity", "Page")}"
    }

    fun queryPage(context: Context?): String {
        return if (context != null) queryPage(context.javaClass.simpleName) else ""
    }

    fun queryPage(clazz: Class<*>?): String {
        return if (clazz != null) queryPage(clazz.simpleName) else ""
    }

    private fun init() {
        pageMap["GameActivity"] = "GameMainPage"
        pageMap["LoginWxActivity"] = "LoginHome"
        pageMap["LoginPhoneActivity"] = "LoginPhoneOrPwd"
        pageMap["UserActivity"] = "PersonalCenter"
        pageMap["UserSettingActivity"] = "UserSetting"
        pageMap["ClockInActivity"] = "SignRed"
        pageMap["FruitActivity"] = "ChargeFruit"
    }

}
