/*
 * Shows a full-screen, bottom-anchored dialog that lists tasks fetched from the server and lets
 * the user start a task or claim its water reward. getDate loads the list, stores it in taskList
 * and posts message 1 to mHandler, which hands the list to TaskAdapter. The adapter picks a row
 * layout from each task's go_url, draws the button from its status, and sends clicks back to the
 * dialog through the goTask, getReward and dismissCallBack lambdas. A successful claim calls
 * getDate again, so the rows redraw with updated statuses.
 */
package com.zendera.orchard.view.dialog

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eightbitlab.rxbus.Bus
import com.dranero.adcommon.utils.AnimUtils
import com.zendera.module_base.BaseManager
import com.zendera.module_base.BusEvent
import com.zendera.module_base.BusManager
import com.zendera.module_base.burypoint.BuryingPointConstantUtils
import com.zendera.module_base.burypoint.BusyPointButtonViewQuery
import com.zendera.module_base.burypoint.BusyPointForClickVo
import com.zendera.module_base.burypoint.BusyPointForViewShow
import com.zendera.module_base.config.RewardType
import com.zendera.module_base.retrofit.RetrofitRequest
import com.zendera.module_base.retrofit.Subscriber
import com.zendera.module_base.utils.AppUtils
import com.zendera.module_base.utils.LocationUtil
import com.zendera.module_base.utils.ToastUtils
import com.zendera.orchard.R
import com.zendera.orchard.login.UserManager
import com.zendera.orchard.ui.task.TaskListActivity
import com.zendera.orchard.ui.task.timerweb.TimerTaskWebActivity
import com.zendera.orchard.ui.task.vo.TaskDetailItemVo
import com.zendera.orchard.ui.task.vo.TaskRewardVo
import com.zendera.orchard.ui.task.vo.TaskTypeDataVo
import com.zendera.orchard.view.reward.NormalRewardDialog
import java.util.HashMap

/**
 * Styled with BottomDialogTheme; the FragmentActivity is kept because it launches activities,
 * reward dialogs and tracking calls.
 */
class HighWaterDialog(var activity: FragmentActivity) : AlertDialog(activity, R.style.BottomDialogTheme) {
    private lateinit var taskAdapter: TaskAdapter
    /**
     * Latest list from the server; it is given to the adapter when the adapter is built in
     * onCreate, and again on every message 1.
     */
    private var taskList: List<TaskDetailItemVo>? = null
    /**
     * Built without a Looper argument, so it binds to the looper of the thread that constructs the
     * dialog. The callback returns false, so the message then reaches Handler.handleMessage, which
     * does nothing by default.
     */
    private var mHandler: Handler = Handler(Handler.Callback {
        if (it.what == 1) {
            taskAdapter!!.update(taskList)
        }
        false
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.high_water_dialog)
        // Runs after setContentView, once the window holds the dialog's content.
        setViewLocation()

        findViewById<ImageView>(R.id.dialog_close).setOnClickListener { dismiss() }

        // The RecyclerView gets a layout manager before the adapter is attached, so rows can be
        // laid out as soon as data arrives.
        findViewById<RecyclerView>(R.id.rv_tasks).layoutManager = LinearLayoutManager(activity)!!
        // The dismiss lambda ignores the Boolean the adapter passes and always closes the dialog.
        taskAdapter = TaskAdapter(activity, taskList, goTask = { goTask(it) }, getReward = { getReward(it) },
            dismissCallBack = {
                dismiss()
            })
        findViewById<RecyclerView>(R.id.rv_tasks).adapter = taskAdapter
    }

