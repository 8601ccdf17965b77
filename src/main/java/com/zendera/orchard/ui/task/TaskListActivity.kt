/*
 * Shows the task list in a pull-to-refresh RecyclerView and handles taps on each task's button.
 * The list comes from TaskListModel.getTaskList through a callback that fills the adapter and a
 * notice banner. A claim goes out through postTaskReward and comes back on the model's LiveData,
 * which opens a reward dialog or a toast. firstLoadMark is shared by onCreate, onResume and
 * onStop, so the list reloads when the screen comes back after being stopped but not on its first
 * resume. Closing the reward dialog reloads the list again.
 */
package com.zendera.orchard.ui.task

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.zendera.module_base.base.BaseActivity
import com.zendera.module_base.burypoint.BuryingPointConstantUtils
import com.zendera.module_base.burypoint.BusyPointButtonViewQuery
import com.zendera.module_base.burypoint.BusyPointForClickVo
import com.zendera.module_base.config.RewardType
import com.zendera.module_base.utils.ToastUtils
import com.zendera.orchard.R
import com.zendera.orchard.login.ui.login.LoginWxActivity
import com.zendera.orchard.ui.task.adapter.TaskDetailItemAdapter
import com.zendera.orchard.ui.task.timerweb.TimerTaskWebActivity
import com.zendera.orchard.ui.task.vo.TaskDetailItemVo
import com.zendera.orchard.view.reward.NormalRewardDialog
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.util.concurrent.atomic.AtomicBoolean

