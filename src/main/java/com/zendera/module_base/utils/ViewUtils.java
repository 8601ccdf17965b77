package com.zendera.module_base.utils;

import android.view.View;

public class ViewUtils {

    /** {width, height} the view asks for when measured without limits. */
    public static int[] getViewMeasuredSize(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }
}
