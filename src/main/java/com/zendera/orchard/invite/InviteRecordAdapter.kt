package com.zendera.orchard.invite

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zendera.orchard.R
import com.zendera.orchard.invite.vo.FriendInfo

class InviteRecordAdapter(private val mContext: Context, var friends: MutableList<FriendInfo>?, var type: Int) : RecyclerView.Adapter<InviteHolder>() {


    fun update(friends: MutableList<FriendInfo>) {
        this.friends = friends
        notifyDataSetChanged()
    }

    /**
     * The new rows are appended after the old end. With 10 existing rows and 10 new ones, rows 10
     * to 19 are reported as inserted. If the list is null, a new list is made for the rows, and
     * the insert is reported from 0.
     */
    fun loadMore(friends: MutableList<FriendInfo>) {
        val start = this.friends?.size ?: 0
        this.friends = (this.friends ?: mutableListOf()).apply { addAll(friends) }
        notifyItemRangeInserted(start, friends.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InviteHolder {
        return InviteHolder(LayoutInflater.from(mContext).inflate(R.layout.item_invite_record, parent, false))
    }

    override fun onBindViewHolder(holder: InviteHolder, position: Int) {
        // This assumes the list is non-null whenever getItemCount is above zero.
        val info = friends!![position]
        holder.tv_name.text = info.nickname
        holder.tv_time.text = info.createTime
        // For type 3 the row shows the server's message. For the other types it shows the tree age
        // level.
        if (type == 3) {
            holder.tv_level.text = info.msg
        } else {
            holder.tv_level.text = String.format("树龄%s级", info.treeAge)
        }
    }

    override fun getItemCount(): Int {
        return friends?.size ?: 0
    }
}