    /**
     * Sends the device coordinates when LocationUtil has them; each key is added only if its value
     * is non-null, so the request may carry one, both or no coordinates.
     */
    fun getDate() {
        val map = HashMap<String, Any?>()
        val instance = LocationUtil.getInstance(BaseManager.getApplicationContext())
        val location = instance.location
        if (location != null) {
            // Despite the names, province holds the longitude entry and city holds the latitude
            // entry; each is stored under its matching key below.
            val province = location["longitude"]
            val city = location["latitude"]
            if (city != null) {
                map["latitude"] = city
            }
            if (province != null) {
                map["longitude"] = province
            }
        }
        RetrofitRequest.sendGetRequest("/guoyuan/task/list", map, object : Subscriber<TaskTypeDataVo>() {
            override fun onResult(t: TaskTypeDataVo?) {
                if (t != null) {
                    taskList = t.list
                    // Posts instead of updating the adapter directly, so the update runs on
                    // mHandler's thread. A null body leaves the current list unchanged.
                    mHandler.sendEmptyMessage(1)
                }
            }

            override fun onAfterFailure(resultCode: Int, msg: String?) {
                ToastUtils.show(msg)
            }
        })
    }

    private fun setViewLocation() {
        // Gravity BOTTOM with MATCH_PARENT width and height makes the dialog fill the screen; the
        // attributes are written back so the window applies them.
        val layoutParams = window?.attributes
        if (layoutParams != null) {
            layoutParams.gravity = Gravity.BOTTOM
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            window?.attributes = layoutParams
        }
    }

    /**
     * super.show() creates the dialog (running onCreate) the first time it is shown, and then a
     * view-show event is logged for the high-water popup.
     */
    override fun show() {
        super.show()
        val fVo = BusyPointForViewShow.createBusyPointForViewShow(
            BusyPointButtonViewQuery.Home.POPUP_HIGH_WATER,
            activity.javaClass
        )
        BuryingPointConstantUtils.viewShow(context, fVo)
    }

    private fun goTask(taskDetailItemVo: TaskDetailItemVo) {
        // Type 5 opens a mini program with the current user id in its page path; every other type
        // opens the timed web task screen.
        when (taskDetailItemVo.type) {
            5 -> {
                var id = UserManager.getUserId()
                AppUtils.wxMiniProgram(activity, "YOUR_MINI_PROGRAM_ID", "pages/index/index?platform_id=36&uid=$id")
            }

            else -> {
                // Passes the task's URL, id as a string, countdown, read count and name, which the
                // timed web screen uses to run and credit the task.
                val intent = TimerTaskWebActivity.createIntent(
                    activity,
                    taskDetailItemVo.go_url,
                    taskDetailItemVo.id.toString(),
                    taskDetailItemVo.finishTask.countDown,
                    taskDetailItemVo.finishTask.readNum,
                    taskDetailItemVo.name
                )
                activity.startActivity(intent)

                val fVo = BusyPointForClickVo.createBusyPointForClickVo(
                    BusyPointButtonViewQuery.TaskList.BTN_TASK_LIST_FINISH,
                    TaskListActivity::class.java
                )
                // gold and money are joined with no separator, so each value's string form appears
                // in order inside one label.
                fVo.itemName = "${taskDetailItemVo.gold}${taskDetailItemVo.money}"
                fVo.itemId = taskDetailItemVo.type_name
                fVo.extraInfo = taskDetailItemVo.reward_type.toString()
                BuryingPointConstantUtils.buttonClick(activity, fVo)
            }
        }

    }

    /**
     * Asks the server to pay out the task with this id. A reward shows only when a result arrives
     * with num above zero; a null or zero result shows a failure toast.
     */
    private fun getReward(taskDetailItemVo: TaskDetailItemVo) {
        val map = HashMap<String, Any?>()
        map["taskId"] = taskDetailItemVo.id
        RetrofitRequest.sendGetRequest("/guoyuan/task/getTaskReward",
            map,
            object : Subscriber<TaskRewardVo>() {
                override fun onResult(t: TaskRewardVo?) {
                    if (t != null) {
                        if (t.num > 0) {
                            NormalRewardDialog(
                                activity,
                                RewardType.REWARD_WATER,
                                t.num,
                                ""
                            ).show()
                            // After a successful claim, the game is refreshed and the list is
                            // fetched again so the claimed row shows its new status.
                            BusManager.refreshGame()
                            getDate()
                        } else ToastUtils.show("领奖失败")
                    } else ToastUtils.show("领奖失败")

                }

                override fun onAfterFailure(result: Int, msg: String?) {
                    ToastUtils.show(msg)
                }

            })
    }

