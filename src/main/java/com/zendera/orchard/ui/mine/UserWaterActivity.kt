/*
 * Shows the user's water-drop total and a paged list of watering records, driven by
 * pull-to-refresh and load-more on one refresh layout. Both gestures set the shared pageNum and
 * call getWaterList, which sends pageNum and pageSize in a GET request. On success it stops both
 * spinners, writes the drop total, and then either replaces the adapter's rows (page 1) or appends
 * to them (later pages). initListener must run before the first request, because it creates the
 * adapter that the result handler uses.
 */
package com.zendera.orchard.ui.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zendera.module_base.base.BaseActivity
import com.zendera.module_base.retrofit.RetrofitRequest
import com.zendera.module_base.retrofit.Subscriber
import com.zendera.module_base.utils.ToastUtils
import com.zendera.orchard.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import java.util.HashMap

class UserWaterActivity : BaseActivity() {

    /**
     * One-based page index; a value of 1 or less makes a successful result replace the list
     * instead of appending to it.
     */
    var pageNum = 1
    var pageSize = 15
    lateinit var adapter: WaterAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_water)
        initNormalTitleBar()
        // Must come before loadData, since adapter is lateinit and is first assigned inside
        // initListener.
        initListener()
        loadData()
    }

    override fun loadData() {
       getWaterList()
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        adapter = WaterAdapter(this)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        findViewById<SmartRefreshLayout>(R.id.smart_layout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 sends the response down the replace branch, so rows from earlier
                // pages are dropped.
                pageNum = 1
                getWaterList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Advancing before the request; a failed load-more steps pageNum back in
                // onAfterFailure so the next load-more asks for the same page again.
                pageNum++
                getWaterList()
            }
        })
    }

    fun getWaterList () {
        showLoadDialog("", true)
        val map = HashMap<String, Any?>()
        map["pageNum"] = pageNum
        map["pageSize"] = pageSize
        RetrofitRequest.sendGetRequest("/guoyuan/tree/getPlayRollListOfWatering", map, object : Subscriber<UserWaterVo>() {
            override fun onResult(t: UserWaterVo?) {
                dismissLoadDialog()
                // One request path serves both gestures, so both spinners are stopped whichever
                // one started it.
                findViewById<SmartRefreshLayout>(R.id.smart_layout).finishLoadMore()
                findViewById<SmartRefreshLayout>(R.id.smart_layout).finishRefresh()
                // A null body stops the spinners but leaves the total, the rows and the empty view
                // unchanged.
                t?.let {
                    findViewById<StrokeTextView>(R.id.tv_water_num).text = it.waterDrop.toString()
                    if (it.waterPayRollList.isNullOrEmpty()) {
                        // On an empty first page, the adapter is not touched; only the empty view
                        // and the no-more-data state change.
                        if (pageNum <= 1) {
                            findViewById<SmartRefreshLayout>(R.id.smart_layout).finishRefreshWithNoMoreData()
                            findViewById<RelativeLayout>(R.id.rl_empty).visibility = View.VISIBLE
                        } else {
                            // On an empty later page, the footer is marked as having no more data
                            // and pageNum stays advanced.
                            findViewById<SmartRefreshLayout>(R.id.smart_layout).finishLoadMoreWithNoMoreData()
                        }
                    } else {
                        if (pageNum <= 1) {
                            findViewById<RelativeLayout>(R.id.rl_empty).visibility = View.GONE
                            // Stores the response's list object itself, so later appends in
                            // insertList go into that same list.
                            adapter.updateList(it.waterPayRollList)
                        } else {
                            adapter.insertList(it.waterPayRollList)
                        }
                    }
                }
            }

            // On failure the loaded rows stay as they were and a load-more page number is stepped
            // back; the spinners are stopped and the message is shown.
            override fun onAfterFailure(resultCode: Int, msg: String?) {
                dismissLoadDialog()
                // The guard keeps pageNum at 1 or above, so a failed refresh on page 1 leaves it
                // at 1.
                if (pageNum > 1) {
                    pageNum--
                }
                ToastUtils.show(msg)
                findViewById<SmartRefreshLayout>(R.id.smart_layout).finishLoadMore()
                findViewById<SmartRefreshLayout>(R.id.smart_layout).finishRefresh()
            }
        })
    }

    /**
     * Holds the watering records shown in the list; the list stays null until the first non-empty
     * page arrives.
     */
    class WaterAdapter(private val mActivity: UserWaterActivity) : RecyclerView.Adapter<WaterHolder>() {
        private var waterList: MutableList<UserWaterVo.WaterPayRollListBean>? = null

        fun updateList(waterList: MutableList<UserWaterVo.WaterPayRollListBean>) {
            this.waterList = waterList
            notifyDataSetChanged()
        }

        fun insertList(waterList: MutableList<UserWaterVo.WaterPayRollListBean>) {
            // A later page arriving while the list is still null starts a new list.
            if (this.waterList == null) {
                this.waterList = mutableListOf()
            }
            // Example: with 15 rows shown and 15 new ones, the adapter is notified of an insert at
            // index 15 with a count of 15.
            var startIndex = this.waterList!!.size
            this.waterList!!.addAll(waterList)
            notifyItemRangeInserted(startIndex, waterList.size)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WaterHolder {
            val view = LayoutInflater.from(mActivity).inflate(R.layout.item_user_water, parent, false)
            return WaterHolder(view)
        }

        override fun onBindViewHolder(holder: WaterHolder, position: Int) {
            // While the list is null, getItemCount reports 0, so binding is only asked for
            // positions inside the list.
            val item = waterList!![position]
            holder.tv_title.text = item.cause
            holder.tv_time.text = item.createTime
            val num: String
            // Only positive amounts get an explicit plus sign: 5 gives "+5g", 0 gives "0g", and -3
            // gives "-3g", with the minus sign coming from the number itself.
            if (item.waterDrop > 0) {
                num = "+${item.waterDrop}g"
            } else {
                num = "${item.waterDrop}g"
            }
            holder.tv_num.text = num
        }

        override fun getItemCount(): Int {
            return waterList?.size ?: 0
        }

    }

    /**
     * Looks up the three row views once, when the holder is created, so binding only sets their
     * text.
     */
    class WaterHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_title: TextView = view.findViewById(R.id.tv_title)
        val tv_time: TextView = view.findViewById(R.id.tv_time)
        val tv_num: TextView = view.findViewById(R.id.tv_num)
    }
}
