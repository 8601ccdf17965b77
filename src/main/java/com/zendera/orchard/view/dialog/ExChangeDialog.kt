/*
 * Shows a full-screen exchange result dialog for FruitActivity and fills its labels from an
 * ExChangeResultVo through String.format. Besides closing, it offers two actions: inviting
 * friends, which opens InviteActivity, and withdrawing, which calls the activity's withDrawFruit
 * with the taskId given at construction.
 */
package com.zendera.orchard.view.dialog

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zendera.orchard.R
import com.zendera.orchard.invite.InviteActivity
import com.zendera.orchard.ui.fruit.ExChangeResultVo
import com.zendera.orchard.ui.fruit.FruitActivity
import com.zendera.orchard.ui.mine.StrokeTextView

class ExChangeDialog(
    val mActivity: FruitActivity,
    val taskId :String,
    val exChangeResultVo: ExChangeResultVo
): AlertDialog(mActivity, R.style.easy_dialog_style) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_exchange)
        window?.run {
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        findViewById<ImageView>(R.id.close_btn).setOnClickListener {
            dismiss()
        }
        findViewById<LinearLayout>(R.id.ll_invite).setOnClickListener {
            mActivity.startActivity(Intent(mActivity, InviteActivity::class.java))
            dismiss()
        }
        // friendNum fills both this shortfall text and the invite button label, while realityRmb
        // and rmb give the after-fee amount and the full amount.
        findViewById<TextView>(R.id.tv_friend_num).text = String.format("不足%s个",exChangeResultVo.friendNum)
        // The doubled percent sign prints a literal percent, so a rate of 5 renders as 5% in the
        // fee text.
        findViewById<TextView>(R.id.tv_friend_rate).text = String.format("将会扣除%s%%手续费",exChangeResultVo.rate)
        findViewById<TextView>(R.id.tv_rellay_rmb).text = String.format("实际到账%s元",exChangeResultVo.realityRmb)
        findViewById<StrokeTextView>(R.id.tv_invite).text = String.format("邀请%s个好友",exChangeResultVo.friendNum)
        findViewById<StrokeTextView>(R.id.tv_full_rmb).text = String.format("实际到账%s元",exChangeResultVo.rmb)
        // The dialog dismisses first and then starts the withdrawal with the stored taskId,
        // whereas the invite button launches InviteActivity before dismissing.
        findViewById<LinearLayout>(R.id.ll_tixian).setOnClickListener {
            dismiss()
            mActivity.withDrawFruit(taskId)
        }
    }

}
