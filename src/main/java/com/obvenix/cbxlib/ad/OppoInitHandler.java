package com.obvenix.cbxlib.ad;

import android.os.Handler;
import android.os.Looper;

import com.obvenix.cbxlib.ad.model.AdInfo;
import com.obvenix.cbxlib.ad.prefs.PrefsHelper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Init listener of the OPPO SDK for a splash that found it not yet started: on success it records
 * the flag and loads the splash, on failure the splash ends with no ad.
 */
final class OppoInitHandler implements InvocationHandler {
    private final SplashAD splashAD;
    private final AdInfo adInfo;

    OppoInitHandler(SplashAD splashAD, AdInfo adInfo) {
        this.splashAD = splashAD;
        this.adInfo = adInfo;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        final boolean success = method.getName().equals("onSuccess");
        if (!success && !method.getName().equals("onFailed")) {
            return null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                android.content.Context context = splashAD.contextWeakReference.get();
                if (context != null) {
                    PrefsHelper.setPref(context, "oppo_init", success);
                }
                if (success) {
                    splashAD.loadOppo(adInfo);
                } else if (splashAD.splashAdListener != null) {
                    splashAD.splashAdListener.onNoAD("oppo init failed");
                }
            }
        });
        return null;
    }
}
