/*
 * Keeps at most one current Toast. showMessage cancels it and shows a new one, show() shows it
 * again, and dismiss() cancels it.
 */
package com.oppo.mobad.biz.ui.widget.toast;

import android.content.Context;
import android.widget.Toast;

import com.oppo.mobad.biz.ui.toast.ToastCallback;

/**
 * Shows the presenter's messages as an Android toast.
 */
public final class ToastViewImpl implements ToastView {
    private final Context context;
    private Toast toast;

    public ToastViewImpl(Context context, ToastCallback callback) {
        this.context = context;
    }

    @Override
    public void show() {
        // Does nothing until the first showMessage has created a toast.
        if (toast != null) {
            toast.show();
        }
    }

    @Override
    public void showMessage(String destinationId, boolean isComingActivity, Object... targets) {
        dismiss();
        // destinationId is the text shown. isComingActivity picks the short duration; otherwise
        // the toast uses the long one.
        toast = Toast.makeText(context, destinationId, isComingActivity ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        toast.show();
    }

    @Override
    public void dismiss() {
        if (toast != null) {
            toast.cancel();
        }
    }
}
