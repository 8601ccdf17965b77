// Stand-in for the OPPO splash ad: creating it lays a plain coloured view over the activity and
// calls back shown then dismissed (removing the view), or failed for an empty placement id, on
// the main thread.
package com.oppo.mobad.api.ad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oppo.mobad.api.listener.ISplashAdListener;
import com.oppo.mobad.api.params.SplashAdParams;

public class SplashAd {
    public SplashAd(final Activity activity, final String posId, final ISplashAdListener listener, SplashAdParams params) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (posId == null || posId.trim().isEmpty()) {
                listener.onAdFailed("no ad");
                return;
            }
            TextView view = new TextView(activity);
            view.setText("Ad");
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(Color.rgb(0x33, 0x88, 0x55));
            activity.addContentView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onAdShow();
            ((ViewGroup) view.getParent()).removeView(view);
            listener.onAdDismissed();
        });
    }
}
