/*
 * Shows an invite page whose data comes from InviteModel: each onResume calls loadData, and the
 * observer registered in initListener writes the returned values into the views. The observer
 * shrinks text sizes for long values and picks one of three states for the rl_shifu_card views. It
 * also stores the share poster in showInvitePage and fills a horizontal list of head images. Click
 * listeners open web pages, other activities, explain dialogs or the share listener, which is
 * handed this activity. getResources resets a non-default font scale, and a scroll listener fades
 * the title bar background in as the page scrolls.
 */
package com.zendera.orchard.invite

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.zendera.module_base.base.BaseActivity
import com.zendera.module_base.utils.LogUtils
import com.zendera.module_base.utils.ScreenUtils
import com.zendera.module_base.utils.ViewUtils
import com.zendera.module_base.utils.glide.GlideLoadUtils
import com.zendera.module_base.view.CustomScrollView
import com.zendera.module_base.view.CustomTitleView
import com.zendera.orchard.R
import com.zendera.orchard.config.BaseConstants
import com.zendera.orchard.invite.dialog.InviteCodeDialog
import com.zendera.orchard.invite.dialog.InviteExplainDialog
import com.zendera.orchard.invite.vo.ShowInvitePage
import com.zendera.orchard.ui.mine.StrokeTextView
import com.zendera.orchard.ui.web.FullWebViewActivity

/**
 * 邀请好友
 */
class InviteActivity : BaseActivity() {
    /**
     * Set only when the page info carries a share poster; it stays null until then. The share button
     * reads it.
     */
    internal var showInvitePage: ShowInvitePage? = null
    /**
     * ViewModelProvider scoped to this activity returns the same InviteModel across recreation;
     * lazy means it is first built when initListener starts observing.
     */
    private val inviteModel : InviteModel by lazy {
        ViewModelProvider(this).get(InviteModel::class.java)
    }
    /**
     * Assigned on the first non-empty head list; initRecyclerHeaders checks isInitialized to
     * choose between setup and update.
     */
    lateinit var smallAdapter: SmallHeaderAdapter

