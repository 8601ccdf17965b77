/*
 * Fetches check-in info with a GET request and publishes it through clockData, which the check-in
 * screen observes.
 */
package com.zendera.orchard.ui.clock

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zendera.module_base.retrofit.RetrofitRequest
import com.zendera.module_base.retrofit.Subscriber

class ClockModel : ViewModel() {
    val clockData by lazy { MutableLiveData<ClockInfoVo?>() }

    fun getClockInfo() {
        RetrofitRequest.sendGetRequest(
            "/guoyuan/redpacket/select/redpacket",
            null,
            object : Subscriber<ClockInfoVo>() {
                override fun onResult(t: ClockInfoVo?) {
                    clockData.postValue(t)
                }

                override fun onAfterFailure(resultCode: Int, msg: String?) {
                    // Failures post null rather than nothing, so clockData holds null after a
                    // failed request.
                    clockData.postValue(null)
                }
            })
    }
}
