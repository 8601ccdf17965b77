/*
 * Hosts a HighWaterDialog inside a DialogFragment, created lazily from the activity and returned
 * as the fragment's dialog.
 */
package com.zendera.orchard.view.dialog

import android.app.Dialog
import android.os.Bundle

import androidx.fragment.app.DialogFragment

class HighWaterDialogFragment: DialogFragment() {

    private val highWaterDialog: HighWaterDialog by lazy {
        HighWaterDialog(requireActivity())
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return highWaterDialog
    }

    override fun onResume() {
        super.onResume()
        // Calls getDate on every resume, not only on the first one.
        highWaterDialog.getDate()
    }
}
