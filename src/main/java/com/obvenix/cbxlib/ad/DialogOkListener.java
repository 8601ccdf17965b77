package com.obvenix.cbxlib.ad;

import android.content.DialogInterface;

/**
 * OK button of the dialog that shows a JS alert of the splash page.
 */
final class DialogOkListener implements DialogInterface.OnClickListener {
    private final SplashAD.AdChromeClient client;

    DialogOkListener(SplashAD.AdChromeClient client) {
        this.client = client;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
