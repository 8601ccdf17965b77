/*
 * Logs each share event from the share SDK under the activity's TAG, read through the owning click
 * listener, and takes no other action.
 */
package com.zendera.orchard.invite

import com.zendera.module_base.utils.LogUtils
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

class InviteShareCallback(private val owner: InviteShareClickListener) : UMShareListener {
    override fun onStart(platform: SHARE_MEDIA) {
        LogUtils.d(owner.activity.TAG, "分享onStart")
    }

    override fun onResult(p0: SHARE_MEDIA?) {
        LogUtils.d(owner.activity.TAG, "分享onResult")
    }

    override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {
        LogUtils.d(owner.activity.TAG, "分享onError")
    }

    override fun onCancel(p0: SHARE_MEDIA?) {
        LogUtils.d(owner.activity.TAG, "分享onCancel")
    }

}
