package com.oppo.mobad.biz.ui.creative;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowInsets;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.mobad.biz.ui.data.AdItemData;

/**
 * Base of the ad creatives: the ad mark, the screen shape checks and the touch points of the last
 * click (down x, y, up x, y) that the touch recorders fill.
 */
public abstract class BaseCreative {
    public final int[] clickPoints = new int[4];
    protected View markView;
    private final Context creativeContext;

    public BaseCreative(Context context) {
        creativeContext = context;
    }

    protected abstract void initCreative();

    protected void createMarkView(AdItemData data) {
        TextView mark = new TextView(creativeContext);
        mark.setText("广告");
        mark.setTextSize(2, 10.0F);
        mark.setTextColor(Color.WHITE);
        mark.setBackgroundColor(Color.argb(102, 0, 0, 0));
        mark.setPadding(8, 2, 8, 2);
        markView = mark;
    }

    protected RelativeLayout.LayoutParams createMarkLayoutParams() {
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    /** A display cutout on the activity's window (API 28 and up). */
    protected boolean isNotchScreen() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || !(creativeContext instanceof Activity)) {
            return false;
        }
        WindowInsets insets = ((Activity) creativeContext).getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    /** A screen of 18:9 or taller. */
    protected boolean isFullScreen() {
        DisplayMetrics metrics = creativeContext.getResources().getDisplayMetrics();
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        return shortSide > 0 && Math.max(metrics.widthPixels, metrics.heightPixels) * 9 >= shortSide * 18;
    }

    protected String getActionText(AdItemData data) {
        return "点击查看详情";
    }
}
