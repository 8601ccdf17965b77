/*
 * Posts a runnable to the view and reports the view's measured size minus padding to the callback.
 * A null view does nothing.
 */
package com.zendera.orchard.ui.wallet.helper;

import android.view.View;

import java.util.concurrent.atomic.AtomicBoolean;

public class DisposableOperationManager {

    /**
     * 获取View去掉内边距后的宽高，只回调一次
     */
    public static void disposableOperation(final View v, final McnSizeCallback callback) {
        if (v == null) {
            return;
        }

        // The flag lets the posted runnable report at most once.
        final AtomicBoolean disposable = new AtomicBoolean(true);
        v.post(new Runnable() {
            @Override
            public void run() {
                if (disposable.compareAndSet(true, false)) {
                    if (callback != null) {
                        // For example, a measured width of 1080 with 30 padding on each side
                        // reports 1020.
                        callback.onParentSize(v.getMeasuredWidth() - v.getPaddingLeft() - v.getPaddingRight(),
                                v.getMeasuredHeight() - v.getPaddingTop() - v.getPaddingBottom());
                    }

                }
            }
        });

    }
}
