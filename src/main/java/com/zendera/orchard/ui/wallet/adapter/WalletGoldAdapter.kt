/*
 * RecyclerView adapter listing withdrawal records. Each row shows the day, the amount with a
 * leading "+", and a success or failure label coloured by status. onUpData swaps in a new list and
 * onLoadMore appends to the current one in place. Both redraw every row with notifyDataSetChanged.
 */
package com.zendera.orchard.ui.wallet.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zendera.orchard.R
import com.zendera.orchard.invite.vo.WithDrawRewordVo

class WalletGoldAdapter(private var mContext: Context, private var mLists: List<WithDrawRewordVo>?)
    : RecyclerView.Adapter<WalletGoldAdapter.WalletGoldHolder>() {


    class WalletGoldHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var wallet_gold_item_title: TextView = itemView.findViewById(R.id.wallet_gold_item_title)
        var wallet_gold_item_time: TextView = itemView.findViewById(R.id.wallet_gold_item_time)
        var wallet_gold_item_gold: TextView = itemView.findViewById(R.id.wallet_gold_item_gold)
        var wallet_gold_item_cause: TextView = itemView.findViewById(R.id.wallet_gold_item_cause)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WalletGoldHolder {
        // With a null parent, the item root's layout_* attributes are not applied.
        var view = LayoutInflater.from(mContext).inflate(R.layout.wallet_gold_item, null)
        return WalletGoldHolder(view)
    }

    /**
     * A null list counts as zero rows.
     */
    override fun getItemCount() = if (mLists == null) 0 else mLists!!.size

    fun onUpData(lists: List<WithDrawRewordVo>?) {
        mLists = lists
        notifyDataSetChanged()
    }

    fun onLoadMore(lists: List<WithDrawRewordVo>?) {
        if (null == lists) return
        // The page is added to the held list itself, so the list given to the constructor or to
        // onUpData must be mutable at runtime for the cast to work. When no list is held yet, the
        // incoming page is not stored.
        if (null != mLists) {
            (mLists!! as MutableList).addAll(lists)
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: WalletGoldHolder, position: Int) {
        var item: WithDrawRewordVo? = if (mLists != null) mLists!![position] else null
        //status 为 1 时提现成功，其余显示为失败
        if (item != null) {
            holder.wallet_gold_item_time.text = item?.day
            // Only status 1 shows green success. Every other value, null included, shows red
            // failure.
            if (item?.status == 1) {
                holder.wallet_gold_item_gold.text = "提现成功"
                holder.wallet_gold_item_gold.setTextColor(Color.parseColor("#5AAA4B"))
            } else {
                holder.wallet_gold_item_gold.text = "提现失败"
                holder.wallet_gold_item_gold.setTextColor(Color.parseColor("#FD4C56"))
            }
            // The title view carries the amount, for example rmb 5 shows "+5". The cause view is
            // never set here.
            holder.wallet_gold_item_title.text = "+" + item?.rmb
        }
    }
}
