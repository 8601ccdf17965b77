/*
 * Routes app URLs to screens and puts some of them behind a login step. jumpActivity checks
 * UserManager.isLogin and the Login=1 marker. It then either maps the URL to an activity through
 * getTargetIntent or opens LoginWxActivity. An Activity caller launches for a result with
 * TARGET_CODE or LOGIN_CODE, so it can react on return. Any other context gets a new-task launch
 * instead.
 */
package com.zendera.orchard.jump

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zendera.orchard.login.UserManager
import com.zendera.orchard.login.ui.login.LoginWxActivity
import com.zendera.orchard.ui.mine.UserActivity
import com.zendera.orchard.ui.task.TaskListActivity
import com.zendera.orchard.ui.wallet.WalletForwardActivity

class FunJumpUtils {
    companion object {
        /**
         * Marker with two jobs: it flags a URL as needing login, and it forms the query part that
         * every recognised route must carry.
         */
        private var urlLogin: String = "Login=1"
        private const val TAG: String = "FunJumpUtils"
        const val LOGIN_CODE: Int = 101
        const val TARGET_CODE: Int = 102

        fun jumpActivity(
            context: Context,
            url: String,
        ) {
            if (UserManager.isLogin() || !ifNeedLogin(url)) {
                val intent_temp = getTargetIntent(context, url, null)
                if (context is Activity) {
                    if (intent_temp != null) {
                        context.startActivityForResult(intent_temp, TARGET_CODE)
                    }
                } else {
                    if (intent_temp != null) {
                        // Starting an activity from a non-Activity context such as the application
                        // requires FLAG_ACTIVITY_NEW_TASK.
                        intent_temp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent_temp)
                    }
                }
            } else {
                if (context is Activity) {
                    val intent = Intent(context, LoginWxActivity::class.java)
                    context.startActivityForResult(intent, LOGIN_CODE)
                } else {
                    context.startActivity(
                        Intent(context, LoginWxActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                    )
                }
            }
        }

        fun getTargetIntent(
            context: Context,
            temp_url: String,
            bundle: Bundle?,
        ): Intent? {
            var intent: Intent? = null
            when {
                // Matching is by substring, so extra text around a route still matches; an unknown
                // URL returns null and callers launch nothing.
                temp_url.contains("orchard://user_center" + "?" + urlLogin) -> {
                    intent = Intent(context, UserActivity::class.java)
                }

                temp_url.contains("orchard://wallet_forward" + "?" + urlLogin) -> {
                    intent = Intent(context, WalletForwardActivity::class.java)
                }

                temp_url.contains("orchard://task_list" + "?" + urlLogin) -> {
                    intent = Intent(context, TaskListActivity::class.java)
                }
            }

            return intent
        }

        private fun ifNeedLogin(url: String): Boolean {
            return url.contains(urlLogin)
        }
    }
}
