/*
 * Debug screen that shows and edits the stored game URL, API base URL and channel id, and displays
 * the current user id and token. onCreate fills the fields from MultiChannelSharedUtil, falling
 * back to the BaseConstants values when nothing is stored. submit writes the edited text back
 * under the same keys and then closes all activities through AppPageManager.
 */
package com.zendera.orchard

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import com.zendera.module_base.manager.AppPageManager
import com.zendera.module_base.utils.AppUtils
import com.zendera.module_base.utils.MultiChannelSharedUtil
import com.zendera.orchard.config.BaseConstants
import com.zendera.orchard.login.UserManager

class ChangeUrlActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_url)

        val gameUrl = findViewById<AppCompatEditText>(R.id.et_changeUrl)
        gameUrl.setText(MultiChannelSharedUtil.getParam(this, "BASE_GAME_URL", BaseConstants.GameUrl) as String)

        val baseUrl = findViewById<EditText>(R.id.et_changeBaseUrl)
        baseUrl.setText(MultiChannelSharedUtil.getParam(this, "BASE_API_URL", BaseConstants.BaseUrl) as String)

        val channelId = findViewById<EditText>(R.id.et_changeChannelId)
        channelId.setText(AppUtils.getAppChannel() as String)

        val tvUserId = findViewById<TextView>(R.id.tv_user_id)
        // If there is no user info, the safe call yields null and toString turns it into the text
        // null.
        tvUserId.text = UserManager.getUserInfo()?.user_id.toString()

        val tvToken = findViewById<TextView>(R.id.tv_user_token)
        tvToken.text = UserManager.getToken()
    }

    fun submit(view: View) {
        val gameUrl = findViewById<AppCompatEditText>(R.id.et_changeUrl)
        // Written under the same key onCreate reads, so the next time this screen opens it shows
        // the saved value instead of the BaseConstants default.
        MultiChannelSharedUtil.setParam(this, "BASE_GAME_URL", gameUrl.text.toString())

        val baseUrl = findViewById<EditText>(R.id.et_changeBaseUrl)
        MultiChannelSharedUtil.setParam(this, "BASE_API_URL", baseUrl.text.toString())

        val channelId = findViewById<EditText>(R.id.et_changeChannelId)
        MultiChannelSharedUtil.setParam(this, "appChannel", channelId.text.toString())

        // Runs after all three values are saved, so they are stored before the open activities are
        // closed.
        AppPageManager.getInstance().finishAllActivity()
    }
}
