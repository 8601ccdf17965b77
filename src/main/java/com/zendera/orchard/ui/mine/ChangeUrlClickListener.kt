/*
 * Opens ChangeUrlActivity from the given UserActivity when the attached view is clicked.
 */
package com.zendera.orchard.ui.mine

import android.content.Intent
import android.view.View
import com.zendera.orchard.ChangeUrlActivity

internal class ChangeUrlClickListener(private val activity: UserActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.startActivity(Intent(activity, ChangeUrlActivity::class.java))
    }
}
