/*
 * Decides whether the device counts as a cheat device by checking installed package names against
 * a list from the server. The singleton caches both lists. The local list comes from DeviceUtils
 * on the first call that finds it unset. The remote list is fetched by a POST to
 * "/setting/getCheatAppList" while it is unset. The answer goes to the callback: at once when both
 * lists are cached, otherwise once the request returns.
 */
package com.zendera.module_base.manager.cheat

import com.zendera.module_base.BaseManager
import com.zendera.module_base.retrofit.RetrofitRequest
import com.zendera.module_base.retrofit.Subscriber
import com.zendera.module_base.utils.DeviceUtils

class AppCheatManager private constructor() {

    companion object {

        /**
         * Renames the property getter on the JVM so it does not clash with the explicit
         * getInstance() below, which would also compile to getInstance().
         */
        @get:JvmName("instanceLazy")
        val instance: AppCheatManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AppCheatManager() }

        fun getInstance() = instance

    }


    /**
     * Stays null when DeviceUtils returns no map or the map has no "appPackage" entry;
     * isCheatDevice then answers false and tries to read it again on the next call.
     */
    private var localAppList: List<String>? = null

    /**
     * A null server payload is stored as an empty list, so later calls answer locally without
     * another request. A failed request leaves it null, so the next call fetches again.
     */
    private var remoteAppList: List<String>? = null

    fun isCheatDevice(call: (Boolean) -> Unit) {
        if (localAppList == null) getLocalAppList()
        if (localAppList == null) {
            call.invoke(false)
            return
        }
        // True when any local package appears in the remote list; for example, local [a, b] and
        // remote [b, c] give true, and remote [c] gives false.
        if (remoteAppList == null) getCheatList(call) else {
            val result = localAppList!!.firstOrNull { remoteAppList!!.contains(it) }
            if (result != null)
                call.invoke(true)
            else
                call.invoke(false)
        }
    }


    private fun getCheatList(call: (Boolean) -> Unit) {
        RetrofitRequest.sendPostRequest<List<String>>("/setting/getCheatAppList", object : Subscriber<List<String>>() {
            override fun onResult(t: List<String>?) {
                remoteAppList = t
                if (remoteAppList == null) {
                    remoteAppList = ArrayList()
                }
                val result = localAppList!!.firstOrNull { remoteAppList!!.contains(it) }
                if (result != null)
                    call.invoke(true)
                else
                    call.invoke(false)
            }

            // On a failed request the callback gets false, the same as "not a cheat device".
            override fun onAfterFailure(resultCode: Int, msg: String?) {
                super.onAfterFailure(resultCode, msg)
                call.invoke(false)
            }
        })
    }


    private fun getLocalAppList() {
        val map = DeviceUtils.getAppList(BaseManager.getApplicationContext())
        // "a,b" becomes ["a", "b"]. An entry with no commas gives a one-item list.
        localAppList = map?.get("appPackage")?.split(",")?.toList()
    }


}
