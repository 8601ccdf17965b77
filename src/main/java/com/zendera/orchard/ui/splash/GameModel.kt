/*
 * Holds two network calls as companion functions that use no state of the ViewModel, so callers
 * need no instance. getFirstReward posts a grade id and reports the outcome only through its
 * callback. updateClipContent posts a click value and only logs the result.
 */
package com.zendera.orchard.ui.splash

import androidx.lifecycle.ViewModel

import com.zendera.module_base.retrofit.RetrofitRequest
import com.zendera.module_base.retrofit.Subscriber
import com.zendera.module_base.utils.PLog

import java.util.HashMap

class GameModel :ViewModel(){
    companion object {
        /**
         * The callback receives ("ok", true) on success and ("failed", false) on failure. It
         * receives nothing else, not even the response body or the failure message.
         */
        fun getFirstReward(gradeId: String, successCall: (String, Boolean) -> Unit) {
            val map = HashMap<String, Any?>()
            map["gradeId"] = gradeId
            RetrofitRequest.sendPostRequest(
                "/guoyuan/plant/received/first/harvest/reward",
                map,
                object : Subscriber<Any>() {
                    override fun onResult(t: Any?) {
                        successCall("ok", true)
                    }
                    override fun onAfterFailure(resultCode: Int, msg: String?) {
                        // The base failure handling runs first, and only then does the caller hear
                        // of the failure.
                        super.onAfterFailure(resultCode, msg)
                        successCall("failed", false)
                    }
                })
        }

        /**
         * Fire-and-forget: there is no callback, so callers cannot tell whether the report
         * arrived.
         */
        fun updateClipContent(utmClick: String) {
            val map = HashMap<String, Any?>()
            map["utmClick"] = utmClick
            RetrofitRequest.sendPostRequest(
                "/hdt/info/reportHdtInfo",
                map,
                object : Subscriber<Any>() {
                    override fun onResult(t: Any?) {
                        PLog.pi("上传推广粘贴板内容 -- 互动推 ok " + t)
                    }

                    override fun onAfterFailure(resultCode: Int, msg: String?) {
                        // Runs the base failure handling and then logs the code and message;
                        // nothing is retried.
                        super.onAfterFailure(resultCode, msg)
                        PLog.pi("上传推广粘贴板内容 -- 互动推 fail $resultCode, $msg")

                    }
                })
        }
    }
}
