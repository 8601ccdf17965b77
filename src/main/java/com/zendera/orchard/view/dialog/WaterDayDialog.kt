/*
 * Shows a bottom dialog with a seven-column grid of daily sign-in rewards above a list of watering
 * tasks, both taken from one WaterDayTaskVo. onCreate attaches the two lazily built adapters to
 * their RecyclerViews, and update swaps fresh lists into both adapters and redraws them. Tapping a
 * task button either sends a bus event with the task's redirectUrl or posts a reward claim, and
 * the adapter closes the dialog through a callback the dialog passes in. Showing the dialog and
 * tapping a task button each log a tracking event.
 */
package com.zendera.orchard.view.dialog

import android.app.AlertDialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eightbitlab.rxbus.Bus
import com.dranero.adcommon.utils.AnimUtils
import com.zendera.module_base.BusEvent
import com.zendera.module_base.BusManager
import com.zendera.module_base.base.BaseActivity
import com.zendera.module_base.burypoint.BuryingPointConstantUtils
import com.zendera.module_base.burypoint.BusyPointButtonViewQuery
import com.zendera.module_base.burypoint.BusyPointForClickVo
import com.zendera.module_base.burypoint.BusyPointForViewShow
import com.zendera.module_base.config.RewardType
import com.zendera.module_base.retrofit.RetrofitRequest
import com.zendera.module_base.retrofit.Subscriber
import com.zendera.module_base.utils.ToastUtils
import com.zendera.orchard.R
import com.zendera.orchard.api.vo.WaterDayTaskVo
import com.zendera.orchard.view.reward.NormalRewardDialog
import java.util.HashMap

class WaterDayDialog(var activity: BaseActivity, var waterDayTaskVo: WaterDayTaskVo?) : AlertDialog(activity, R.style.BottomDialogTheme) {

