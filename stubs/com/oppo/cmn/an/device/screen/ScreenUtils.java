// Stand-in for the screen helper of the OPPO ad SDK's common module (com.oppo.cmn.an), which the
// splash creative pieces call: screen height and dp-to-px from the display metrics.
package com.oppo.cmn.an.device.screen;

import android.content.Context;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dpToPxFloat(context, dp) + 0.5F);
    }

    public static int dpToPxPrecise(Context context, float dp) {
        return Math.round(dpToPxFloat(context, dp));
    }

    private static float dpToPxFloat(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
