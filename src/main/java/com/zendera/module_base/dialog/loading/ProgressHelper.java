package com.zendera.module_base.dialog.loading;

import android.content.Context;
import android.graphics.Color;

/**
 * Sets up the loading dialog's spinner: bar colour and width, and starts it spinning.
 */
public class ProgressHelper {

    private final Context context;
    private ProgressWheel progressWheel;

    public ProgressHelper(Context context) {
        this.context = context;
    }

    public void setProgressWheel(ProgressWheel progressWheel) {
        this.progressWheel = progressWheel;
        if (progressWheel != null) {
            progressWheel.setBarColor(Color.parseColor("#FF9800"));
            progressWheel.setBarWidth((int) (3 * context.getResources().getDisplayMetrics().density));
            progressWheel.spin();
        }
    }
}
