/*
 * Shows the signed-in user's yield history as a list of rows, each with a date, a total and two
 * further yield figures. The activity gets the invite view model and watches its benefitList. It
 * then starts the request, and the observer draws whatever list the model posts. A null or empty
 * result reveals the empty-state image. Any other result gets a vertical layout and a new
 * BenefitAdapter, whose BenefitHolder rows alternate their background by position.
 */
package com.zendera.orchard.invite

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendera.module_base.base.BaseActivity
import com.zendera.orchard.R
import com.zendera.orchard.invite.vo.BenefitVo

class InviteBenefitActivity : BaseActivity() {


    /**
     * Created on first access, which is in initListener, and scoped to this activity through
     * ViewModelProvider, so it lasts across configuration changes.
     */
    private val inviteModel: InviteModel by lazy {

        ViewModelProvider(this).get(InviteModel::class.java)

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite_benefit)
        initNormalTitleBar()
        // The observer is attached before loadData starts the request, so the posted result has
        // somewhere to go.
        initListener()
        loadData()
    }

    override fun loadData() {
        inviteModel.getBenefitList()
    }

    override fun initListener() {
        inviteModel.benefitList.observe(this, Observer {

            // The model posts null when the request fails, so a failure and an empty list both
            // show the empty image.
            if (it == null || it.isEmpty()) {
                findViewById<ImageView>(R.id.iv_empty).visibility = View.VISIBLE
            } else {
                // Each non-empty emission sets the layout manager again and builds a new adapter,
                // which replaces the earlier list rather than merging with it.
                findViewById<RecyclerView>(R.id.recycler_benefit).layoutManager =
                    LinearLayoutManager(this)
                findViewById<RecyclerView>(R.id.recycler_benefit).adapter =
                    BenefitAdapter(
                        this,
                        it
                    )
            }



        })

    }


    /**
     * The list may be null, and getItemCount then reports 0. Because of that, onBindViewHolder's
     * non-null assertion only runs when a list exists.
     */
    class BenefitAdapter(private val mContext: Context, var benefitList: List<BenefitVo>?) :
        RecyclerView.Adapter<BenefitHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BenefitHolder {

            val view = LayoutInflater.from(mContext).inflate(R.layout.item_benefit, parent, false)
            return BenefitHolder(view)
        }

        override fun onBindViewHolder(holder: BenefitHolder, position: Int) {
            // Odd rows get the striped background
            if (position % 2 == 1) {
                // Positions 1, 3, 5 and so on get the stripe, while 0, 2 and 4 clear it with
                // resource 0. The clear is needed because holders are recycled, and without it a
                // view reused from an odd row would keep its stripe.
                holder.itemView.setBackgroundResource(R.mipmap.item_benefit_bg)
            } else {
                holder.itemView.setBackgroundResource(0)
            }
            val vo = benefitList!![position]
            holder.tv_date.text = vo.date
            holder.tv_total.text = vo.totalYield
            holder.tv_tudi.text = vo.discipleYield

            holder.tv_tusun.text = vo.discipleDiscipleYield

        }

        override fun getItemCount(): Int {
            return benefitList?.size ?: 0
        }

    }

    /**
     * The four text views are looked up once when the holder is created, so binding a row only
     * sets text.
     */
    class BenefitHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_date: TextView = view.findViewById(R.id.tv_date)
        val tv_tudi: TextView = view.findViewById(R.id.tv_tudi)

        val tv_tusun: TextView = view.findViewById(R.id.tv_tusun)
        val tv_total: TextView = view.findViewById(R.id.tv_total)
    }

}
