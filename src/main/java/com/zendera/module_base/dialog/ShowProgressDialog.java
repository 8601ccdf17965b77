/*
 * Creates, configures and shows the loading dialog in one call, and hides a dialog only while it
 * is showing.
 */
package com.zendera.module_base.dialog;

import android.content.Context;

import com.zendera.module_base.dialog.loading.CustomProgressDialog;

/**
 * Shows and hides the loading dialog.
 */
public class ShowProgressDialog {

    /**
     * The caller keeps the returned dialog and passes it to dismissProgressDialog later.
     */
    public static CustomProgressDialog showProgressDialog(Context context, String text, boolean cancelable) {
        CustomProgressDialog dialog = new CustomProgressDialog(context);
        dialog.setLoadingText(text);
        dialog.setMyCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    public static void dismissProgressDialog(CustomProgressDialog dialog) {
        // A null or already hidden dialog is ignored.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
