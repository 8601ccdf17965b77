/*
 * Shows task groups as rows, each with a header and a nested RecyclerView listing that group's
 * tasks. bindData sets the header text from typeName. It then gives the nested list a new
 * non-scrolling vertical layout manager and a new TaskDetailItemAdapter over the group's taskList.
 */
package com.zendera.orchard.ui.task.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zendera.module_base.base.BaseRecyclerAdapter
import com.zendera.orchard.R
import com.zendera.orchard.ui.task.vo.TaskTypeVo

class TaskTypeItemAdapter(context: Context) : BaseRecyclerAdapter<TaskTypeVo, TaskTypeItemAdapter.ViewHolder>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.task_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun bindData(holder: ViewHolder?, t: TaskTypeVo?, position: Int) {
        // A null holder or group is skipped, so the header and nested list keep their previous
        // content.
        if (holder != null && t != null) {
            holder.tv_task_type_name.text = t.typeName //设置头部类型
            // With vertical scrolling turned off, the nested list does not scroll by itself inside
            // the outer list.
            val linearLayoutManager: LinearLayoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            holder.recycler_view.layoutManager = linearLayoutManager
            // A new inner adapter is built on every bind, so a recycled holder always lists the
            // tasks of the group currently bound to it.
            holder.recycler_view.adapter = TaskDetailItemAdapter(context, t.taskList)
        }
    }

    class ViewHolder internal constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var tv_task_type_name: TextView = itemView.findViewById(R.id.tv_task_type_name)
        var recycler_view: RecyclerView = itemView.findViewById(R.id.recycler_view)

    }
}
