/*
 * Shows the wallet balance and a grid of withdrawal amount tiers, lets the user pick one and
 * submits a withdrawal through a WalletModel view model. loadData asks the model for wallet info;
 * the observer in registerModel stores it in walletAccountVo and calls bindData, which fills the
 * views, builds the grid adapter and clicks the first tier in code. A submit click runs withDraw's
 * local checks and then asks the model whether the amount is allowed. That answer's observer
 * either plays a reward video first or posts the withdrawal, and the success observer opens the
 * result screen and closes this one. The selection fields (selectedID, selectedMoney,
 * isFullProgress, redirectUrl) are written by the grid click handler and read by withDraw and the
 * observers.
 */
package com.zendera.orchard.ui.wallet

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.gyf.immersionbar.ImmersionBar
import com.zendera.module_base.base.BaseActivity
import com.zendera.module_base.burypoint.BuryingPointConstantUtils
import com.zendera.module_base.burypoint.BusyPointButtonViewQuery
import com.zendera.module_base.burypoint.BusyPointForClickVo
import com.zendera.module_base.manager.ad.AppAdManger
import com.zendera.module_base.manager.ad.AppAdService
import com.zendera.module_base.third.listener.abs.OnGetRewardListener
import com.zendera.module_base.utils.LogUtils
import com.zendera.module_base.utils.ScreenUtils
import com.zendera.module_base.utils.SimpleRewardVideoAdUtils
import com.zendera.module_base.utils.StringUtils
import com.zendera.module_base.utils.ToastUtils
import com.zendera.module_base.view.CustomTitleView
import com.zendera.module_base.view.MyGridView
import com.zendera.orchard.jump.FunJumpUtils
import com.zendera.orchard.login.UserManager
import com.zendera.orchard.ui.wallet.adapter.WalletGridAdapter
import com.zendera.orchard.ui.wallet.vo.WalletAccountVo
import com.zendera.orchard.ui.wallet.vo.WalletForwardMoneyVo
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import java.io.Serializable
import java.text.DecimalFormat

class WalletForwardActivity : BaseActivity() {
    /**
     * Order matters here: initListener sets the WeChat label from the cached user before any
     * wallet data arrives, and registerModel attaches the observers after loadData has already
     * started the request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.zendera.orchard.R.layout.activity_wallet_forward)
        initTitleBar()
        loadData()
        initListener()
        registerModel()
    }

    override fun initTitleBar() {
        // Uses the base class's immersionBar when it is set, otherwise creates one for this
        // activity; the !! only asserts the result of that choice.
        val immersionBarUtilsRefactor = (this.immersionBar ?: ImmersionBar.with(this))!!
        immersionBarUtilsRefactor
            .statusBarColor(com.zendera.orchard.R.color.person_status_bar_color)
            .navigationBarColor(com.zendera.orchard.R.color.person_status_bar_color)
            .statusBarDarkFont(true)
            .navigationBarDarkIcon(true)
            .autoDarkModeEnable(true) //自动状态栏字体和导航栏图标变色，必须指定状态栏颜色和导航栏颜色才可以自动变色
            .autoStatusBarDarkModeEnable(true, 0.2f) //自动状态栏字体变色，必须指定状态栏颜色才可以自动变色
            .autoNavigationBarDarkModeEnable(true, 0.2f) //自动导航栏图标变色，必须指定导航栏颜色才可以自动变色
            .fitsSystemWindows(true) //解决状态栏和布局重叠问题，任选其一
            .init()
    }

    /**
     * needRefresh is cleared before requesting, so onResume reloads at most once per task visit
     * until the task button sets the flag again.
     */
    override fun loadData() {
        needRefresh = false
        loadAccountInfo()
    }

    /**
     * Reloads only after the task button has opened another screen, so progress is fresh on
     * return; ordinary resumes do not refetch.
     */
    override fun onResume() {
        super.onResume()
        if (needRefresh) {
            loadData()
        }
    }

