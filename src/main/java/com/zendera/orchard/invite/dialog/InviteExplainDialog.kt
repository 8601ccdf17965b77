/*
 * A dialog that explains one kind of earnings, chosen by the constructor's type value: 0, 1 and 2
 * each set their own explanation text and header image. Any other value leaves the layout's
 * default content. The dialog closes from its button or from a tap outside.
 */
package com.zendera.orchard.invite.dialog

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.widget.ImageView
import android.widget.TextView
import com.zendera.orchard.R

class InviteExplainDialog (val type:Int, mContext: Context):AlertDialog(mContext, R.style.easy_dialog_style){
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.dialog_invite_explain)
		window?.setDimAmount(0.7f)
		setCanceledOnTouchOutside(true)
		findViewById<ImageView>(R.id.iv_explain_btn).setOnClickListener {
			dismiss()
		}
		when(type){
			0->{
				// Type 0 uses HTML font tags so that one sentence mixes brown text with an orange
				// bold span; types 1 and 2 set plain text and apply one colour to the whole view.
				findViewById<TextView>(R.id.tv_explain).text= Html.fromHtml("<font color=#7E400E>团队收益来源于好友活跃收益，好友活跃收益根据徒弟、徒孙好友的</font><font color=#FF5817><b>活跃时长、广告任务完成比例、邀请好友数</b></font><font color=#7E400E>等因素总和计算，徒弟和徒孙数</font>")
				findViewById<ImageView>(R.id.iv_explain_top).setImageResource(R.mipmap.invite_explain_ljsy)
			}
			1->{
				findViewById<TextView>(R.id.tv_explain).text= "根据徒弟们的活跃时长，广告任务完成比例、邀请好友数等因素综合计算;徒弟越多，每天坐享收益也越多。"
				findViewById<TextView>(R.id.tv_explain).setTextColor(Color.parseColor("#7E400E"))
				findViewById<ImageView>(R.id.iv_explain_top).setImageResource(R.mipmap.invite_explain_tudi)
			}
			2->{
				findViewById<TextView>(R.id.tv_explain).text= "根据徒孙们的活跃时长，广告任务完成比例、邀请好友数等因素综合计算;徒孙越多，每天坐享收益也越多。"
				findViewById<TextView>(R.id.tv_explain).setTextColor(Color.parseColor("#7E400E"))
				findViewById<ImageView>(R.id.iv_explain_top).setImageResource(R.mipmap.invite_explain_tusun)
			}
		}
	}
}
