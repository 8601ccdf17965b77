/*
 * Renders the individual tasks of one task group as RecyclerView rows. onCreateViewHolder inflates
 * each row, and its ViewHolder looks up the child views once. bindData then fills those views from
 * a TaskDetailItemVo: reward_type picks the amount and icon, and status picks the button
 * background. Button taps are forwarded to taskItemBtClickListener, so a caller must assign it
 * before taps have any effect.
 */
package com.zendera.orchard.ui.task.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zendera.module_base.base.BaseRecyclerAdapter
import com.zendera.module_base.utils.EgouAnimationUtils
import com.zendera.orchard.R
import com.zendera.orchard.ui.task.vo.TaskDetailItemVo

class TaskDetailItemAdapter(context: Context, taskList: MutableList<TaskDetailItemVo?>?) :
    BaseRecyclerAdapter<TaskDetailItemVo, TaskDetailItemAdapter.ViewHolder>(context, taskList) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.task_list_item_son_view, parent, false)
        return ViewHolder(view)
    }

    override fun bindData(holder: ViewHolder?, t: TaskDetailItemVo?, position: Int) {
        // A null holder or item is skipped, and the row's views keep whatever they showed before.
        if (holder != null && t != null) {
            holder.tvTaskTypeName.text = t.name
            holder.tvTaskName.text = t.describe
            // reward_type 1 shows gold and any other value shows money. For example, reward_type 1
            // with gold 50 displays "50".
            holder.tvTaskItemMoneyNum.text = "${if (t.reward_type == 1) t.gold else t.money}"
            // Holders are recycled, so an animation started for an earlier status-2 item is
            // cleared before this item's state is applied.
            holder.tvTaskSubmitText.clearAnimation()
            // Status 2, status 3 and every other value each get their own button background. Only
            // status 2 also starts the repeating button animation, with the arguments true and
            // 500.
            if (t.status == 2) {
                holder.tvTaskSubmitText.background =
                    context.resources.getDrawable(R.mipmap.task_item_son_right_button)
                EgouAnimationUtils.showRepeatBtn(holder.tvTaskSubmitText,true,500);
            }else if (t.status == 3) {
                holder.tvTaskSubmitText.background =
                    context.resources.getDrawable(R.mipmap.task_item_son_finishtask_button)
            } else {
                holder.tvTaskSubmitText.background =
                    context.resources.getDrawable(R.mipmap.task_item_son_go_finish_button)
            }
            holder.ivTaskItemMoneyIcon.setImageResource(if (t.reward_type == 1) R.mipmap.task_item_gold_icon else R.mipmap.task_item_redpacket_icon)
            holder.tvTaskSubmitText.text = t.button_txt
            // The lambda captures this row's item, so a tap reports the item bound at that moment.
            // Binding the holder again replaces the listener.
            holder.tvTaskSubmitText.setOnClickListener {
                // The listener may never have been assigned
                if (this::taskItemBtClickListener.isInitialized) {
                    taskItemBtClickListener.onButtonClickListener(t)
                }
            }
        }
    }

    interface TaskItemBtClickListener {
        fun onButtonClickListener(t: TaskDetailItemVo)
    }

    /**
     * Looks up every child view once per inflated row, so binding only assigns values.
     * llTaskItemMoney is looked up but not used by bindData.
     */
    class ViewHolder internal constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var tvTaskTypeName: TextView = itemView.findViewById(R.id.tv_task_type_name)
        var tvTaskName: TextView = itemView.findViewById(R.id.tv_task_name)
        var tvTaskSubmitText: TextView = itemView.findViewById(R.id.tv_task_submit_text)
        var llTaskItemMoney: LinearLayout = itemView.findViewById(R.id.ll_task_item_money)
        var ivTaskItemMoneyIcon: ImageView = itemView.findViewById(R.id.iv_task_item_money_icon)
        var tvTaskItemMoneyNum: TextView = itemView.findViewById(R.id.tv_task_item_money_num)

    }

    /**
     * Assigned from outside the adapter and shared by every row this adapter instance binds.
     */
    lateinit var taskItemBtClickListener: TaskItemBtClickListener
}
