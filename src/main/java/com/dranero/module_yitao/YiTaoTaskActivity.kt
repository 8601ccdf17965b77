/*
 * Shows a screen whose button checks whether the app may draw over other apps. If it may not, the
 * button opens the system overlay-permission settings page for this package. When the user
 * returns, onActivityResult checks the permission again and shows a debug toast with the outcome.
 */
package com.dranero.module_yitao

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Button

import com.zendera.module_base.base.BaseActivity
import com.zendera.module_base.utils.ToastUtils
import com.uniplay.adsdk.utils.PermissionUtil

class YiTaoTaskActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_task_yitao)
        initListener()
    }

    override fun initListener() {
        findViewById<Button>(R.id.openWindow).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // On success the click only shows a debug toast and does nothing else.
                if (PermissionUtil.checkPermission(this@YiTaoTaskActivity, Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                    ToastUtils.debugShow("同意")
                } else {
                    requestAlertWindowPermission()
                }
            }
        })
    }

    override fun loadData() {

    }

    /**
     * This check runs for any requestCode and ignores resultCode, so the permission is read afresh
     * each time rather than inferred from the result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (PermissionUtil.checkPermission(this, Manifest.permission.SYSTEM_ALERT_WINDOW)) {
            ToastUtils.debugShow("同意")
        } else {
            ToastUtils.debugShow("无权限")
        }

    }

    private fun requestAlertWindowPermission() {
        //添加权限弹窗
        val field = Settings::class.java.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION")
        // The action name is read by reflection from a static field of Settings, hence the null
        // receiver in field.get. The package: URI opens the page for this app.
        val intent = Intent(field.get(null).toString())
        intent.data = Uri.parse("package:$packageName")
        startActivityForResult(intent, 1)
    }

}
