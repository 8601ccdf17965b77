/*
 * Shows a full-screen dialog listing fruit exchange records, each row giving a red-packet amount,
 * a status and a time. onCreate chooses between an empty-state view and a vertical RecyclerView,
 * depending on whether the list has entries. The private RecordAdapter inflates rows into
 * RecordHolder instances and fills them from the list by position.
 */
package com.zendera.orchard.view.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zendera.orchard.R
import com.zendera.orchard.ui.fruit.FruitRecordVo

/**
 * 果树兑换记录弹窗
 */
class FruitRecordDialog(private val activity: Activity, private val datalist: List<FruitRecordVo>?) : AlertDialog(activity,R.style.easy_dialog_style){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.overlay_ex_store_record)
        // Both dimensions are set to MATCH_PARENT so the dialog covers the screen. If there is no
        // window, the default size stays.
        window?.let {
            it.attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            it.attributes.height = WindowManager.LayoutParams.MATCH_PARENT
        }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

        // A null list and an empty list both show the empty view. In the else branch, datalist is
        // smart-cast to a non-null List, which is the type RecordAdapter requires.
        if (datalist.isNullOrEmpty()){
            findViewById<RelativeLayout>(R.id.rl_empty).visibility = View.VISIBLE
        }else{
            findViewById<RelativeLayout>(R.id.rl_empty).visibility = View.GONE
            findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(activity)
            findViewById<RecyclerView>(R.id.recyclerview).adapter = RecordAdapter(activity,datalist)
        }

    }

    /**
     * Holds the list it is given and produces one row per entry, so the row count equals the list
     * size.
     */
    private class RecordAdapter(private val context: Context,private val datalist: List<FruitRecordVo>): RecyclerView.Adapter<RecordHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordHolder {
            return RecordHolder(LayoutInflater.from(context).inflate(R.layout.item_fruit_exchange_record,parent,false))
        }

        override fun getItemCount(): Int {
            return datalist.size
        }

        override fun onBindViewHolder(holder: RecordHolder, position: Int) {
            datalist[position].also {
                // The amount is inserted unchanged through %s. For example, rmb "0.3" produces
                // "0.3元微信红包".
                holder.tv_title.text = String.format("%s元微信红包",it.rmb)
                holder.tv_state.text = it.statusVal
                holder.tv_time.text = it.time
            }
        }
    }

    /**
     * Looks up the three text views once, when the row is inflated, so that binding only sets
     * their text.
     */
    private class RecordHolder(view: View):RecyclerView.ViewHolder(view) {
        val tv_title: TextView = view.findViewById(R.id.tv_title)
        val tv_time: TextView = view.findViewById(R.id.tv_time)
        val tv_state: TextView = view.findViewById(R.id.tv_state)
    }
}
