/*
 * Network callback for the address lookup. A result, including null, opens AddressDialog with it
 * unless the activity is finishing; the check keeps the dialog off a closing window. A failure
 * only shows the server message in a centered toast.
 */
package com.zendera.orchard.ui.fruit

import com.zendera.module_base.retrofit.Subscriber
import com.zendera.module_base.utils.ToastUtils
import com.zendera.orchard.view.dialog.AddressDialog

/**
 * 查询收货地址后打开地址弹窗；没有地址时打开空表单
 */
class AddressSubscriber(private val activity: FruitActivity) : Subscriber<AdressVo>() {
    override fun onResult(t: AdressVo?) {
        if (!activity.isFinishing) AddressDialog(activity, t) {}.show()
    }

    override fun onAfterFailure(code: Int, msg: String?) {
        ToastUtils.showCenterToastShort(msg)
    }
}
