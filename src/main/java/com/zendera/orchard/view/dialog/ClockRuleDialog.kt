/*
 * Shows a full-screen rules dialog whose text is built as HTML, with a colour on each segment, and
 * is turned into styled text by Html.fromHtml. The only value taken from the caller is num, the
 * daily count placed in the first rule; the other counts are fixed in the markup.
 */
package com.zendera.orchard.view.dialog

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zendera.orchard.R

class ClockRuleDialog(context: Context, val num: Int) : AlertDialog(context, R.style.CustomDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_clock_rule)
        // The window is stretched to fill the screen after setContentView; if there is no window,
        // the layout keeps its default size.
        window?.run {
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        // With num set to 3, the first rule renders 3次 in its highlight colour; each br pair
        // breaks the four rules onto separate lines.
        findViewById<TextView>(R.id.tv_rule).text = Html.fromHtml(
            "<font color='#C28640'>1.</font><font color='#885924'>每日浇水</font><font color='#EB4503'>${num}次</font><font color='#885924'>即为打卡;</font><br></br>" +
                    "<font color='#C28640'>2.</font><font color='#885924'>打卡中断后，打卡天数归零</font><br></br>" +
                    "<font color='#C28640'>3.</font><font color='#885924'>完成</font><font color='#EB4503'>5日</font><font color='#885924'>打卡后可用</font><font color='#EB4503'>3个</font><font color='#885924'>果子兑换微信红包</font><br></br>" +
                    "<font color='#C28640'>4.</font><font color='#885924'>完成</font><font color='#EB4503'>10日</font><font color='#885924'>打卡后可用</font><font color='#EB4503'>10个</font><font color='#885924'>果子兑换微信红包</font>"
        )
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
    }
}