    /**
     * The first access, in loadData during onCreate, binds the view model to this activity; later
     * accesses return the same instance.
     */
    private val walletModel by lazy {
        ViewModelProvider(this).get(WalletModel::class.java)
    }
    /**
     * Set to true only by the task button click and cleared by loadData.
     */
    private var needRefresh :Boolean = false
    override fun initListener() {
        // Opens the withdrawal history list with request code 1; onActivityResult reloads wallet
        // data for that code whatever the result.
        findViewById<CustomTitleView>(com.zendera.orchard.R.id.title_view).rightText.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                startActivityForResult(Intent(this@WalletForwardActivity,InviteWithDrawListActivity::class.java),1)
            }
        })
        //查看是否绑定微信
        val userInfo = UserManager.getUserInfo();
        // Any non-empty account counts as bound unless it is the literal text "null". The label
        // text set here also serves as the binding state, because withDraw compares it with the
        // unbind string.
        if (!TextUtils.isEmpty(userInfo?.account) && "null" != UserManager.getUserInfo()?.account) {
            //已经绑定
            findViewById<TextView>(com.zendera.orchard.R.id.get_forward_wechat_bind).text = getString(
                com.zendera.orchard.R.string.bind
            )
            findViewById<LinearLayout>(com.zendera.orchard.R.id.get_forward_wechat_layout).isClickable = false
        } else {
            findViewById<TextView>(com.zendera.orchard.R.id.get_forward_wechat_bind).text = getString(
                com.zendera.orchard.R.string.unbind
            )
            findViewById<LinearLayout>(com.zendera.orchard.R.id.get_forward_wechat_layout).isClickable = true
        }
        // The row's enabled state comes from initBtnState, based on is_withdraw_today.
        findViewById<LinearLayout>(com.zendera.orchard.R.id.ll_forward_submit).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                withDraw()
            }
        })
        findViewById<LinearLayout>(com.zendera.orchard.R.id.get_forward_wechat_layout).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                authorization()
            }
        })
        // bindData also calls this through performItemClick(null, 0, 0), so tier 0 is selected
        // after every load. parent and view are then null, which is why only position is used.
        findViewById<MyGridView>(com.zendera.orchard.R.id.forward_gridview).onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            val list = walletAccountVo.list
            // Clears isSelected at each index in both the account list and the adapter's list, so
            // the state is correct whether or not they hold the same objects; the adapter lookup
            // assumes both lists have the same length.
            if (null != list && list.size > 0) {
                for (i in list.indices) {
                    var item: WalletForwardMoneyVo = list.get(i)
                    item.isSelected = false
                    var vo: WalletForwardMoneyVo? = adapter?.getList()?.get(i)
                    vo?.isSelected = false
                }
                // Reset first and set again by one of the branches below, so a true value from the
                // previous tier never carries over.
                isFullProgress = false
                selectMoneyVo = list.get(position)
                // withDraw treats an empty or "0" value here as "can only be exchanged once" and
                // stops.
                canSelected = selectMoneyVo.is_withdraw
                val get = adapter?.getList()?.get(position)
                get?.isSelected = true
                selectMoneyVo.isSelected = true
                // selectedID stays -1 until the first selection, and withDraw rejects -1 as "no
                // amount chosen".
                selectedID = selectMoneyVo.id
                selectedMoney = selectMoneyVo.rmb
                redirectUrl = selectMoneyVo.redirectUrl
                // The task button is shown only when the tier carries a redirect URL; its click
                // opens that URL and sets needRefresh.
                if (TextUtils.isEmpty(redirectUrl)) {
                    findViewById<TextView>(com.zendera.orchard.R.id.get_forward_task_btn).visibility = View.GONE
                } else {
                    findViewById<TextView>(com.zendera.orchard.R.id.get_forward_task_btn).visibility = View.VISIBLE
                }
                // Records the chosen tier for analytics, using its amount as item name and its id
                // as item id.
                var busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo(BusyPointButtonViewQuery.Tixian.BTN_WALLET_SELECTED_MONEY, WalletForwardActivity::class.java)
                busyPointForClickVo.itemName = selectedMoney
                busyPointForClickVo.itemId = selectedID.toString()
                BuryingPointConstantUtils.buttonClick(this@WalletForwardActivity, busyPointForClickVo)
                //设置确定提现按钮
                findViewById<ImageView>(com.zendera.orchard.R.id.iv_forward_submit).visibility = if (selectMoneyVo.isAdVideo) View.VISIBLE else View.GONE
                adapter?.notifyDataSetChanged()
                // identityType "0" makes withDraw check for an ID card and possibly open
                // BindPaymentActivity before posting.
                isRequireIdcard = selectMoneyVo.identityType == "0"
                // The rules panel only appears when the selected amount passes the balance
                // comparison and the tier has a remark. Otherwise it is hidden and isFullProgress
                // is set to true, as no task applies. The balance check in withDraw still runs
                // before the progress check.
                if (!StringUtils.compareStringNumber(selectedMoney, balance) && !StringUtils.isEmpty(selectMoneyVo.remark)) {
                    //说明需要做任务的提现
                    findViewById<LinearLayout>(com.zendera.orchard.R.id.get_forward_rules_ly).visibility = View.VISIBLE
                    // Without taskTypes the gold label, bar and description are hidden, but
                    // isFullProgress is still computed from the gold values below.
                    findViewById<TextView>(com.zendera.orchard.R.id.get_forward_money_tips).setText(selectMoneyVo.remark)
                    if (TextUtils.isEmpty(selectMoneyVo.taskTypes)) {
                        findViewById<TextView>(com.zendera.orchard.R.id.get_forward_task_gold).visibility = View.GONE
                        findViewById<ProgressBar>(com.zendera.orchard.R.id.get_forward_progress_bar).visibility = View.GONE
                        findViewById<TextView>(com.zendera.orchard.R.id.get_forward_task_desc).visibility = View.GONE
                    } else {
                        adIds = selectMoneyVo.adIds
                        findViewById<TextView>(com.zendera.orchard.R.id.get_forward_task_gold).visibility = View.VISIBLE
                        findViewById<ProgressBar>(com.zendera.orchard.R.id.get_forward_progress_bar).visibility = View.VISIBLE
                        findViewById<TextView>(com.zendera.orchard.R.id.get_forward_task_desc).visibility = View.VISIBLE
                    }
                    // With isProgress set, progress equals the target, so the bar is full and
                    // withdrawal is allowed. Otherwise progress comes from allGold: a target of
                    // 500 with allGold 320 gives 320 of 500 and blocks withdrawal. A target of 0
                    // counts as full for any non-negative progress.
                    val allGold = selectMoneyVo.taskGold
                    val progress = if (selectMoneyVo.isProgress) allGold else selectMoneyVo.allGold
                    val getProgress = findViewById<ProgressBar>(com.zendera.orchard.R.id.get_forward_progress_bar)
                    getProgress.max = allGold
                    getProgress.progress = progress
                    isFullProgress = progress >= allGold
                    // Leaves before measuring and laying out views if the activity is closing;
                    // isFullProgress is already set by then.
                    if (isFinishing) return@OnItemClickListener
                    findViewById<TextView>(com.zendera.orchard.R.id.get_forward_task_gold).text = progress.toString()
                    // Reserves 60dp for the task button only when it is visible, so the label
                    // spans the same width as the bar beside it.
                    val rightMargin = if (TextUtils.isEmpty(redirectUrl)) 0 else ScreenUtils.dip2px(this@WalletForwardActivity, 60f)
                    val progressWidth = findViewById<MyGridView>(com.zendera.orchard.R.id.forward_gridview).measuredWidth - rightMargin
                    val textWidth = findViewById<TextView>(com.zendera.orchard.R.id.get_forward_task_gold).paint.measureText(findViewById<TextView>(com.zendera.orchard.R.id.get_forward_task_gold).text.toString())
                    var percent = 0f
                    var maxPercent = 1f
                    // DecimalFormat rounds the ratio to at most three fraction digits before it is
                    // parsed back; a parse failure or a zero target gives 0. Example: 320 / 500
                    // gives 0.64.
                    percent = if (allGold != 0) {
                        try {
                            DecimalFormat().format(progress * 1f / allGold).toFloat()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            0f
                        }
                    } else {
                        0f
                    }
                    // Clamps the fraction to 0..1 and the x position to the bar width, so the
                    // label never moves outside the bar.
                    if (percent > 1) percent = maxPercent
                    if (percent < 0) percent = 0f
                    var xPos = progressWidth * percent
                    if (xPos > progressWidth) xPos = progressWidth.toFloat()
                    if (xPos < 0) xPos = 0f
                    // The padding puts the label's right edge at the fill point. Example: width
                    // 900, fraction 0.64 gives xPos 576; with a 30px text, the padding is 546.
                    // When the fill is narrower than the text, padding 0 keeps the label at the
                    // start.
                    var left = if (xPos <= textWidth) {
                        0f;
                    } else {
                        xPos - textWidth;
                    }
                    // Within 3px of the right end the label shifts 3px further left. Example:
                    // width 900 and xPos 899 with a 30px text gives padding 866.
                    if (xPos > textWidth && (progressWidth - xPos) <= 3) left -= 3
                    val layoutParams = findViewById<TextView>(com.zendera.orchard.R.id.get_forward_task_gold).layoutParams as LinearLayout.LayoutParams
                    // The label is given the bar's width so that its left padding is measured on
                    // the same scale as xPos.
                    layoutParams.width = progressWidth
                    findViewById<TextView>(com.zendera.orchard.R.id.get_forward_task_gold).layoutParams = layoutParams
                    findViewById<TextView>(com.zendera.orchard.R.id.get_forward_task_gold).text = progress.toString()
                    findViewById<TextView>(com.zendera.orchard.R.id.get_forward_task_gold).setPadding(left.toInt(), 0, 0, 0)
                    // Zero progress uses one colour and any other value uses the second.
                    if (progress == 0) {
                        findViewById<TextView>(com.zendera.orchard.R.id.get_forward_task_gold).setTextColor(ContextCompat.getColor(this@WalletForwardActivity, com.zendera.orchard.R.color.c_caca))
                    } else {
                        findViewById<TextView>(com.zendera.orchard.R.id.get_forward_task_gold).setTextColor(ContextCompat.getColor(this@WalletForwardActivity, com.zendera.orchard.R.color.c_fa2a))
                    }
                    findViewById<TextView>(com.zendera.orchard.R.id.get_forward_task_desc).text = selectMoneyVo.continueDocument
                } else {
                    isFullProgress = true
                    findViewById<LinearLayout>(com.zendera.orchard.R.id.get_forward_rules_ly).visibility = View.GONE
                }
            }
        }
        // Nothing happens when redirectUrl is null or FunJumpUtils returns no intent; in that case
        // needRefresh stays false and no click is recorded.
        findViewById<TextView>(com.zendera.orchard.R.id.get_forward_task_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val url = redirectUrl
                if (url != null) {
                    val intent = FunJumpUtils.getTargetIntent(this@WalletForwardActivity, url, null)
                    if (intent != null) {
                        startActivity(intent)
                        needRefresh = true
                        var busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo(BusyPointButtonViewQuery.Tixian.BTN_WALLET_GO_TASK, WalletForwardActivity::class.java)
                        busyPointForClickVo.itemName = selectedMoney + "去拿钱"
                        BuryingPointConstantUtils.buttonClick(this@WalletForwardActivity, busyPointForClickVo)
                    }
                }
            }
        })
    }

    /**
     * The result does not come back as a return value; it arrives through the getWalletInfo
     * observer, which calls bindData.
     */
    private fun loadAccountInfo() {
        walletModel.loadWalletInfo()

    }

    /**
     * Assigned only by the wallet-info observer. Grid clicks cannot come earlier, because the grid
     * has no adapter until bindData runs.
     */
    private lateinit var walletAccountVo: WalletAccountVo
    /**
     * Stays -1 until bindData finds a binding of type 2, and is sent to postWithDraw as the first
     * argument.
     */
    private var payType = -1
    /**
     * Set when BindPaymentActivity returns RESULT_OK; from then on this instance skips the ID card
     * prompt in withDraw.
     */
    private var isModifyJustNow = false
    private fun bindData() {
        walletAccountVo.is_weixin?.equals("1")
        //绑定微信
        findViewById<RadioButton>(com.zendera.orchard.R.id.get_forward_wechat_btn).isChecked = true
        val binding = walletAccountVo.binding
        if (null != binding && binding.size > 0) {
            // Every binding is scanned; if several have type 2, the id of the last one wins.
            for (wechatAuthorizeUserInfoVo in binding) {
                if (wechatAuthorizeUserInfoVo.type == 2) {
                    //绑定微信 保存id
                    findViewById<TextView>(com.zendera.orchard.R.id.get_forward_wechat_bind).text = resources.getString(
                        com.zendera.orchard.R.string.bind
                    )
                    payType = wechatAuthorizeUserInfoVo.id
                    findViewById<LinearLayout>(com.zendera.orchard.R.id.get_forward_wechat_layout).isClickable = false
                }
            }
        }
        // exchange_rmb is both shown with the ≈ prefix and stored as the balance used in the tier
        // and submit comparisons.
        findViewById<TextView>(com.zendera.orchard.R.id.forward_money).text = String.format("≈%s元", walletAccountVo.exchange_rmb)
        findViewById<TextView>(com.zendera.orchard.R.id.forward_quan).text = walletAccountVo.rmb
        balance = walletAccountVo.exchange_rmb
        adapter = WalletGridAdapter(this, walletAccountVo.list)
        findViewById<MyGridView>(com.zendera.orchard.R.id.forward_gridview).adapter = adapter

        // Goes through the item click listener even though the view is null; with an empty list
        // the listener's guard skips everything and the previous selection fields stay as they
        // were.
        findViewById<MyGridView>(com.zendera.orchard.R.id.forward_gridview).performItemClick(null, 0, 0)
        initBtnState()
    }

    private var isRequireIdcard: Boolean = false
    private var isFullProgress: Boolean = false
    /**
     * Any status other than 0 or 2 falls into the "already withdrawn today" branch and disables
     * the submit row.
     */
    private fun initBtnState() {
        val statusCode = walletAccountVo.is_withdraw_today //是否能提现（0 可以提现 1，今日已提现，2当前提现中）
        when (statusCode) {
            0 -> {
                findViewById<LinearLayout>(com.zendera.orchard.R.id.ll_forward_submit).isEnabled = true
                findViewById<TextView>(com.zendera.orchard.R.id.get_forward_submit).text = "立即提现"
            }
            2 -> {
                findViewById<LinearLayout>(com.zendera.orchard.R.id.ll_forward_submit).isEnabled = false
                findViewById<TextView>(com.zendera.orchard.R.id.get_forward_submit).text = "您正在提现中..."
                findViewById<TextView>(com.zendera.orchard.R.id.get_forward_submit).alpha = 0.9f
            }
            else -> {
                findViewById<LinearLayout>(com.zendera.orchard.R.id.ll_forward_submit).isEnabled = false
                findViewById<TextView>(com.zendera.orchard.R.id.get_forward_submit).text = "今日已提现，明天再来哦~"
                findViewById<TextView>(com.zendera.orchard.R.id.get_forward_submit).alpha = 0.9f
            }
        }
    }

    //提现申请
    private fun withDraw() {
        // The checks run in a fixed order: user status (a null user counts as banned), no amount
        // chosen, balance, task progress, WeChat binding, once-only limit, ID card, and finally
        // the server check. Each rejection shows a toast and records the reason for analytics,
        // except the ID card redirect.
        var busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo(BusyPointButtonViewQuery.Tixian.BTN_WALLET_MONEY_SUBMIT, WalletForwardActivity::class.java,ForwardResultActivity::class.java)
        busyPointForClickVo.itemName = selectedMoney
        busyPointForClickVo.itemId = selectedID.toString()
        if (UserManager.getUserInfo()?.status == 0) {

            if (selectedID == -1) {
                ToastUtils.show("请选择提现金额！")
                busyPointForClickVo.extraInfo = "没有选择金额"
                BuryingPointConstantUtils.buttonClick(this@WalletForwardActivity, busyPointForClickVo)
                return
            }
            // A true result is treated as the amount exceeding the balance.
            if (StringUtils.compareStringNumber(selectedMoney, balance)) {
                ToastUtils.show("余额不足")
                busyPointForClickVo.extraInfo = "提现金额不能大于余额"
                BuryingPointConstantUtils.buttonClick(this@WalletForwardActivity, busyPointForClickVo)
                return
            }
            if (!isFullProgress) {
                ToastUtils.show("未满足提现条件")
                busyPointForClickVo.extraInfo = "不满足提现条件"
                BuryingPointConstantUtils.buttonClick(this@WalletForwardActivity, busyPointForClickVo)
                return
            }
            // Binding is judged from the label text, so any label other than the unbind string
            // counts as bound.
            if (findViewById<RadioButton>(com.zendera.orchard.R.id.get_forward_wechat_btn).isChecked
                && findViewById<TextView>(com.zendera.orchard.R.id.get_forward_wechat_bind).text.toString() != getString(com.zendera.orchard.R.string.unbind)
            ) {
                if (StringUtils.isEmpty(canSelected) || "0" == canSelected) {
                    ToastUtils.show("仅能兑换一次！")
                    busyPointForClickVo.extraInfo = "仅能兑换一次"
                    BuryingPointConstantUtils.buttonClick(this@WalletForwardActivity, busyPointForClickVo)
                    return
                }
                // An ID card is needed when the tier requires one and the user either has no ID
                // card on record or isModifyIdCard is above 0. A successful return from
                // BindPaymentActivity skips this. Request code 0 matches onActivityResult.
                if (isRequireIdcard && (StringUtils.isEmpty(UserManager.getUserInfo()?.idcard) || walletAccountVo.isModifyIdCard > 0) && !isModifyJustNow) {
                    val intent = Intent(this, BindPaymentActivity::class.java)
                    intent.putExtra("type", 0)
                    startActivityForResult(intent, 0)
                    return
                }
                // The answer does not return here; it arrives through the canWithDraw observer in
                // registerModel.
                walletModel.postCanWithDraw(selectedMoney!!)
            } else {
                if (!findViewById<RadioButton>(com.zendera.orchard.R.id.get_forward_wechat_btn).isChecked) {
                    ToastUtils.show("请绑定微信！")
                } else {
                    ToastUtils.show("请绑定微信！")
                }
                busyPointForClickVo.extraInfo = "没有选择提现方式"
                BuryingPointConstantUtils.buttonClick(this@WalletForwardActivity, busyPointForClickVo)
            }
        } else {
            ToastUtils.show("您已被封禁，无权限提现！")
            busyPointForClickVo.extraInfo = "用户封禁"
            BuryingPointConstantUtils.buttonClick(this@WalletForwardActivity, busyPointForClickVo)
        }
    }

    /**
     * -1 is Activity.RESULT_OK. Code 0 reloads only on success, while code 1 (history list) always
     * reloads.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 0) {
            if (-1 == resultCode) {
                isModifyJustNow = true
                loadData()
            }
        }else if(requestCode==1){
            loadData()
        }
    }

    /**
     * The selection fields below are written by the grid click handler and read by withDraw and
     * the observers.
     */
    var selectedMoney: String? = null
    var selectedID = -1
    var canSelected: String? = null
    private var balance: String? = null
    var redirectUrl: String? = null
    private lateinit var selectMoneyVo: WalletForwardMoneyVo

    private fun registerModel() {
        // Each emission replaces walletAccountVo and rebuilds the adapter, so after any reload the
        // selection resets to the first tier.
        walletModel.getWalletInfo().observe(this, Observer {
            walletAccountVo = it
            bindData()
        })
        // An allowed amount goes through a reward video first when the selected tier has isAdVideo
        // set; otherwise it is posted directly.
        walletModel.canWithDraw().observe(this, Observer {
            if (it) {
                if (selectMoneyVo.isAdVideo) {
                    loadRewardVideoAd()
                } else
                    startForward()
            } else {
                ToastUtils.show("此金额提现次数已达到上限");
                var busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo(BusyPointButtonViewQuery.Tixian.BTN_WALLET_MONEY_SUBMIT, WalletForwardActivity::class.java,ForwardResultActivity::class.java)
                busyPointForClickVo.itemName = selectedMoney
                busyPointForClickVo.itemId = selectedID.toString()
                busyPointForClickVo.extraInfo = "此金额提现次数已达到上限"
                BuryingPointConstantUtils.buttonClick(this@WalletForwardActivity, busyPointForClickVo)
            }
        })
        // Null results are ignored. A non-null result is passed to the result screen as
        // Serializable, and RESULT_OK carries the amount back to the caller before this screen
        // closes.
        walletModel.withDraw().observe(this, Observer {
            if (null != it) {
                ToastUtils.show("提交成功")
                val intent = Intent(this@WalletForwardActivity, ForwardResultActivity::class.java)
                intent.putExtra("money", selectedMoney)
                intent.putExtra("SubmitForwardOkVo", it as Serializable)
                startActivity(intent)
                setResult(Activity.RESULT_OK, Intent().putExtra("money", selectedMoney))
                finish()
            }
        })

        // After a successful bind, the wallet info is fetched again so that bindData can pick up
        // the new type-2 binding as payType.
        walletModel.bindWxLiveData().observe(this, Observer {
            if (null != it) {
                findViewById<TextView>(com.zendera.orchard.R.id.get_forward_wechat_bind)
                    .setText(resources.getString(com.zendera.orchard.R.string.bind))
                ToastUtils.show("授权完成")
                findViewById<LinearLayout>(com.zendera.orchard.R.id.get_forward_wechat_layout).isClickable = false
                UserManager.saveAccount(it)
                //重新请求显示账户微信提现界面
                loadAccountInfo()
            } else {
                ToastUtils.show("绑定失败，请联系工作人员")
            }
        })
    }

    /**
     * payType can still be -1 if the wallet data held no type-2 binding.
     */
    private fun startForward() {
        walletModel.postWithDraw(payType, selectedID)
    }

    //加载广告
    private fun loadRewardVideoAd() {
        // Loads the wallet reward video for this screen's ad place; the withdrawal is posted only
        // when the listener reports isCache or rewardvarify, otherwise nothing is submitted.
        SimpleRewardVideoAdUtils.load(
            this, AppAdManger.Companion.getInstance().getAdPlaceId(AppAdService.GY_VIDEO_AD), "wallet_forward",
            object : OnGetRewardListener {
                override fun getReward(name: String, isCache: Boolean, isVerify: Boolean, rewardvarify: Boolean) {
                    if (isCache || rewardvarify) startForward()
                }
            })
    }

    /**
     * Asks the share SDK for the user's WeChat profile; its callbacks may arrive after the screen
     * closes, which is why onComplete checks isFinishing.
     */
    private fun authorization() {
        val umShareAPI = UMShareAPI.get(this);
        umShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
            override fun onStart(share_media: SHARE_MEDIA) {
                LogUtils.d(TAG, "onStart 授权开始")
            }

            override fun onComplete(share_media: SHARE_MEDIA, action: Int, map: MutableMap<String, String>) {
                if (isFinishing) return
                LogUtils.d(
                    TAG, "onComplete 授权完成")
                // openid becomes null only when the map is non-empty and has no "openid" key; an
                // empty map keeps the initial value, which is passed to bindWeChat.
                var openid: String? = ""
                if (!map.isEmpty()) {
                    openid = map["openid"]
                }
                if (openid == null) {
                    findViewById<TextView>(com.zendera.orchard.R.id.get_forward_wechat_bind)
                        .setText(resources.getString(com.zendera.orchard.R.string.go_author))
                    ToastUtils.show("授权失败")
                } else {
                    bindWeChat(openid)
                }
            }

            override fun onError(share_media: SHARE_MEDIA, action: Int, throwable: Throwable) {
                LogUtils.d(TAG, "onError 授权失败")
                ToastUtils.show("授权失败")
                // Guards the label lookup before resetting it to the unbind text after an error.
                if (findViewById<TextView>(com.zendera.orchard.R.id.get_forward_wechat_bind) != null) {
                    findViewById<TextView>(com.zendera.orchard.R.id.get_forward_wechat_bind)
                        .setText(resources.getString(com.zendera.orchard.R.string.unbind))
                }
            }

            override fun onCancel(share_media: SHARE_MEDIA, action: Int) {
                LogUtils.d(TAG, "onCancel 授权取消")
            }
        })
    }

    /**
     * The openid is sent as the code; the outcome arrives through bindWxLiveData.
     */
    private fun bindWeChat(code: String) {
        walletModel.postBindWx(code)
    }

    private var adIds: String? = null
    /**
     * Created in bindData on each load and read by index in the grid click handler.
     */
    var adapter: WalletGridAdapter? = null
}
