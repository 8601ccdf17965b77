/*
 * Shows the user's apple count and a two-column grid of redeemable items, loaded through
 * FruitModel and observed as LiveData, and sends exchange, withdraw, address and record requests
 * through RetrofitRequest. Data flows from fruitModel.getFruitInfo() into fruitInfoLiveData, whose
 * observer builds one list of clock-in rewards followed by products and hands it to FruitAdapter.
 * The adapter's exchange buttons call back into exChangeFruit, and a successful cash result
 * re-fetches the info so the grid refreshes. Dialogs shown from here call saveAddress and
 * withDrawFruit. A pulsing guide hand on the first cell runs as an endless AnimatorSet that the
 * adapter keeps and onDestroy stops.
 */
package com.zendera.orchard.ui.fruit

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zendera.module_base.BusManager
import com.zendera.module_base.base.BaseActivity
import com.zendera.module_base.retrofit.RetrofitRequest
import com.zendera.module_base.retrofit.Subscriber
import com.zendera.module_base.utils.AnimUtils
import com.zendera.module_base.utils.CommonSharedUtils
import com.zendera.module_base.utils.MultiChannelSharedUtil
import com.zendera.module_base.utils.ToastUtils
import com.zendera.module_base.utils.glide.GlideLoadUtils
import com.zendera.orchard.GameApplication
import com.zendera.orchard.R
import com.zendera.orchard.login.ui.signin.HongbaoRewardDialog
import com.zendera.orchard.manager.InterstitialAdUtils
import com.zendera.orchard.ui.clock.ClockInActivity
import com.zendera.orchard.view.dialog.ExChangeDialog
import com.zendera.orchard.view.dialog.FruitRecordDialog

/**
 * 果实兑换
 */
class FruitActivity : BaseActivity() {

