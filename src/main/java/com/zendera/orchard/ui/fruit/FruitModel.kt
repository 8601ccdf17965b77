/*
 * Fetches the fruit exchange init data with one GET request and publishes the result through a
 * lazily created LiveData that observers watch.
 */
package com.zendera.orchard.ui.fruit

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zendera.module_base.retrofit.RetrofitRequest
import com.zendera.module_base.retrofit.Subscriber

class FruitModel() : ViewModel() {
    val fruitInfoLiveData: MutableLiveData<FruitInfo> by lazy { MutableLiveData<FruitInfo>() }
    fun getFruitInfo() {
        RetrofitRequest.sendGetRequest("/guoyuan/fruit/exchange/init", null, object : Subscriber<FruitInfo>() {
            // Failure posts null, as does a null result in onResult, so observers cannot tell the
            // two apart.
            override fun onAfterFailure(resultCode: Int, msg: String?) {
                fruitInfoLiveData.postValue(null)
            }

            override fun onResult(t: FruitInfo?) {
                fruitInfoLiveData.postValue(t)
            }
        })
    }
}
