/*
 * Wallet ViewModel that sends each wallet request through RetrofitRequest and publishes the reply
 * to a LiveData of its own, which screens get from the matching getter and observe. Each request
 * method builds a parameter map, sends it, and posts the outcome from its Subscriber callback with
 * postValue. postValue is used rather than setValue, so the callback thread does not matter.
 * Getters only return the holders, except getPayRollList, which also starts a fetch. Results
 * arrive later, so observers must be attached before or soon after the request. Both binding calls
 * use the same endpoint and differ only in the fields they send.
 */
package com.zendera.orchard.ui.wallet

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.zendera.module_base.retrofit.RetrofitRequest
import com.zendera.module_base.retrofit.Subscriber
import com.zendera.orchard.ui.wallet.vo.SubmitForwardOkVo
import com.zendera.orchard.ui.wallet.vo.WalletAccountVo
import com.zendera.orchard.ui.wallet.vo.WalletGoldItemVo

import java.util.HashMap

class WalletModel : ViewModel() {


    //<editor-fold desc="提现余额">
    val walletAccountVo: MutableLiveData<WalletAccountVo> by lazy {
        MutableLiveData<WalletAccountVo>()
    }

    fun getWalletInfo(): MutableLiveData<WalletAccountVo> {
        return walletAccountVo
    }
    //</editor-fold>

    //<editor-fold desc="提现">
    private val payRollList: MutableLiveData<List<WalletGoldItemVo>> by lazy {
        MutableLiveData<List<WalletGoldItemVo>>()
    }

    private val canWithDraw: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    private val withDraw: MutableLiveData<SubmitForwardOkVo> by lazy {
        MutableLiveData<SubmitForwardOkVo>()
    }

    private val bindWxLiveData: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }
    //</editor-fold>


    fun getPayRollList(pageSize: Int, pageNum: Int): MutableLiveData<List<WalletGoldItemVo>> {
        // The request is only started here, and the holder is returned at once. Until the callback
        // posts, observers see nothing new, or the page posted before.
        getPayRoll(pageSize, pageNum)
        return payRollList
    }

    fun canWithDraw(): MutableLiveData<Boolean> {
        return canWithDraw
    }

    fun withDraw(): MutableLiveData<SubmitForwardOkVo> {
        return withDraw
    }

    fun bindWxLiveData(): MutableLiveData<String> {
        return bindWxLiveData
    }

    fun postWithDraw(id: Int, withdraw_id: Int) {
        var map: MutableMap<String, Any?> = HashMap()
        map["withdraw_id"] = withdraw_id
        map["id"] = id
        RetrofitRequest.sendPostRequest("/home/data/v1/add/withdraw/rmb/new",
                map,
                object : Subscriber<SubmitForwardOkVo>() {
                    override fun onResult(t: SubmitForwardOkVo?) {
                        // A null body is posted as it comes, so observers must treat null as
                        // failure as well.
                        withDraw.postValue(t)
                    }

                    override fun onAfterFailure(result: Int, msg: String?) {
                        // Failure posts null, the same signal observers get from an empty reply.
                        withDraw.postValue(null)
                    }
                }
        )
    }

    //<editor-fold desc="获取钱包信息">
    fun loadWalletInfo() {
        RetrofitRequest.sendPostRequest("/home/data/v1/user/withdraw/page",
                null,
                object : Subscriber<WalletAccountVo>() {
                    override fun onResult(t: WalletAccountVo?) {
                        walletAccountVo.postValue(t)
                    }
                }
        )
    }
    //</editor-fold>

    //<editor-fold desc="获取记录">
    fun getPayRoll(pageSize: Int, pageNum: Int) {
        var map: MutableMap<String, Any?> = HashMap()
        // type is fixed at 1 for this record query. Paging values go through unchanged, named
        // page_size and page_no.
        map["type"] = 1
        map["page_size"] = pageSize
        map["page_no"] = pageNum
        RetrofitRequest.sendGetRequest("/home/data/v1/get/user/payroll",
                map,
                object : Subscriber<List<WalletGoldItemVo>>() {
                    override fun onResult(t: List<WalletGoldItemVo>?) {
                        payRollList.postValue(t)
                    }

                    override fun onAfterFailure(result: Int, msg: String?) {
                        payRollList.postValue(null)
                    }

                }
        )
    }
    //</editor-fold>

    //<editor-fold desc="是否可提现">

    fun postCanWithDraw(selectedMoney: String) {
        var map: MutableMap<String, Any?> = HashMap()
        map["rmb"] = selectedMoney
        RetrofitRequest.sendPostRequest("/home/data/v1/user/withdraw/count",
                map,
                object : Subscriber<Boolean>() {
                    override fun onResult(t: Boolean?) {
                        // A null reply becomes false, so observers of canWithDraw get a non-null
                        // Boolean from every reply. No failure handler is overridden here, so
                        // nothing is posted when the request fails.
                        if (t == null) {
                            canWithDraw.postValue(false)
                        } else {
                            canWithDraw.postValue(t)
                        }
                    }
                }
        )
    }
    //</editor-fold>

    //<editor-fold desc="绑定微信">
    fun postBindWx(account: String) {
        var map: MutableMap<String, Any?> = HashMap()
        map["account"] = account
        // type 2 on the shared binding endpoint. bindForwardInfo takes its type from the caller
        // instead.
        map["type"] = 2
        RetrofitRequest.sendPostRequest("/home/data/v1/binding/idCardOrOpenId",
                map,
                object : Subscriber<Any>() {
                    override fun onResult(t: Any?) {
                        // Any non-null body counts as success. The value posted is the account the
                        // caller sent, not the reply, so observers can show which account was
                        // bound. null means failure.
                        if (t != null) {
                            bindWxLiveData.postValue(account)
                        } else {
                            bindWxLiveData.postValue(null)
                        }
                    }

                    override fun onAfterFailure(result: Int, msg: String?) {
                        bindWxLiveData.postValue(null)
                    }
                }
        )
    }
    //</editor-fold>

    //<editor-fold desc="绑定">
    val bindForwardInfo: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }

    fun bindForwardInfo(username: String, idcard: String, type: Int) {
        var map: MutableMap<String, Any?> = HashMap()
        map["username"] = username
        map["idcard"] = idcard
        map["type"] = type
        RetrofitRequest.sendPostRequest("/home/data/v1/binding/idCardOrOpenId",
                map,
                object : Subscriber<String>() {
                    override fun onResult(t: String?) {
                        bindForwardInfo.postValue(t)
                    }

                    override fun onAfterFailure(resultCode: Int, msg: String?) {
                        // This is the only failure handler here that calls super first, so the
                        // base Subscriber handling runs before null is posted.
                        super.onAfterFailure(resultCode, msg)
                        bindForwardInfo.postValue(null)
                    }
                }
        )
    }

    //</editor-fold>
}
