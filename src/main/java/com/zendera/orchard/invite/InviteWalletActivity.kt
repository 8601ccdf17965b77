/*
 * Shows an invite wallet page with the current balance and a three-column grid of withdrawal
 * amounts, and lets the user withdraw the selected amount. onCreate wires the listeners before
 * loadData asks the model for page info. Each page info update sets the balance text and passes
 * the config list to the adapter with a selection callback. That callback stores the chosen config
 * in currentConfig and sets canWithDraw, and the withdraw button reads both. A successful
 * withdrawal reloads the page and shows a reward dialog.
 */
package com.zendera.orchard.invite

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendera.module_base.base.BaseActivity
import com.zendera.module_base.retrofit.RetrofitRequest
import com.zendera.module_base.retrofit.Subscriber
import com.zendera.module_base.utils.ToastUtils
import com.zendera.orchard.R
import com.zendera.orchard.invite.vo.InviteWalletPageInfo
import com.zendera.orchard.login.ui.signin.HongbaoRewardDialog
import com.zendera.orchard.ui.wallet.InviteWithDrawListActivity

class InviteWalletActivity : BaseActivity() {
    private val inviteModel: InviteModel by lazy {
        ViewModelProvider(this).get(InviteModel::class.java)
    }
    /**
     * Set only by the adapter's selection callback, so it stays null until an item has been
     * selected.
     */
    var currentConfig: InviteWalletPageInfo.ConfigListBean? = null
    /**
     * True only while the selected amount does not exceed the balance; it changes together with
     * the button image.
     */
    var canWithDraw = false
    internal val withDrawAdapter: WithDrawAdapter by lazy {
        // Starts with no list and a no-op callback; update supplies both once page info arrives.
        WithDrawAdapter(this, null) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite_wallet)
        initNormalTitleBar()
        initListener()
        loadData()
    }

    override fun loadData() {
        inviteModel.getInviteWalletPageInfo()
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_symx).setOnClickListener {
            startActivity(Intent(this, InviteWithDrawListActivity::class.java))
        }
        findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = GridLayoutManager(this@InviteWalletActivity, 3)
            adapter = withDrawAdapter
        }
        inviteModel.inviteWalletPageInfo.observe(this) { it ->
            it?.apply {
                findViewById<TextView>(R.id.tv_rmb).run {
                    text = currenRmb
                }
                withDrawAdapter.update(configList) {
                    currentConfig = it
                    // Withdrawal is only possible when the balance covers the selected amount
                    val rmb = it.rmb.replace(",", "")
                    val currenRmb = currenRmb.replace(",", "")
                    if (rmb.toDouble() <= currenRmb.toDouble()) {
                        findViewById<ImageView>(R.id.iv_with_draw).run {
                            setImageResource(R.mipmap.invite_wallet_btn)
                        }
                        canWithDraw = true
                    } else {
                        findViewById<ImageView>(R.id.iv_with_draw).run {
                            setImageResource(R.mipmap.invite_wallet_un_btn)
                        }
                        canWithDraw = false

                    }
                }
            }
        }
        findViewById<ImageView>(R.id.iv_with_draw).setOnClickListener {
            if (canWithDraw) {
                currentConfig?.apply {
                    // The dialog is given rmbResult, the amount actually received, not the listed
                    // rmb.
                    withDraw(id, rmbResult)
                }
            }
        }
    }

    private fun withDraw(id: Int, rmb: String) {
        // The request body carries only the config id.
        RetrofitRequest.sendPostRequest("/guoyuan/invite/friendsWithdrawal", HashMap<String, Any?>().apply {
            put("id", id)
        }, object : Subscriber<Any>() {
            override fun onAfterFailure(resultCode: Int, msg: String?) {
                ToastUtils.show(msg)
            }

            override fun onResult(t: Any?) {
                // Reloading refreshes the balance, and rebinding position 0 selects the first item
                // again, which recomputes canWithDraw.
                loadData()
                HongbaoRewardDialog(this@InviteWalletActivity, rmb, false).show()
            }

        })
    }

    class WithDrawAdapter(
        private val mContext: Context,
        var lists: List<InviteWalletPageInfo.ConfigListBean>?,
        var click: (InviteWalletPageInfo.ConfigListBean) -> Unit
    ) : RecyclerView.Adapter<WithDrawHolder>() {
        /**
         * Holds the highlighted item so the next click can reset it to gray, which keeps one
         * highlight at a time.
         */
        private var currentView: View? = null
        fun update(lists: List<InviteWalletPageInfo.ConfigListBean>?, click: (InviteWalletPageInfo.ConfigListBean) -> Unit) {
            this.lists = lists
            notifyDataSetChanged()
            this.click = click
        }


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WithDrawHolder {
            return WithDrawHolder(
                LayoutInflater.from(mContext).inflate(R.layout.item_invite_wallet, parent, false)
            )
        }

        override fun onBindViewHolder(holder: WithDrawHolder, position: Int) {
            // lists is not null here, because getItemCount returns 0 when it is null and no item
            // is bound.
            val config = lists!![position]
            holder.tv_wallet_rmb.text = "%s元".format(config.rmb)
            // The received-amount label is shown only when rmbResult is non-empty and not "0".
            if (!config.rmbResult.isNullOrEmpty() && config.rmbResult != "0") {
                holder.tv_wallet_true_rmb.visibility = View.VISIBLE
                holder.tv_wallet_true_rmb.text = "实际到账%s元".format(config.rmbResult)
            }
            holder.itemView.setOnClickListener {
                currentView?.setBackgroundResource(R.drawable.invite_shape_gray_corner)
                currentView = it
                it.setBackgroundResource(R.drawable.invite_shape_c7_corner)
                click(config)
            }
            // The first item is selected by default
            if(position==0){
                // performClick runs the listener above, which highlights the first item and calls
                // click. So currentConfig and canWithDraw are set whenever position 0 is bound.
                holder.itemView.performClick()
            }
        }

        override fun getItemCount(): Int = lists?.size ?: 0
    }


    class WithDrawHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_tag = view.findViewById<TextView>(R.id.tv_tag)
        val tv_wallet_rmb = view.findViewById<TextView>(R.id.tv_wallet_rmb)
        val tv_wallet_true_rmb = view.findViewById<TextView>(R.id.tv_wallet_true_rmb)
    }
}
