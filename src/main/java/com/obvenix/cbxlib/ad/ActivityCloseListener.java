/*
 * Closes the ad activity it was given, by calling its finish method, whenever the view it is
 * attached to is clicked.
 */
package com.obvenix.cbxlib.ad;

import android.view.View;

final class ActivityCloseListener implements View.OnClickListener {
    final ADActivity activity;

    ActivityCloseListener(ADActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
