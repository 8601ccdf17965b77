// Stand-in for the Tuia (Fox SDK) floating icon view: a plain coloured square; load calls back
// received then exposure (or a failure for a slot id that is not positive), a tap calls back
// clicked.
package com.mediamain.android.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.mediamain.android.view.interfaces.FoxListener;

public class FoxWallView extends TextView {
    private FoxListener listener;

    public FoxWallView(Context context, int style) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(0xCC, 0x33, 0x66));
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClick();
            }
        });
    }

    public void setAdListener(FoxListener listener) {
        this.listener = listener;
    }

    public void loadAd(final int slotId, String userId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (slotId <= 0) {
                listener.onFailedToReceiveAd(-1, "no ad");
                return;
            }
            setText("Ad");
            listener.onReceiveAd();
            listener.onAdExposure();
        });
    }

    public void destroy() {
        listener = null;
    }
}
