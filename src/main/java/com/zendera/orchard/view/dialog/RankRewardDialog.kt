/*
 * Shows a rank reward dialog. A light image rotates endlessly, and the text is built as colored
 * HTML from the reward's day, rank and amount. The close button and the claim button both dismiss
 * the dialog, and dismissing also cancels the rotation.
 */
package com.zendera.orchard.view.dialog

import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import com.zendera.orchard.R
import com.zendera.orchard.api.vo.RankRewardVo

class RankRewardDialog(mContext: Context, private val rankRewardVo: RankRewardVo): Dialog(mContext, R.style.easy_dialog_style) {

    /**
     * Stays null until onCreate runs, so the safe call in dismiss does nothing if the dialog is
     * dismissed earlier.
     */
    var rotation:ObjectAnimator?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_rank_reward)
        window?.setDimAmount(0.7f)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        findViewById<ImageView>(R.id.iv_lq).setOnClickListener {
            dismiss()
        }
        // Turns 360 degrees every 5000 ms with a linear interpolator and infinite repeats, so the
        // spin keeps a constant speed and does not slow down at each loop.
        rotation = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_light),"rotation",0f,360f).apply {
            repeatCount = ObjectAnimator.INFINITE
            interpolator = LinearInterpolator()
            duration = 5000
        }
        rotation?.start()
        // Brown fragments alternate with bold red values. For day 12, rank 3 and rmb "5", the text
        // reads "恭喜获得12期水滴排行榜第3名，奖励现金红包5元".
        val str1 = "<font color=#AA6613>恭喜获得</font><font color=#FF4543><b>"+rankRewardVo.day+"</b></font>"
        val str2 = "<font color=#AA6613>期水滴排行榜</font>"
        val str3 = "<font color=#FF4543><b>第"+rankRewardVo.rank+"名</b></font>"
        val str4 = "<font color=#AA6613>，奖励现金红包</font>"
        val str5 = "<font color=#FF4543><b>"+rankRewardVo.rmb+"</b></font>"
        val str6 = "<font color=#AA6613>元</font>"
        findViewById<TextView>(R.id.tv_describe).text = Html.fromHtml(str1+str2+str3+str4+str5+str6)
        findViewById<TextView>(R.id.iv_rmb).text = rankRewardVo.rmb
    }

    override fun dismiss() {
        super.dismiss()
        // Stops the infinite animator when the dialog closes; otherwise it would keep running.
        rotation?.cancel()
    }

}
