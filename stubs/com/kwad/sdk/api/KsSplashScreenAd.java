// Stand-in for a Kuaishou splash ad: its fragment shows a plain coloured view and, once started,
// calls back show start then show end on the main thread.
package com.kwad.sdk.api;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class KsSplashScreenAd {
    KsSplashScreenAd() {
    }

    public Fragment getFragment(SplashScreenAdInteractionListener listener) {
        SplashFragment fragment = new SplashFragment();
        fragment.listener = listener;
        return fragment;
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowEnd();

        void onAdShowError(int code, String extra);

        void onAdShowStart();

        void onSkippedAd();
    }

    public static class SplashFragment extends Fragment {
        SplashScreenAdInteractionListener listener;
        private boolean started;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView view = new TextView(inflater.getContext());
            view.setText("Ad");
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(Color.rgb(0x99, 0x33, 0x33));
            return view;
        }

        @Override
        public void onStart() {
            super.onStart();
            final SplashScreenAdInteractionListener l = listener;
            if (started || l == null) {
                return;
            }
            started = true;
            // Show start and end arrive together in one post, so the splash ends at once, where
            // the Kuaishou splash reports its end only after its countdown.
            new Handler(Looper.getMainLooper()).post(() -> {
                l.onAdShowStart();
                l.onAdShowEnd();
            });
        }
    }
}
