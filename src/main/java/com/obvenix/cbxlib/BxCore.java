package com.obvenix.cbxlib;

import android.content.Context;

import com.obvenix.cbxlib.ad.AdManager;
import com.obvenix.cbxlib.ad.loader.AdLoader;
import com.obvenix.cbxlib.ad.prefs.PrefsHelper;

/**
 * Entry point of the library: install once with the application context, then initBx with the
 * app id, which loads the cached ad config and fetches a fresh one.
 */
public final class BxCore {
    private static final BxCore INSTANCE = new BxCore();

    private BxCore() {
    }

    public static BxCore instance() {
        return INSTANCE;
    }

    public void install(Context context) {
        PrefsHelper.getInstance(context);
        AdManager.getInstance().initialize(context);
    }

    public void initBx(Context context, int appId) {
        AdLoader.init(this, appId, context.getApplicationContext());
    }
}