    /**
     * setContentView must come before initListener because every lookup uses findViewById, and the
     * observer is registered here before onResume triggers the first load.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite)
        initTitleBar()
        initListener()
    }

    /**
     * Reading resources runs the getResources override below, which resets the font scale before
     * super handles the change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        if (newConfig.fontScale != 1f)
            resources
        super.onConfigurationChanged(newConfig)
    }

    /**
     * When the system font scale is not 1, the configuration is replaced with defaults (font scale
     * 1), so sp sizes such as 17f ignore the user's font setting; later calls see 1 and skip this
     * block.
     */
    override fun getResources(): Resources {
        val res = super.getResources()
        if (res.configuration.fontScale != 1.0f) {
            val newConfig = Configuration()
            newConfig.setToDefaults()
            res.updateConfiguration(newConfig, res.displayMetrics)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                createConfigurationContext(newConfig)
            } else {
                res.updateConfiguration(newConfig, res.displayMetrics)
            }
        }
        return res
    }

    /**
     * Fetching on every resume refreshes the page after returning from the record, wallet or
     * benefit screens.
     */
    override fun onResume() {
        super.onResume()
        loadData()
    }

    override fun loadData() {
        inviteModel.getInvitePageInfo()
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_wfgz).setOnClickListener {
            FullWebViewActivity.open(this@InviteActivity, BaseConstants.PLAY_RULER)
        }
        findViewById<CustomTitleView>(R.id.customTitleView).rightText.setOnClickListener {
            FullWebViewActivity.open(this, BaseConstants.INVITE_RULER)
        }
        findViewById<RelativeLayout>(R.id.rl_friend_card).setOnClickListener {
            startActivity(Intent(this@InviteActivity, InviteRecordActivity::class.java))
        }
        findViewById<TextView>(R.id.tv_tips_zsy).setOnClickListener {
            InviteExplainDialog(0,this).show()
        }
        findViewById<TextView>(R.id.tv_tips_tudi).setOnClickListener {
            InviteExplainDialog(1,this).show()
        }
        findViewById<TextView>(R.id.tv_tips_tusun).setOnClickListener {
            InviteExplainDialog(2,this).show()
        }
        findViewById<ImageView>(R.id.invite_tx_btn).setOnClickListener {
            startActivity(Intent(this@InviteActivity, InviteWalletActivity::class.java))
        }
        findViewById<TextView>(R.id.tv_symx).setOnClickListener {
            startActivity(Intent(this@InviteActivity, InviteBenefitActivity::class.java))
        }
        // One listener instance serves the share button and receives this activity.
        val shareListener = InviteShareClickListener(this)
        findViewById<StrokeTextView>(R.id.tv_invite_btn).setOnClickListener(shareListener)
        // Runs on each emission while the activity is started; a null value leaves the views
        // unchanged.
        inviteModel.invitePagerInfo.observe(this@InviteActivity) {
            if (it != null) {
                // Longer amounts get smaller text, e.g. "1234567" (7 chars) gets 17sp, "12345" (5
                // chars) gets 20sp, and 4 or fewer keep the layout size.
                if (it.inviteRmb.length>6){
                    findViewById<TextView>(R.id.invite_money).setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
                }else if (it.inviteRmb.length>4){
                    findViewById<TextView>(R.id.invite_money).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                }
                findViewById<TextView>(R.id.invite_money).text = String.format("%s元",it.inviteRmb)
                findViewById<TextView>(R.id.tv_dqzsr).text = it.inviteRmbTotal
                findViewById<TextView>(R.id.tv_ljnsy).text = it.expectedAnnualIncome
                // If any one of the three values exceeds 4 chars, all three are set to 24sp so
                // they stay the same size.
                if(it.todayIncome.length>4||it.apprenticeContribution.length>4||it.grandsonContribution.length>4){
                    findViewById<TextView>(R.id.tv_zsy).setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
                    findViewById<TextView>(R.id.tv_tdgx).setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
                    findViewById<TextView>(R.id.tv_tsgx).setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
                }
                findViewById<TextView>(R.id.tv_zsy).text = it.todayIncome
                findViewById<TextView>(R.id.tv_tdgx).text = it.apprenticeContribution
                findViewById<TextView>(R.id.tv_tsgx).text = it.grandsonContribution
                findViewById<TextView>(R.id.tv_zyhy).text = String.format("直邀好友:%s",it.friendsCount)
                // The listener is replaced on each emission and reads that emission's data; it
                // only opens the code dialog when masterWorkerUserId is 0 or less and
                // ifShowInviteCode is 1, and the dialog's callback reloads the page.
                findViewById<RelativeLayout>(R.id.rl_shifu_card).setOnClickListener { resp ->
                    if (it.masterWorkerUserId <= 0) {
                        if (it.ifShowInviteCode == 1) {
                            //没有师父输入师父邀请码
                            InviteCodeDialog(this){
                                loadData()
                            }.show()
                        }
                    }
                }
                // Three states: a positive id shows the full card, no id with ifShowInviteCode 1
                // shows the card without the id and earned lines, and otherwise the card is
                // hidden.
                if (it.masterWorkerUserId > 0) {
                    findViewById<TextView>(R.id.tv_shifu).text = "我的师傅"
                    findViewById<TextView>(R.id.tv_shifu_name).text = it.masterWorkerName
                    findViewById<TextView>(R.id.tv_shifu_id).text = String.format("邀请码:%s",it.masterWorkerInvitationCode)
                    // Html.fromHtml builds one line with grey text around a bold green amount.
                    findViewById<TextView>(R.id.tv_yizhuan).text = Html.fromHtml("<font color=#333333>已赚</font>"+"<font color=#90C446><b>"+ it.masterWorkerRmb+"</b></font>"+"<font color=#333333>元</font>")
                    GlideLoadUtils.getInstance().glideLoadImgCircle(this@InviteActivity,it.masterWorkerHeadImg,findViewById(R.id.iv_shifu_head),
                        RequestOptions().error(R.mipmap.ic_default_user_headphoto))
                    findViewById<RelativeLayout>(R.id.rl_shifu_card).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_shifu_id).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_yizhuan).visibility = View.VISIBLE
                }else{
                    if (it.ifShowInviteCode == 1) {
                        findViewById<RelativeLayout>(R.id.rl_shifu_card).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_shifu_id).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_yizhuan).visibility = View.GONE
                    }else {
                        findViewById<RelativeLayout>(R.id.rl_shifu_card).visibility = View.GONE
                    }
                }
                // Inside run, nickName, invitationCode, headImg and arCode are read from the
                // poster object; assigning the field keeps it available to the share listener.
                it.showInvitePage?.run {
                    showInvitePage = it.showInvitePage
                    findViewById<TextView>(R.id.tv_act_invitePoster_name).text = nickName
                    findViewById<TextView>(R.id.tv_act_invitePoster_code).text = invitationCode
                    GlideLoadUtils.getInstance().glideLoadImgCircle(this@InviteActivity, headImg, findViewById(R.id.iv_act_invitePoster_icon),
                        RequestOptions().error(R.mipmap.ic_default_user_headphoto))
                    ViewUtils.createQRcodeImage(findViewById<ImageView>(R.id.iv_act_invitePoster_qr), arCode)
                }
                // A null or empty list leaves whatever list was shown before.
                it.headImgList?.run {
                    if (this.isNotEmpty()) {
                        initRecyclerHeaders(this)
                    }
                }
            }
        }
        // Computed once; it is the scroll distance over which the title background fades in.
        val height = findViewById<CustomTitleView>(R.id.customTitleView).fitStateBarHeight()
        findViewById<CustomScrollView>(R.id.scrollView).addOnScrollChangedListener{
            LogUtils.d("xxxx",it.toString())
            // Alpha is the scroll position divided by height, clamped to 0 and 1; e.g. height 80
            // and scroll 40 give 0.5.
            if(it<=0){
                findViewById<CustomTitleView>(R.id.customTitleView).setBackgroundAlpha(0f)
            }else if(it<height){
                findViewById<CustomTitleView>(R.id.customTitleView).setBackgroundAlpha(it.toFloat()/height)
            }else{
                findViewById<CustomTitleView>(R.id.customTitleView).setBackgroundAlpha(1f)
            }
        }
    }

    /**
     * Only the first call sets the layout manager, decoration and adapter; later calls just swap
     * the data, so the decoration is never added twice.
     */
    private fun initRecyclerHeaders(headerList: List<String>) {
        if (::smallAdapter.isInitialized) {
            smallAdapter.update(headerList)
        } else {
            smallAdapter = SmallHeaderAdapter(this@InviteActivity, headerList)
            // A negative value of 7dp converted to pixels, passed to SmallHeaderDecoration.
            val offset = 0 - ScreenUtils.dip2px(this@InviteActivity, 7f)
            findViewById<RecyclerView>(R.id.friend_recycler_view).layoutManager = LinearLayoutManager(this@InviteActivity, LinearLayoutManager.HORIZONTAL, false)
            findViewById<RecyclerView>(R.id.friend_recycler_view).addItemDecoration(SmallHeaderDecoration(offset))
            findViewById<RecyclerView>(R.id.friend_recycler_view).adapter = smallAdapter
        }
    }

    class SmallHeaderAdapter(
        private val context: Context,
        private var headList: List<String>
    ) : RecyclerView.Adapter<SmallHolder>() {
        /**
         * notifyDataSetChanged rebinds every item with the new list.
         */
        fun update(headList: List<String>) {
            this.headList = headList
            notifyDataSetChanged()
        }

        /**
         * Items are bare ImageViews created in code, with no layout inflation.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmallHolder {
            val imageView = ImageView(context)
            return SmallHolder(imageView)
        }

        /**
         * Each bound view gets a 30dp square size before the circular image loads, with a default
         * head photo on error.
         */
        override fun onBindViewHolder(holder: SmallHolder, position: Int) {
            val size = ScreenUtils.dip2px(context, 30f)
            holder.itemView.layoutParams = ViewGroup.LayoutParams(size, size)
            // The cast holds because onCreateViewHolder only ever creates ImageViews.
            GlideLoadUtils.getInstance().glideLoadImgCircle(context,headList[position],(holder.itemView) as ImageView,
                RequestOptions().error(R.mipmap.ic_default_user_headphoto))
        }

        override fun getItemCount(): Int {
            return headList.size
        }
    }

    class SmallHolder(view: ImageView) : RecyclerView.ViewHolder(view)

}
