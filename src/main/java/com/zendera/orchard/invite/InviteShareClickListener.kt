package com.zendera.orchard.invite

import android.view.View
import com.zendera.module_base.third.listener.umeng.ShareContentType
import com.zendera.module_base.third.listener.umeng.ShareContentVo
import com.zendera.module_base.view.share.BottomShareDialog
import com.zendera.orchard.R

/**
 * Shares the invite page (the QR code's link, with the user's invite code) through the share
 * sheet; does nothing until the page info has brought the poster.
 */
class InviteShareClickListener(val activity: InviteActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val page = activity.showInvitePage ?: return
        val content = ShareContentVo()
        content.shareContentType = ShareContentType.H5
        content.h5Url = page.arCode
        content.title = activity.getString(R.string.wallet_invite_share_title)
        content.des = activity.getString(R.string.wallet_invite_share_des, page.invitationCode)
        content.iconUrl = page.headImg
        val dialog = BottomShareDialog(activity)
        dialog.setShareContentVo(content)
        dialog.setShareListener(InviteShareCallback(this))
        dialog.show()
    }
}
