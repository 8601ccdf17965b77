/*
 * A confirm/cancel dialog that cannot be closed by the back key or by touching outside it, so the
 * two buttons are the only way out. A button tap first calls the matching method of the registered
 * listener, if one is set, and then dismisses the dialog.
 */
package com.zendera.orchard.ui.task.timerweb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.zendera.orchard.R;

public class TaskRetainDialog extends Dialog implements View.OnClickListener {
    private OnClickListener onClickListener;

    public TaskRetainDialog(Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_task_retain);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        findViewById(R.id.confirm).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss(), so its code runs while the dialog is still showing.
        // With no listener set, either button only closes the dialog.
        int i = v.getId();
        if (i == R.id.cancel) {
            if (onClickListener != null) {
                onClickListener.doCancel();
            }
            dismiss();

        } else if (i == R.id.confirm) {
            if (onClickListener != null) {
                onClickListener.doConfirm();
            }
            dismiss();

        }
    }

    public interface OnClickListener {
        void doCancel();

        void doConfirm();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
