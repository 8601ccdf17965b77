/*
 * Fetches the global config with a GET request to "global/globalConfig" and caches the result in
 * memory. The getters return defaults of 3, 0 and 0 until a response arrives.
 */
package com.zendera.module_base.manager

import com.zendera.module_base.retrofit.RetrofitRequest
import com.zendera.module_base.retrofit.Subscriber

object AppConfigManager {

    private var globalConfig : GlobalConfig? = null

    fun getAppConfig(){
        RetrofitRequest.sendGetRequest("global/globalConfig", null, object : Subscriber<GlobalConfig>(){
            override fun onResult(t: GlobalConfig?) {
                // A null result keeps the previously cached config.
                t?.let {
                    globalConfig = t
                }
            }
        })
    }


    fun getVideoAdPlaySpaceTime() = globalConfig?.videoInterValTime ?: 3

    fun getIntersTimes() = globalConfig?.adTimes ?: 0

    fun getAppBackgroundSeconds() = globalConfig?.appBackgroundSeconds ?: 0
}