    /**
     * Binds tasks to two row types. Status 2 means the reward can be claimed, status 3 means the
     * task is done, and any other status means the task still has to be done.
     */
    class TaskAdapter(
        var activity: Activity,
        var taskList: List<TaskDetailItemVo>?,
        var goTask: (task: TaskDetailItemVo) -> Unit,
        var getReward: (task: TaskDetailItemVo) -> Unit,
        private val dismissCallBack: (isDismiss: Boolean) -> Unit
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        companion object {
            const val HIGH_TASK = 0
            const val SIGN_TASK = 1
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            // HIGH_TASK rows use item_high_water_task; every other view type uses
            // item_water_day_task with a progress bar.
            if (viewType == HIGH_TASK) {
                return TaskHolder(
                    LayoutInflater.from(activity)
                        .inflate(R.layout.item_high_water_task, parent, false)
                )
            } else {
                return SignHolder(
                    LayoutInflater.from(activity).inflate(R.layout.item_water_day_task, parent, false)
                )
            }
        }

        /**
         * Replaces the list reference and redraws every row; passing null leaves the adapter
         * empty.
         */
        fun update(taskList: List<TaskDetailItemVo>?) {
            this.taskList = taskList
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val task = taskList!!.get(position)
            if (holder is TaskHolder) {
                holder.water_task_title.text = task.name
                holder.water_task_describe.text = task.describe
                holder.tv_water_gold.text = String.format("+%sg", task.num)
                // Holders are recycled, so the previous row's animation is cleared before the new
                // status starts its own.
                holder.iv_task_btn.clearAnimation()
                when (task.status) {
                    2 -> {
                        holder.iv_task_btn.setImageResource(R.mipmap.task_qll)
                        // Only claimable rows pulse (scale 1 → 1.2 → 1 over 800 ms); the other
                        // states run a 1 → 1 → 1 scale, which keeps the button still.
                        AnimUtils.scaleAnim(holder.iv_task_btn, 800, 1f, 1.2f, 1f)
                    }

                    3 -> {
                        holder.iv_task_btn.setImageResource(R.mipmap.task_ywc)
                        AnimUtils.scaleAnim(holder.iv_task_btn, 2000, 1f, 1f, 1f)
                    }

                    else -> {
                        holder.iv_task_btn.setImageResource(R.mipmap.task_qwc)
                        AnimUtils.scaleAnim(holder.iv_task_btn, 2000, 1f, 1f, 1f)
                    }
                }
                // The listener is replaced on every bind, so it always acts on the task bound at
                // this position.
                holder.iv_task_btn.setOnClickListener {
                    val fVo = BusyPointForClickVo.createBusyPointForClickVo(
                        BusyPointButtonViewQuery.Home.BTN_HIGH_WATER,
                        activity.javaClass
                    )
                    fVo.itemId = task.id.toString()
                    if (task!!.status == 2) {
                        fVo.itemName = "去领取"
                        getReward(task)
                    } else if (task!!.status == 3) {
                        fVo.itemName = "已完成"
                    } else {
                        fVo.itemName = "去完成"
                        goTask(task)
                    }
                    BuryingPointConstantUtils.buttonClick(activity, fVo)
                }
            } else if (holder is SignHolder) {
                holder.water_task_title.text = task.name
                // Computes a percentage with float math, e.g. currentTimes 3 and finishWaterTimes
                // 5 give 3/5*100 = 60. A zero target gives NaN (toInt → 0) when currentTimes is 0,
                // or Infinity (toInt → Int.MAX_VALUE) otherwise.
                holder.water_task_progress.progress = (1.0f * task.currentTimes / task.finishWaterTimes * 100).toInt()
                // Shows raw counts, e.g. "3/5", next to the bar.
                holder.water_task_pro_text.text = String.format("%s/%s", task.currentTimes, task.finishWaterTimes)
                holder.tv_water_gold.text = String.format("+%sg", task.num)
                holder.iv_task_btn.clearAnimation()
                when (task.status) {
                    2 -> {
                        holder.iv_task_btn.setImageResource(R.mipmap.task_qll)
                        AnimUtils.scaleAnim(holder.iv_task_btn, 800, 1f, 1.2f, 1f)
                    }

                    3 -> {
                        holder.iv_task_btn.setImageResource(R.mipmap.task_ywc)
                        AnimUtils.scaleAnim(holder.iv_task_btn, 2000, 1f, 1f, 1f)
                    }

                    else -> {
                        holder.iv_task_btn.setImageResource(R.mipmap.task_qwc)
                        AnimUtils.scaleAnim(holder.iv_task_btn, 2000, 1f, 1f, 1f)
                    }
                }
                // Unlike high tasks, claiming here closes the dialog before the claim request, and
                // starting a task goes through the event bus.
                holder.iv_task_btn.setOnClickListener {
                    //每日任务
                    val fVo = BusyPointForClickVo.createBusyPointForClickVo(
                        BusyPointButtonViewQuery.Home.BTN_HIGH_WATER,
                        activity.javaClass
                    )
                    fVo.itemId = task.id.toString()
                    if (task.status == 3) {
                        fVo.itemName = "已完成"
                    } else if (task.status == 2) {
                        fVo.itemName = "去领取"
                        dismissCallBack.invoke(true)
                        getReward(task)
                    } else {
                        fVo.itemName = "去完成"
                        // The task's go_url is broadcast under CODE_TASK for a subscriber to
                        // handle; the dialog stays open only when that URL equals
                        // ACTION_LOOK_VIDEO.
                        Bus.send(BusEvent(BusManager.CODE_TASK, task.go_url))
                        if (BusManager.ACTION_LOOK_VIDEO != task.go_url) dismissCallBack.invoke(true)
                    }
                    BuryingPointConstantUtils.buttonClick(activity, fVo)
                }
            }
        }

        override fun getItemCount(): Int {
            // A null list counts as zero rows, so binding is never asked for before data arrives.
            return taskList?.size ?: 0
        }

        override fun getItemViewType(position: Int): Int {
            if (taskList == null || taskList!!.isEmpty()) return 0
            val task = taskList!!.get(position)
            if (task.go_url != null && task.go_url!!.startsWith("action://")) {
                return SIGN_TASK
            }
            return HIGH_TASK
        }
    }


    /**
     * Looks up the high-task row's views once, when the holder is created, so binding reuses them.
     */
    class TaskHolder(view: View) : RecyclerView.ViewHolder(view) {
        val water_task_title: TextView = view.findViewById(R.id.water_task_title)
        val tv_water_gold: TextView = view.findViewById(R.id.tv_water_gold)
        val water_task_describe: TextView = view.findViewById(R.id.water_task_describe)
        val iv_task_btn: ImageView = view.findViewById(R.id.iv_task_btn)
    }

    /**
     * Same lookups for the daily row, plus the progress bar and its count text.
     */
    class SignHolder(view: View) : RecyclerView.ViewHolder(view) {
        val water_task_title: TextView = view.findViewById(R.id.water_task_title)
        val water_task_pro_text: TextView = view.findViewById(R.id.water_task_pro_text)
        val tv_water_gold: TextView = view.findViewById(R.id.tv_water_gold)
        val water_task_progress: ProgressBar = view.findViewById(R.id.water_task_progress)
        val iv_task_btn: ImageView = view.findViewById(R.id.iv_task_btn)
    }
}