    /**
     * Scoped to this activity by ViewModelProvider, so the same FruitModel survives for the
     * observer registered in initListener and for the refresh calls after an exchange.
     */
    val fruitModel: FruitModel by lazy {
        ViewModelProvider(this).get(FruitModel::class.java)
    }
    /**
     * Stays null until the first non-null emission of fruitInfoLiveData, which creates it and
     * attaches it to the RecyclerView.
     */
    var fruitAdapter: FruitAdapter? = null
    /**
     * Read from MultiChannelSharedUtil in initListener (default true) and passed once to the
     * adapter; onDestroy stores false, so the guide hand shows only until this screen has been
     * closed once.
     */
    var isFirstOpen: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.exchange_store_layout)
        initTitleBar()
        initListener()
        loadData()
        // The stored flag defaults to true, so the very first visit only clears it and later
        // visits show an interstitial ad each time onCreate runs.
        if (!CommonSharedUtils.getBoolean(applicationContext, "key_user_first_open", true)) {
            InterstitialAdUtils.showInterstitialAd(this@FruitActivity)
        } else {
            CommonSharedUtils.putBoolean(applicationContext, "key_user_first_open", false)
        }
    }

    override fun initTitleBar() {
        val immersionBar = immersionBar
        immersionBar?.apply {
            statusBarDarkFont(true)
            fullScreen(true)
            navigationBarColor(R.color.transparent)
            init()
        }
    }

    override fun loadData() {
        // The observer in initListener dismisses this loading dialog on every emission, including
        // a null one.
        showLoadDialog("", true)
        fruitModel.getFruitInfo()
    }

    override fun initListener() {
        // Must run before loadData in onCreate, because the observer reads isFirstOpen when it
        // builds the adapter.
        isFirstOpen = MultiChannelSharedUtil.getParam(this, "FruitActivity_Open", true) as Boolean
        findViewById<RelativeLayout>(R.id.rl_back).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.iv_address).setOnClickListener { openAddressDialog() }
        findViewById<ImageView>(R.id.iv_ex_record).setOnClickListener { getExchangeRecord() }
        findViewById<ImageView>(R.id.play_show).setOnClickListener { startActivity(Intent(this@FruitActivity, PlayerShowActivity::class.java)) }

        // Clock-in rewards always come before products: with 2 clock-in entries and 3 products the
        // grid gets 5 cells, positions 0 and 1 being clock-in rewards. A null result leaves the
        // existing grid and apple count unchanged.
        fruitModel.fruitInfoLiveData.observe(this, {
            dismissLoadDialog()
            if (it != null) {
                findViewById<TextView>(R.id.tv_apple_num).text = it.apple.toString()
                val arr = ArrayList<Any>()
                if (it.clockInList != null && it.clockInList.isNotEmpty())
                    arr.addAll(it.clockInList)
                if (it.proList != null && it.proList.isNotEmpty())
                    arr.addAll(it.proList)
                // The layout manager and adapter are set only once; later fruitInfoLiveData emissions
                // reuse the adapter and swap its list.
                if (fruitAdapter == null) {
                    findViewById<RecyclerView>(R.id.recyclerview).layoutManager = GridLayoutManager(this, 2)
                    // The apple count and first-open flag are fixed in the adapter here; update()
                    // later replaces only the item list.
                    fruitAdapter = FruitAdapter(this, arr, it.apple, isFirstOpen)
                    findViewById<RecyclerView>(R.id.recyclerview).adapter = fruitAdapter
                } else
                    fruitAdapter!!.update(arr)
            }
        })
    }

    private fun openAddressDialog() {
        // The response is handled by AddressSubscriber, which is given this activity.
        RetrofitRequest.sendGetRequest("/guoyuan/fruit/select/address", null, AddressSubscriber(this))
    }

    /**
     * Public so other code can submit an address map; the loading dialog is dismissed on both
     * success and failure, and a failure also shows the server message.
     */
    fun saveAddress(map: HashMap<String, Any?>) {
        showLoadDialog("", false)
        RetrofitRequest.sendPostRequest("/guoyuan/fruit/update/address", map, object : Subscriber<Any>() {
            override fun onResult(t: Any?) {
                dismissLoadDialog()
            }

            override fun onAfterFailure(resultCode: Int, msg: String?) {
                dismissLoadDialog()
                ToastUtils.show(msg)
            }
        })
    }

    private fun getExchangeRecord() {
        // The record dialog opens either way; on failure it receives null instead of a list.
        RetrofitRequest.sendGetRequest("/guoyuan/fruit/exchange/record", null, object : Subscriber<List<FruitRecordVo>?>() {
            override fun onResult(t: List<FruitRecordVo>?) {
                FruitRecordDialog(this@FruitActivity, t).show()
            }

            override fun onAfterFailure(resultCode: Int, msg: String?) {
                FruitRecordDialog(this@FruitActivity, null).show()
            }
        })
    }

    /**
     * Called from the adapter's exchange button only for clock-in items that pass the apple check.
     * A type 1 result shows the cash reward, signals BusManager and re-fetches the fruit info so
     * the observer refreshes the grid. A type 2 result opens ExChangeDialog with the same taskId.
     * Any other type or a null result does nothing.
     */
    fun exChangeFruit(taskId: String) {
        val map = HashMap<String, Any?>()
        map["taskId"] = taskId
        RetrofitRequest.sendGetRequest("/guoyuan/fruit/click/exchange", map, object : Subscriber<ExChangeResultVo?>() {
            override fun onResult(t: ExChangeResultVo?) {
                if (t != null) {
                    if (t.type == 1) {
                        HongbaoRewardDialog(this@FruitActivity, t.rmb, false).show()
                        BusManager.refreshGame()
                        fruitModel.getFruitInfo()
                    } else if (t.type == 2) {
                        ExChangeDialog(this@FruitActivity, taskId, t).show()
                    }
                }
            }

            override fun onAfterFailure(resultCode: Int, msg: String?) {
                ToastUtils.showCenterToastShort(msg)
            }
        })
    }

    /**
     * Unlike exChangeFruit, only a type 1 result is acted on. Any other result just closes the
     * loading dialog.
     */
    fun withDrawFruit(taskId: String) {
        showLoadDialog("", true)
        val map = HashMap<String, Any?>()
        map["taskId"] = taskId
        RetrofitRequest.sendGetRequest("/guoyuan/fruit/continue/withdraw", map, object : Subscriber<ExChangeResultVo?>() {
            override fun onResult(t: ExChangeResultVo?) {
                dismissLoadDialog()
                if (t != null) {
                    if (t.type == 1) {
                        HongbaoRewardDialog(this@FruitActivity, t.rmb, false).show()
                        BusManager.refreshGame()
                        fruitModel.getFruitInfo()
                    }
                }
            }

            override fun onAfterFailure(resultCode: Int, msg: String?) {
                dismissLoadDialog()
                ToastUtils.showCenterToastShort(msg)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Listeners are removed before cancel because cancelling an AnimatorSet also fires
        // onAnimationEnd, which HandAnimatorListener would answer by starting the animation again.
        fruitAdapter?.handSet?.run { removeAllListeners(); cancel() }
        //存储未打开
        MultiChannelSharedUtil.setParam(GameApplication.getApplication(), "FruitActivity_Open", false)
    }

    /**
     * Binds a mixed list of FruitInfo.ClockInListBean and FruitInfo.ProListBean items to
     * FruitHolder cells and routes exchange clicks back to the owning activity.
     */
    class FruitAdapter(private var mActivity: FruitActivity, private var dataList: ArrayList<Any>, private val myAppleCount: Int, private var isFirstOpen: Boolean) : RecyclerView.Adapter<FruitHolder>() {
        /** The guide hand's endless animation; a new bind of position 0 or the screen's end stops it */
        var handSet: AnimatorSet? = null

        /**
         * Replaces the whole list and redraws every cell, which also rebinds position 0 and so
         * restarts the guide animation.
         */
        fun update(dataList: ArrayList<Any>) {
            this.dataList = dataList
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FruitHolder {
            val view = LayoutInflater.from(mActivity).inflate(R.layout.ex_sotre_list_item_layout, parent, false)
            return FruitHolder(view)
        }

        override fun onBindViewHolder(holder: FruitHolder, position: Int) {
            val item = dataList[position]
            var appCount = 0
            var taskId: String? = null
            // Any earlier set is stopped first, because each rebind of position 0 builds a new
            // endless set and old ones would otherwise keep looping on recycled views.
            if (isFirstOpen && position == 0) {
                holder.iv_hand.visibility = View.VISIBLE
                holder.hand_light.visibility = View.VISIBLE
                handSet?.run { removeAllListeners(); cancel() }
                val set = AnimatorSet()
                handSet = set
                // All seven animators start together as one set, and HandAnimatorListener restarts
                // the set whenever it ends, so the pulse repeats.
                set.play(AnimUtils.scaleX(holder.iv_hand, 1.2f, 0.8f, 500, 0))
                        .with(AnimUtils.scaleY(holder.iv_hand, 1.2f, 0.8f, 500, 0))
                        .with(AnimUtils.scaleX(holder.hand_light, 0f, 1.8f, 800, 300))
                        .with(AnimUtils.scaleY(holder.hand_light, 0f, 1.8f, 800, 300))
                        .with(AnimUtils.alpha(holder.hand_light, 1f, 0f, 800, 400))
                        .with(AnimUtils.scaleX(holder.iv_hand, 0.8f, 1.2f, 500, 600))
                        .with(AnimUtils.scaleY(holder.iv_hand, 0.8f, 1.2f, 500, 600))
                set.addListener(HandAnimatorListener())
                set.start()
            } else {
                // Recycled holders may have shown the hand at position 0, so every other position
                // must hide it explicitly.
                holder.iv_hand.visibility = View.GONE
                holder.hand_light.visibility = View.GONE
            }
            if (item is FruitInfo.ClockInListBean) {
                holder.tv_apple_num.text = String.format("*%s", item.appleNum)
                holder.tv_title.text = item.name
                // Longer titles get smaller text: a 5-character name uses 16sp, a 7-character name
                // 14sp, and 8 or more characters 12sp.
                if (item.name.length < 6) {
                    holder.tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                } else if (item.name.length < 8) {
                    holder.tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                } else {
                    holder.tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                }
                val desc = item.desc
                if (desc != null) {
                    // Turns the two-character backslash-n sequence in the server text into a real
                    // line break.
                    holder.tv_desc.text = desc.replace("\\n", "\n")
                } else {
                    holder.tv_desc.text = ""
                }
                val tag = item.tag
                if (tag != null) {
                    holder.tv_tag.visibility = View.VISIBLE
                    holder.tv_tag.text = tag
                } else {
                    holder.tv_tag.visibility = View.GONE
                }
                holder.tv_out_cash.visibility = View.VISIBLE
                holder.tv_out_cash.text = String.format("%s元", item.rmb)
                GlideLoadUtils.getInstance().glideLoadImg(mActivity, R.mipmap.money_img, holder.iv_fruit_img)
                // appCount and taskId are captured for this bind only and read later by the
                // exchange button's click lambda.
                appCount = item.appleNum
                taskId = item.id.toString()
                holder.tv_go_sin.visibility = View.VISIBLE
                holder.tv_go_sin.setOnClickListener { mActivity.startActivity(Intent(mActivity, ClockInActivity::class.java)) }
            } else if (item is FruitInfo.ProListBean) {
                holder.tv_apple_num.text = String.format("*%s", item.appleNum)
                holder.tv_title.text = item.name
                holder.tv_go_sin.visibility = View.GONE

                val desc = item.desc
                if (desc != null) {
                    holder.tv_desc.text = desc.replace("\\n", "\n")
                } else {
                    holder.tv_desc.text = ""
                }
                holder.tv_tag.visibility = View.GONE//标签
                holder.tv_out_cash.visibility = View.GONE//出金
                GlideLoadUtils.getInstance().glideLoadAll(mActivity, item.image, holder.iv_fruit_img)
                appCount = item.appleNum
                taskId = item.id.toString()
            }
            // Tapping the hand or its halo behaves exactly like tapping the exchange button.
            holder.hand_light.setOnClickListener(HandLightClickListener(holder))
            holder.iv_hand.setOnClickListener(HandClickListener(holder))
            // The apple check comes first: an item needing 50 apples when the user has 30 shows
            // the shortage toast. Products that pass it only show a stock toast, so only clock-in
            // items reach exChangeFruit. An item of neither type leaves taskId null and does
            // nothing.
            holder.iv_exchange_btn.setOnClickListener {
                if (appCount > myAppleCount)
                    ToastUtils.showCenterToastShort("果子数量不足，快去浇水吧")
                else if (item is FruitInfo.ProListBean) {
                    ToastUtils.showCenterToastShort("库存不足，补货中……")
                } else
                    taskId?.let { id -> mActivity.exChangeFruit(id) }
            }
        }

        override fun getItemCount(): Int {
            return dataList.size
        }
    }

    /**
     * Looks up every child view once per inflated cell so that binds reuse the references.
     */
    class FruitHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_out_cash: TextView = view.findViewById(R.id.tv_out_cash)//出金
        val tv_tag: TextView = view.findViewById(R.id.tv_tag) //标签
        val tv_title: TextView = view.findViewById(R.id.tv_title) //名称
        val tv_desc: TextView = view.findViewById(R.id.tv_desc)
        val tv_go_sin: LinearLayout = view.findViewById(R.id.tv_go_sin)//去签到
        val tv_apple_num: TextView = view.findViewById(R.id.tv_apple_num)
        val iv_exchange_btn: ImageView = view.findViewById(R.id.iv_exchange_btn)
        val iv_fruit_img: ImageView = view.findViewById(R.id.iv_fruit_img)
        val hand_light: ImageView = view.findViewById(R.id.hand_light)//手指引导光环
        val iv_hand: ImageView = view.findViewById(R.id.iv_hand) //手指
    }

    /** 手指引导动画播完后重播 */
    class HandAnimatorListener : AnimatorListenerAdapter() {
        /**
         * Restarting on end makes the set loop until its listeners are removed and it is
         * cancelled.
         */
        override fun onAnimationEnd(animation: Animator) {
            animation.start()
        }
    }

    /** 点手指光环等于点兑换按钮 */
    class HandLightClickListener(private val holder: FruitHolder) : View.OnClickListener {
        /**
         * performClick runs whatever listener the current bind set on the exchange button, so the
         * forwarded tap always uses that cell's latest item.
         */
        override fun onClick(v: View?) {
            holder.iv_exchange_btn.performClick()
        }
    }

    /** 点手指等于点兑换按钮 */
    class HandClickListener(private val holder: FruitHolder) : View.OnClickListener {
        override fun onClick(v: View?) {
            holder.iv_exchange_btn.performClick()
        }
    }

}
