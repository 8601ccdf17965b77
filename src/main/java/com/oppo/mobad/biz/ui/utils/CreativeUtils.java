package com.oppo.mobad.biz.ui.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.oppo.mobad.biz.ui.data.AdItemData;

public final class CreativeUtils {
    private CreativeUtils() {
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /** A click is handled when there is an ad to open and someone to report it to. */
    public static boolean canHandleClick(Context context, AdItemData data, ClickReporter reporter) {
        return context != null && data != null && reporter != null;
    }
}
