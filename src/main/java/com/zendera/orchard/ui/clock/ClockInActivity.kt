/*
 * Shows a check-in screen. When the screen resumes, a ViewModel fetches check-in info, and a
 * LiveData observer fills in the day count, the rule dialog trigger, an HTML progress line, the
 * empty-state label and a list of reward tiers. The list comes from a nested adapter: the first
 * row uses a header layout with a progress bar, and the other rows share a plain layout. Tapping
 * any row calls clockIn, which claims that tier by its id and shows a reward dialog on success.
 * initListener must run before loadData, because loadData reads the lateinit model that
 * initListener assigns.
 */
package com.zendera.orchard.ui.clock

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendera.module_base.BusManager
import com.zendera.module_base.base.BaseActivity
import com.zendera.module_base.retrofit.RetrofitRequest
import com.zendera.module_base.retrofit.Subscriber
import com.zendera.module_base.utils.ToastUtils
import com.zendera.orchard.R
import com.zendera.orchard.login.ui.signin.HongbaoRewardDialog
import com.zendera.orchard.view.dialog.ClockRuleDialog

/**
 * 打卡
 */
class ClockInActivity : BaseActivity() {
    /**
     * Created on the first non-null result and reused afterwards, so later results only swap data
     * through update instead of rebuilding the list.
     */
    var clockAdapter: ClockAdapter? = null
    /**
     * Assigned in initListener; reading it before then throws, because it is lateinit.
     */
    lateinit var clickModel: ClockModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_clock_in)
        initNormalTitleBar()
        initListener()
    }

    /**
     * Refetches on every resume, so the data is requested again each time the screen comes back to
     * the front.
     */
    override fun onResume() {
        super.onResume()
        loadData()
    }

    override fun loadData() {
        clickModel.getClockInfo()
    }

    /**
     * Null results, which the model posts when a request fails, are skipped, so the views keep
     * whatever the last successful result drew.
     */
    override fun initListener() {
        clickModel = ViewModelProvider(this).get(ClockModel::class.java)
        clickModel.clockData.observe(this, Observer { vo ->
            if (vo != null) {
                val tv_clock_days: TextView = this.findViewById(R.id.tv_clock_days)
                tv_clock_days.text = vo.clockInNum.toString()

                val iv_clock_rule: ImageView = findViewById(R.id.iv_clock_rule)
                iv_clock_rule.setOnClickListener {
                    ClockRuleDialog(this, vo.clockInNeed).show()
                }

                // Shows a count while watering is below the daily requirement; for example,
                // wateringNum 2 and clockInNeed 3 gives "2/3". Once wateringNum reaches or passes
                // clockInNeed, the finished message replaces it.
                val progress = if (vo.wateringNum < vo.clockInNeed) {
                    String.format("%s/%s", vo.wateringNum, vo.clockInNeed).let {
                        "<font color=white>今日打卡进度：</font><font color=#FFE50B>$it</font><font color=white>次浇水<font>"
                    }
                } else {
                    "<font color=white>今日打卡进度：</font><font color=#FFE50B>已完成打卡,明日继续</font>"
                }
                val tv_clock_progress: TextView = findViewById(R.id.tv_clock_progress)
                tv_clock_progress.text = Html.fromHtml(progress)
                // A null list counts as empty here, just as getItemCount returns 0 for null.
                if (vo.clockInList.isNullOrEmpty()) {
                    val tv_empty: TextView = findViewById(R.id.tv_empty)
                    tv_empty.visibility = View.VISIBLE
                } else {
                    val tv_empty: TextView = findViewById(R.id.tv_empty)
                    tv_empty.visibility = View.GONE
                }

                if (clockAdapter != null) {
                    clockAdapter!!.update(vo.clockInNum, vo.clockInList)
                } else {
                    clockAdapter =
                        ClockAdapter(
                            this,
                            vo.clockInNum,
                            vo.clockInList
                        )
                    val rv_clock: RecyclerView = this.findViewById(R.id.rv_clock)
                    rv_clock.layoutManager = LinearLayoutManager(this)
                    val rv_clock2: RecyclerView = this.findViewById(R.id.rv_clock)
                    rv_clock2.adapter = clockAdapter
                }
            }
        })
    }

    /**
     * Results arrive through the Subscriber callbacks; rmb is only handed to the reward dialog and
     * is not sent with the request.
     */
    fun clockIn(taskId: String, rmb: String) {
        val params: MutableMap<String, Any?> = HashMap()
        params["taskId"] = taskId
        RetrofitRequest.sendGetRequest(
            "/guoyuan/redpacket/click/redpacket",
            params,
            object : Subscriber<Any>() {
                override fun onResult(t: Any?) {
                    HongbaoRewardDialog(this@ClockInActivity, rmb, true).show()
                    BusManager.refreshGame()
                }

                override fun onAfterFailure(resultCode: Int, msg: String?) {
                    ToastUtils.showCenterToastShort(msg)
                }
            })
    }

    class ClockAdapter(
        private var activity: ClockInActivity,
        private var clockedNum: Int,
        private var clockList: List<ClockInfoVo.ClockInListBean>?
    ) : RecyclerView.Adapter<NormalHolder>() {

        val TYPE_HEADER = 0
        val TYPE_NORMAL = 1

        /**
         * Replaces both values and redraws all rows, since the header's progress depends on
         * clockedNum.
         */
        fun update(clockedNum: Int, clockList: List<ClockInfoVo.ClockInListBean>?) {
            this.clockedNum = clockedNum
            this.clockList = clockList
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NormalHolder {
            return if (viewType == TYPE_HEADER) {
                val view = LayoutInflater.from(activity)
                    .inflate(R.layout.item_clock_header, parent, false)
                HeaderHolder(view)
            } else {
                val view = LayoutInflater.from(activity)
                    .inflate(R.layout.item_clock_normal, parent, false)
                NormalHolder(view)
            }
        }

        override fun onBindViewHolder(holder: NormalHolder, position: Int) {
            // The non-null assertion holds because rows are bound only for positions below
            // getItemCount, which is 0 when clockList is null.
            val infoVo = clockList!![position]
            holder.clock_title.text = infoVo.title
            holder.clock_money.text = "${infoVo.rmb}元"

            // Only -1, 0 and 2 select a state image; any other status leaves the image unchanged.
            when (infoVo.status) {
                -1 -> {
                    holder.iv_clock_state.setImageResource(R.mipmap.clock_state_un)
                }
                0 -> {
                    holder.iv_clock_state.setImageResource(R.mipmap.clock_state_ing)
                }
                2 -> {
                    holder.iv_clock_state.setImageResource(R.mipmap.clock_state_ed)
                }
            }
            holder.tv_clockIn_num.text = String.format("连续打卡%s天可获得", infoVo.clockInNum)
            holder.tv_rmb.text = String.format("%s元", infoVo.rmb)

            // Only the first row has a progress bar, so only it shows progress toward its own
            // clockInNum.
            if (holder is HeaderHolder) {
                // A target of 0 fills the bar outright and skips the division.
                if (infoVo.clockInNum == 0) {
                    holder.clock_item_progress.progress = 100
                } else {
                    // Caps the count at the target so the text and bar never go past full; for
                    // example, 10 days against a target of 7 shows "7/7" and 100.
                    if (clockedNum > infoVo.clockInNum) {
                        clockedNum = infoVo.clockInNum
                    }
                    holder.tv_progress.text = String.format("%s/%s", clockedNum, infoVo.clockInNum)
                    // Multiplying by 1.0f forces float division; 5 of 7 gives 71.43, which is
                    // truncated to 71.
                    holder.clock_item_progress.progress =
                        (clockedNum * 1.0f / infoVo.clockInNum * 100).toInt()
                }
            }

            // Every row, the header included, claims its tier with the item id and reward amount.
            holder.itemView.setOnClickListener {
                activity.clockIn(
                    infoVo.id.toString(),
                    infoVo.rmb.toString()
                )
            }
        }

        override fun getItemCount(): Int = clockList?.size ?: 0

        /**
         * Position 0 gets the header layout and every later position gets the plain one;
         * onCreateViewHolder uses this type to pick the holder class.
         */
        override fun getItemViewType(position: Int): Int {
            return if (position == 0) {
                TYPE_HEADER
            } else {
                TYPE_NORMAL
            }
        }
    }

    /**
     * Looks up views shared by both row layouts, so both layouts must contain these ids.
     */
    open class NormalHolder(view: View) : RecyclerView.ViewHolder(view) {
        val clock_title: TextView = view.findViewById(R.id.clock_title)
        val clock_money: TextView = view.findViewById(R.id.clock_money)
        val iv_clock_state: ImageView = view.findViewById(R.id.iv_clock_state)
        val tv_clockIn_num: TextView = view.findViewById(R.id.tv_clockIn_num)
        val tv_rmb: TextView = view.findViewById(R.id.tv_rmb)
    }

    /**
     * Adds the progress views that only the header layout contains.
     */
    class HeaderHolder(view: View) : NormalHolder(view) {
        val clock_item_progress: ProgressBar = view.findViewById(R.id.clock_item_progress)
        val tv_progress: TextView = view.findViewById(R.id.tv_progress)
    }
}
