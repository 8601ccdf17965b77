// Stand-in for the TMSDK (Tencent coin-task SDK) entry point: init always succeeds and keeps the
// application context; the configured server is never contacted.
package com.tmsdk.module.coin;

import android.content.Context;

public final class TMSDKContext {
    /** Product id the stand-in reports for the coin product. */
    private static final int COIN_PRODUCT_ID = 1;
    private static Context applicationContext;
    private static boolean logEnable;

    private TMSDKContext() {
    }

    public static void setTMSDKLogEnable(boolean enable) {
        logEnable = enable;
    }

    public static boolean init(Context context, AbsTMSConfig config) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return true;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static int getCoinProductId() {
        return COIN_PRODUCT_ID;
    }
}
