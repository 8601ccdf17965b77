/*
 * Shows a paged withdrawal list from InviteModel, requesting 15 items per page with refresh turned
 * off and load-more turned on. loadData registers the observer before the first request. The
 * observer uses pageNum to decide whether to replace or append the adapter data. Each load-more
 * increments pageNum and requests the next page. An empty page or one shorter than 15 disables
 * load-more, and an empty first page shows the empty image.
 */
package com.zendera.orchard.ui.wallet

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.zendera.module_base.base.BaseActivity
import com.zendera.orchard.R
import com.zendera.orchard.invite.InviteModel
import com.zendera.orchard.ui.wallet.adapter.WalletGoldAdapter
import kotlinx.android.synthetic.main.activity_invite_with_draw_list.*

class InviteWithDrawListActivity : BaseActivity() {
    private val inviteModel by lazy { ViewModelProvider(this).get(InviteModel::class.java) }
    private val goldAdapter by lazy { WalletGoldAdapter(this,null) }

    private val pageSize = 15
    // One-based; only the load-more listener advances it, and the observer reads it to tell the
    // first page from later ones.
    private var pageNum = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Setting RESULT_OK up front means the caller receives it whenever this screen finishes.
        setResult(Activity.RESULT_OK)
        setContentView(R.layout.activity_invite_with_draw_list)
        initNormalTitleBar()
        initListener()
        loadData()
        refreshOrLoadMore(pageSize, pageNum)
    }

    override fun loadData() {
        inviteModel.withDrawList.observe(this, Observer {
            // Both indicators are stopped whatever the result, including empty pages.
            smart_layout.finishRefresh()
            smart_layout.finishLoadMore()
            if (it.isNullOrEmpty()) {
                if (pageNum == 1) {
                    iv_empty.visibility = View.VISIBLE
                }
                smart_layout.setEnableLoadMore(false)
                return@Observer
            }
            iv_empty.visibility = View.GONE
            // A short page is treated as the last one; for example, 9 items on page 2 are appended
            // and load-more is then disabled.
            if (it.size < 15) {
                smart_layout.setEnableLoadMore(false)
            }
            if (pageNum == 1) {
                goldAdapter.onUpData(it)
            } else {
                goldAdapter.onLoadMore(it)
            }
        })
    }

    private fun refreshOrLoadMore(pageSize: Int, pageNum: Int) {
        inviteModel.getWithDrawList(pageSize, pageNum)
    }

    override fun initListener() {
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = goldAdapter
        smart_layout.setEnableRefresh(false)
        smart_layout.setOnLoadMoreListener {
            pageNum ++
            refreshOrLoadMore(pageSize, pageNum)
        }
    }

    override fun onDestroy() {
        setResult(Activity.RESULT_OK)
        super.onDestroy()
    }
}
