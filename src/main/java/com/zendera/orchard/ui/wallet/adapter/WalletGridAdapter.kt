/*
 * Fills a grid of amount options for the wallet screen from a list of WalletForwardMoneyVo items.
 * Each cell shows the amount with a "元" suffix, an optional title label and a check mark for the
 * selected item. Inflated cells keep a WalletGridHolder in their tag so recycled views skip
 * findViewById. The first item is drawn disabled when its is_withdraw flag is "0".
 */
package com.zendera.orchard.ui.wallet.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import com.zendera.orchard.R
import com.zendera.orchard.ui.wallet.vo.WalletForwardMoneyVo

class WalletGridAdapter(private var context: Context, private var list: List<WalletForwardMoneyVo>?) : BaseAdapter() {

    override fun getItem(position: Int): Any? {
        return list?.get(position)
    }

    /**
     * Returns the adapter's own list reference, so changes made through it show up in the grid.
     */
    fun getList(): List<WalletForwardMoneyVo>? {
        return list
    }

    override fun getItemId(p0: Int): Long {
        return p0.toLong()
    }

    /**
     * A recycled convertView always carries the holder set at inflation, so the cast to
     * WalletGridHolder holds.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var holder: WalletGridHolder
        var convertView: View? = convertView
        if (convertView != null) {
            holder = convertView.tag as WalletGridHolder
        } else {
            holder = WalletGridHolder()
            convertView = LayoutInflater.from(context).inflate(R.layout.item_forward_grid, null)
            //对ViewHolder的属性进行赋值
            holder.forward_grid_item_tv = convertView?.findViewById(R.id.forward_grid_item_tv)
            holder.forward_grid_item_btn = convertView?.findViewById(R.id.forward_grid_item_btn)
            holder.forward_grid_item_fl = convertView?.findViewById(R.id.forward_grid_item_fl)
            holder.forward_extra = convertView?.findViewById(R.id.forward_extra)
            convertView?.tag = holder
        }
        //对view进行赋值
        val vo = list?.get(position)
        // TextUtils.isEmpty treats null as empty, so a missing title hides the label too.
        if (!TextUtils.isEmpty(vo?.title)) {
            holder.forward_extra!!.text = vo?.title
            holder.forward_extra!!.visibility = View.VISIBLE
        } else {
            holder.forward_extra!!.visibility = View.GONE
        }

        // For example, rmb 50 is shown as "50元".
        holder.forward_grid_item_tv!!.text = vo?.rmb.toString() + "元"
        // Both branches set the check state, visibility and background, so a recycled cell never
        // keeps the previous row's selection look.
        if (list!![position].isSelected) {
            holder.forward_grid_item_btn!!.isChecked = true
            holder.forward_grid_item_btn!!.visibility = View.VISIBLE
            holder.forward_grid_item_fl!!.setBackgroundResource(R.drawable.shap_round_corner_e6)
        } else {
            holder.forward_grid_item_btn!!.isChecked = false
            holder.forward_grid_item_btn!!.visibility = View.GONE
            holder.forward_grid_item_fl!!.setBackgroundResource(R.drawable.shap_round_corner_f2)
        }
        // This runs after the selection styling, so it overrides it for the first cell even when
        // that cell is selected.
        if (position == 0 && vo?.is_withdraw == "0") {
            holder.forward_grid_item_btn!!.visibility = View.GONE
            holder.forward_grid_item_fl!!.background = context.resources.getDrawable(R.drawable.shap_round_corner_e9)
            holder.forward_grid_item_tv!!.setTextColor(context.resources.getColor(R.color.c_9))
        }

        return convertView!!
    }

    /**
     * A null list reports zero items, so getView is never asked for a position.
     */
    override fun getCount(): Int {
        return if (list == null) 0 else list!!.size
    }


    /**
     * Caches the four child views of one inflated cell.
     */
    inner class WalletGridHolder {
        var forward_grid_item_tv: TextView? = null
        var forward_grid_item_btn: CheckBox? = null
        var forward_grid_item_fl: FrameLayout? = null
        var forward_extra: TextView? = null
    }
}