class TaskListActivity : BaseActivity() {
    /**
     * Scoped to this activity by ViewModelProvider, so the model and its reward LiveData survive
     * configuration changes.
     */
    val taskListModel by lazy { ViewModelProvider(this).get(TaskListModel::class.java) }
    private val taskTypeAdapter: TaskDetailItemAdapter by lazy { TaskDetailItemAdapter(this, null) }
    /**
     * True means the next onResume must not reload; onStop clears it, and onResume sets it again
     * when it reloads.
     */
    val firstLoadMark=AtomicBoolean(true)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_task_list)
        initTitleBar()
        initListener()
        // Set before loadData so the onResume that follows creation finds true and does not fetch
        // a second time.
        firstLoadMark.set(true)
        loadData()
        registerModel()
    }

    private fun registerModel() {
        // A null value stands for any failed claim, because the model posts null both for an empty
        // reply and for a request failure; a value with num 0 or below is also treated as a
        // failure.
        taskListModel.taskRewardData().observe(this, androidx.lifecycle.Observer {
            if (it != null) {
                if (it.num > 0) {
                    showRewardDialog(it.num,it.type)
                } else ToastUtils.show("领奖失败")
            } else ToastUtils.show("领奖失败")
        })
    }

    override fun loadData() {
        taskListModel.getTaskList { taskTypeDataVo, apiException ->
            findViewById<SmartRefreshLayout>(R.id.task_smart_layout).finishRefresh()
            // On failure the value is null, so the list and banner keep what they showed before;
            // only the refresh spinner is stopped.
            if (taskTypeDataVo != null) {
                // The notice banner is shown only when msg is non-empty, so a null or empty msg
                // hides it.
                if(TextUtils.isEmpty(taskTypeDataVo.msg)) findViewById<LinearLayout>(R.id.ll_task_notice_view).visibility =
                    View.GONE
                else{
                    findViewById<LinearLayout>(R.id.ll_task_notice_view).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_task_notice_msg).text=taskTypeDataVo.msg
                }
                taskTypeAdapter.updateAdmin(taskTypeDataVo.list)
                // The listener is set again on every load, and each load replaces the previous
                // one.
                taskTypeAdapter.taskItemBtClickListener = object : TaskDetailItemAdapter.TaskItemBtClickListener{
                    override fun onButtonClickListener(i: TaskDetailItemVo) {
                        /**
                         * 状态 status 2完成  3已领取  其余未完成
                         * */
                        if (i.status != 2 && i.status != 3) {
                            // Any status other than 2 or 3 means the task is unfinished, so its
                            // page opens with the countdown and read count from finishTask, and a
                            // finish click is tracked.
                            startActivity(
                                TimerTaskWebActivity.createIntent(
                                    this@TaskListActivity,
                                    i.go_url,
                                    i.id.toString(),
                                    i.finishTask.countDown,
                                    i.finishTask.readNum,
                                    i.name
                                )
                            )
                            //点击埋点
                            val extraInfo = BusyPointForClickVo.createBusyPointForClickVo(
                                BusyPointButtonViewQuery.TaskList.BTN_TASK_LIST_FINISH,
                                TaskListActivity::class.java
                            )
                            // Joins gold and money with no separator, so gold 10 and money 2 give
                            // "102".
                            extraInfo.setItemName("${i.gold}${i.money}")
                            extraInfo.setItemId(i.type_name)
                            extraInfo.extraInfo = "${i.reward_type}"
                            BuryingPointConstantUtils.buttonClick(
                                this@TaskListActivity,
                                extraInfo
                            )
                        } else if (i.status == 2) {
                            // The result arrives later through taskRewardData and is handled by
                            // the observer from registerModel; status 3 matches neither branch, so
                            // nothing happens.
                            taskListModel.postTaskReward(i.id.toString())
                            //点击埋点
                            val extraInfo = BusyPointForClickVo.createBusyPointForClickVo(
                                BusyPointButtonViewQuery.TaskList.BTN_TASK_LIST_GET,
                                TaskListActivity::class.java
                            )
                            extraInfo.setItemName("${i.gold}${i.money}")
                            extraInfo.setItemId(i.type_name)
                            extraInfo.extraInfo = "${i.reward_type}"
                            BuryingPointConstantUtils.buttonClick(
                                this@TaskListActivity,
                                extraInfo
                            )
                        }
                    }

                }
            }
        }
    }
    override fun initListener() {
        findViewById<RecyclerView>(R.id.task_recycler_view).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.task_recycler_view).adapter = taskTypeAdapter
        // Only pull-to-refresh is used; the list has no paging.
        findViewById<SmartRefreshLayout>(R.id.task_smart_layout).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.task_smart_layout).setOnRefreshListener {
            loadData()
        }
    }
    /**
     * Reuses the base class's immersionBar if it is set and otherwise builds one, passing 0.2 as
     * the auto dark mode threshold for both bars.
     */
    override fun initTitleBar() {
        (immersionBar ?: ImmersionBar.with(this))!!
            .statusBarColor(R.color.person_status_bar_color2)
            .navigationBarColor(R.color.person_status_bar_color2)
            .statusBarDarkFont(true)
            .navigationBarDarkIcon(true)
            .autoDarkModeEnable(true)
            .autoStatusBarDarkModeEnable(true, .2f)
            .autoNavigationBarDarkModeEnable(true, .2f)
            .fitsSystemWindows(true)
            .init()
    }

    override fun onResume() {
        super.onResume()
        // compareAndSet succeeds only after onStop has set false, so returning from the task web
        // page reloads the list once and marks it loaded again.
        if(firstLoadMark.compareAndSet(false,true)) loadData()
    }

    override fun onStop() {
        super.onStop()
        firstLoadMark.set(false)
    }

    private fun showRewardDialog(num: Int,type:Int) {
        // Only type 1 shows a dialog; a successful claim of any other type shows nothing.
        if(type==1)
        showNoRedBagDialog("",num)
    }

    private val onCallBackNormal = object : NormalRewardDialog.OnCallBack {

        override fun adCallBack(
            adId: String,
            isAdClose: Boolean,
            isAdRewardVerify: Boolean,
            isAdError: Boolean,
        ) {
        }

        // Closing the reward dialog refreshes the list after a claim.
        override fun dismiss(adId: String) {
            loadData()
        }

        // Opens LoginWxActivity when the dialog asks for a login.
        override fun toLogin() {
            startActivity(Intent(this@TaskListActivity, LoginWxActivity::class.java))
        }
    }

    private fun showNoRedBagDialog(videoAdId: String?, num:Int) {
        if (isFinishing) return
        val normalDialog = NormalRewardDialog(this, RewardType.REWARD_WATER, num, videoAdId)
        normalDialog.setOnCallBack(onCallBackNormal)
        // isFinishing is checked again just before show, so the dialog is not shown on an activity
        // that started finishing in the meantime.
        if (isFinishing) return
        normalDialog.show()
    }
}