    /**
     * Built on first access, normally in onCreate, from the constructor's waterDayTaskVo; later
     * data reaches it only through update, which never reassigns the waterDayTaskVo property.
     */
    private val taskAdapter: TaskAdapter by lazy {
        // The callback ignores its Boolean argument and always dismisses.
        TaskAdapter(activity, waterDayTaskVo?.taskList) { dismiss() }
    }
    private val signAdapter: SignAdapter by lazy {
        SignAdapter(activity, waterDayTaskVo?.signList)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.water_day_dialog)
        setViewLocation()
        findViewById<ImageView>(R.id.dialog_close)!!.setOnClickListener { dismiss() }
        // A span count of 7 puts up to seven sign-in days on each row, which matches SignAdapter
        // drawing position 6 as the last day.
        findViewById<RecyclerView>(R.id.rv_sign).layoutManager = GridLayoutManager(activity, 7)
        findViewById<RecyclerView>(R.id.rv_sign).adapter = signAdapter
        findViewById<RecyclerView>(R.id.rv_tasks).layoutManager = LinearLayoutManager(activity)
        findViewById<RecyclerView>(R.id.rv_tasks).adapter = taskAdapter
    }

    /**
     * If this runs before onCreate, each lazy adapter is first built from the constructor's data
     * and then immediately given the new lists.
     */
    fun update(waterDayTaskVo: WaterDayTaskVo?) {
        signAdapter.update(waterDayTaskVo?.signList)
        taskAdapter.update(waterDayTaskVo?.taskList)
    }


    override fun show() {
        super.show()
        // The view-show event is logged only after super.show() has run.
        val busyPoint = BusyPointForViewShow.createBusyPointForViewShow(BusyPointButtonViewQuery.Home.POPUP_EVERYDAY_WATER, activity.javaClass)
        BuryingPointConstantUtils.viewShow(context, busyPoint)
    }


    /**
     * Bottom gravity with MATCH_PARENT width and height makes the dialog fill the window. The
     * attributes are assigned back so the window applies them, and nothing changes when there is
     * no window.
     */
    private fun setViewLocation() {
        val window = window
        val layoutParams = window?.attributes
        if (layoutParams != null) {
            layoutParams.gravity = Gravity.BOTTOM
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            window?.attributes = layoutParams
        }
    }


    class TaskAdapter(
            var activity: BaseActivity,
            var tastList: List<WaterDayTaskVo.TaskListBean>?,
            private val dismissCallBack: (isDismiss: Boolean) -> Unit
    ) : RecyclerView.Adapter<TaskHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskHolder {
            return TaskHolder(LayoutInflater.from(activity).inflate(R.layout.item_water_day_task, parent, false))
        }

        /**
         * A null list yields zero rows, so onBindViewHolder is never called while tastList is
         * null.
         */
        override fun getItemCount(): Int {
            return tastList?.size ?: 0
        }

        fun update(tastList: List<WaterDayTaskVo.TaskListBean>?) {
            this.tastList = tastList
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: TaskHolder, position: Int) {
            val task = tastList!![position]
            holder.water_task_title.text = task.desc
            // Float division gives a percentage. For example, currentNum 3 and conditionNum 5 give
            // 0.6 × 100 = 60.
            holder.water_task_progress.progress = (task.currentNum.toFloat() / task.conditionNum * 100).toInt()
            holder.water_task_pro_text.text = String.format("%s/%s", task.currentNum, task.conditionNum)
            holder.tv_water_gold.text = String.format("+%sg", task.rewardNum)
            // Holders are recycled, so the pulse from an earlier binding must be stopped before a
            // new one starts.
            holder.iv_task_btn.clearAnimation()
            // Status 0 means to-do, 1 means claimable with a faster 800 ms pulse to 1.2×, and 2
            // means done. Any other status leaves the image and animation unset.
            when (task.status) {
                0 -> {
                    holder.iv_task_btn.setImageResource(R.mipmap.task_qwc)
                    AnimUtils.scaleAnim(holder.iv_task_btn, 2000, 1f, 1f, 1f)
                }
                1 -> {
                    holder.iv_task_btn.setImageResource(R.mipmap.task_qll)
                    AnimUtils.scaleAnim(holder.iv_task_btn, 800, 1f, 1.2f, 1f)
                }
                2 -> {
                    holder.iv_task_btn.setImageResource(R.mipmap.task_ywc)
                    AnimUtils.scaleAnim(holder.iv_task_btn, 2000, 1f, 1f, 1f)
                }
            }

            // The listener is reset on every bind, so it always captures the task currently shown
            // in this holder.
            holder.iv_task_btn.setOnClickListener { view ->
                val busyPoint = BusyPointForClickVo.createBusyPointForClickVo(BusyPointButtonViewQuery.Home.BTN_EVERYDAY_WATER, activity.javaClass)
                busyPoint.setItemId(task.id.toString())
                if (task.status == 0) {
                    //去完成
                    busyPoint.setItemName("去完成")
                    // The task's redirectUrl is sent on the bus for another listener to handle.
                    // The dialog stays open only when that URL is the look-video action.
                    Bus.send(BusEvent(BusManager.CODE_TASK, task.redirectUrl))
                    if (BusManager.ACTION_LOOK_VIDEO != task.redirectUrl) {
                        dismissCallBack(true)
                    }
                } else if (task.status == 1) {
                    //去领取
                    busyPoint.setItemName("去领取")
                    // The dialog closes before the request is made. The reward dialog opens later
                    // on the activity once the claim succeeds.
                    dismissCallBack(true)
                    getReward(task.id.toString(), task.rewardNum)
                }
                BuryingPointConstantUtils.buttonClick(activity, busyPoint)

            }
        }


        /**
         * Posts the task id to the daily reward endpoint. On success it shows the reward dialog
         * with the caller's num, not a value from the response, and then refreshes the game. On
         * failure it toasts the server message.
         */
        fun getReward(taskId: String, num: Int) {
            val params: MutableMap<String, Any?> = HashMap()
            params["taskId"] = taskId
            RetrofitRequest.sendPostRequest("/guoyuan/daily/receive/reward", params, object : Subscriber<Any?>() {
                override fun onResult(s: Any?) {
                    NormalRewardDialog(activity, RewardType.REWARD_WATER, num, "").show()
                    BusManager.refreshGame()
                }

                override fun onAfterFailure(resultCode: Int, msg: String?) {
                    ToastUtils.show(msg)
                }
            })
        }
    }

    class SignHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iv_water:ImageView=itemView.findViewById(R.id.iv_water)
        val tv_water:TextView=itemView.findViewById(R.id.tv_water)
        val tv_days:TextView=itemView.findViewById(R.id.tv_days)
    }

    class SignAdapter(
        var activity: BaseActivity,
        var signList: List<WaterDayTaskVo.SignListBean>?
    ) : RecyclerView.Adapter<SignHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SignHolder {
            return SignHolder(LayoutInflater.from(activity).inflate(R.layout.item_water_day_sign, parent, false))
        }

        override fun getItemCount(): Int {
            return signList?.size ?: 0
        }

        fun update(signList: List<WaterDayTaskVo.SignListBean>?) {
            this.signList = signList
            notifyDataSetChanged()
        }


        /**
         * The list is non-null here because getItemCount returns 0 for a null list.
         */
        override fun onBindViewHolder(holder: SignHolder, position: Int) {
            val sign = signList!![position]
            // Status 0 or 1 shows the "已领取" (claimed) label on the muted background. Every other
            // status shows the reward amount, so a reward of 20 reads "20g".
            if(sign.status==0||sign.status==1){
                holder.tv_water.text="已领取"
                holder.tv_water.setBackgroundResource(R.drawable.xshape_water_text_sign_un)
            }else{
                holder.tv_water.text=String.format("%sg", sign.reward)
                holder.tv_water.setBackgroundResource(R.drawable.shape_water_text_sign)
            }
            // The day label counts from 1, so position 0 reads 第1天.
            holder.tv_days.text= String.format("第%s天", (position + 1))

            // The seventh cell (position 6) shows a chest image, and every other cell shows the
            // water icon.
            if(position==6){
                holder.iv_water.setImageResource(R.mipmap.baoxiang)
            }else{
                holder.iv_water.setImageResource(R.mipmap.water_small_double)
            }
        }


    }

    /**
     * Each view is looked up once when the holder is created, so binding does no further view
     * searches.
     */
    class TaskHolder(view: View) : RecyclerView.ViewHolder(view) {
        val water_task_title = itemView.findViewById<TextView>(R.id.water_task_title)
        val water_task_pro_text = itemView.findViewById<TextView>(R.id.water_task_pro_text)
        val tv_water_gold = itemView.findViewById<TextView>(R.id.tv_water_gold)

        val water_task_progress = itemView.findViewById<ProgressBar>(R.id.water_task_progress)
        val iv_task_btn = itemView.findViewById<ImageView>(R.id.iv_task_btn)
    }
}
