/*
 * Hosts a WaterDayDialog inside a DialogFragment and reloads the daily task list from the server
 * each time the fragment resumes. Each result refreshes the dialog. If any sign entry has status
 * 0, a reward dialog is shown for the first such entry and the game is told to refresh.
 */
package com.zendera.orchard.view.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.zendera.module_base.BusManager
import com.zendera.module_base.base.BaseActivity
import com.zendera.module_base.config.RewardType
import com.zendera.module_base.retrofit.RetrofitRequest
import com.zendera.module_base.retrofit.Subscriber
import com.zendera.module_base.utils.ToastUtils
import com.zendera.orchard.api.vo.WaterDayTaskVo
import com.zendera.orchard.view.reward.NormalRewardDialog

class DaySignWaterDialogFragment : DialogFragment() {

    /**
     * Created once on first use, so onCreateDialog and every later update act on the same
     * instance; the host activity must be a BaseActivity, or the cast throws.
     */
    private val waterDayDialog: WaterDayDialog by lazy {
        WaterDayDialog(activity as BaseActivity, null)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return waterDayDialog
    }

    override fun onResume() {
        super.onResume()
        getDate()
    }
    fun getDate() {
        RetrofitRequest.sendGetRequest("/guoyuan/daily/task/list", null, object: Subscriber<WaterDayTaskVo>() {
            override fun onResult(t: WaterDayTaskVo?) {
                t?.also {
                    waterDayDialog.update(it)
                    // Both returns leave onResult itself, because forEach and also are inline. As
                    // a result, at most one reward dialog appears per response, and nothing is
                    // shown if the activity is finishing.
                    it.signList?.forEach { bean ->
                        if (bean.status == 0) {
                            activity?.also {
                                if (it.isFinishing) {
                                    return
                                }
                                NormalRewardDialog(activity, RewardType.REWARD_WATER,bean.reward,"").show()
                                BusManager.refreshGame()
                            }
                            return
                        }
                    }
                }
            }

            override fun onAfterFailure(resultCode: Int, msg: String?) {
                ToastUtils.show(msg)
            }

        })
    }
}
