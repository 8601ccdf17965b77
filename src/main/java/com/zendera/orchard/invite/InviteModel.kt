/*
 * Fetches four sets of invite data with GET requests through RetrofitRequest. Each set is
 * published on its own LiveData, which screens observe. Every method returns at once, and its
 * Subscriber callback delivers the result with postValue, which works from any thread. On failure
 * every method posts null, so observers must handle null. The wallet, withdrawal and benefit
 * requests also show the failure message as a toast.
 */
package com.zendera.orchard.invite

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zendera.module_base.retrofit.RetrofitRequest
import com.zendera.module_base.retrofit.Subscriber
import com.zendera.module_base.utils.ToastUtils
import com.zendera.orchard.invite.vo.BenefitVo
import com.zendera.orchard.invite.vo.InvitePageInfo
import com.zendera.orchard.invite.vo.InviteWalletPageInfo
import com.zendera.orchard.invite.vo.WithDrawRewordVo
import java.util.HashMap

class InviteModel : ViewModel() {
    /**
     * Each LiveData is created lazily on first access and starts with no value, so an observer
     * sees nothing until a request finishes.
     */
    val invitePagerInfo: MutableLiveData<InvitePageInfo> by lazy {
        MutableLiveData<InvitePageInfo>()
    }
    val inviteWalletPageInfo: MutableLiveData<InviteWalletPageInfo> by lazy {
        MutableLiveData<InviteWalletPageInfo>()
    }
    val withDrawList: MutableLiveData<List<WithDrawRewordVo>> by lazy {
        MutableLiveData<List<WithDrawRewordVo>>()
    }

    val benefitList: MutableLiveData<List<BenefitVo>> by lazy {

        MutableLiveData<List<BenefitVo>>()

    }


     fun getInvitePageInfo() {
       RetrofitRequest.sendGetRequest("/guoyuan/invite/friendsPage",null,object : Subscriber<InvitePageInfo>()
       {
           override fun onResult(t: InvitePageInfo?) {
               invitePagerInfo.postValue(t)
           }

           // Unlike the other three requests, a failure here posts null without showing a toast.
           override fun onAfterFailure(resultCode: Int, msg: String?) {
               invitePagerInfo.postValue(null)
           }

       })

    }

    fun getInviteWalletPageInfo(){
        RetrofitRequest.sendGetRequest("/guoyuan/invite/friendsWithdrawalPage",null,object :Subscriber<InviteWalletPageInfo>()
        {
            override fun onResult(t: InviteWalletPageInfo?) {
                inviteWalletPageInfo.postValue(t)
            }

            override fun onAfterFailure(resultCode: Int, msg: String?) {
                ToastUtils.show(msg)
                inviteWalletPageInfo.postValue(null)
            }

        })
    }

    /**
     * The paging values are passed as the request's parameter map, for example pageSize 10 and
     * pageNum 2. Each call replaces withDrawList's value rather than adding to it, so observers
     * only receive the latest page.
     */
    fun getWithDrawList(pageSize: Int, pageNum: Int) {
        val map = HashMap<String, Any?>()
        map["pageSize"] = pageSize
        map["pageNum"] = pageNum
        RetrofitRequest.sendGetRequest("/guoyuan/invite/withdrawalList",map,object : Subscriber<List<WithDrawRewordVo>>(){
            override fun onResult(t: List<WithDrawRewordVo>?) {
            withDrawList.postValue(t)
            }

            override fun onAfterFailure(resultCode: Int, msg: String?) {
                withDrawList.postValue(null)
                ToastUtils.show(msg)
            }

        })
    }
    /**
     * InviteBenefitActivity observes this result, and the null posted on failure makes it show its
     * empty image.
     */
    fun getBenefitList(){
        RetrofitRequest.sendGetRequest("/guoyuan/payTribute/yield/detail",null,object :Subscriber<List<BenefitVo>>()
        {
            override fun onResult(t: List<BenefitVo>?) {
                benefitList.postValue(t)
            }

            override fun onAfterFailure(resultCode: Int, msg: String?) {

                benefitList.postValue(null)
                ToastUtils.show(msg)
            }
        })
    }




}
