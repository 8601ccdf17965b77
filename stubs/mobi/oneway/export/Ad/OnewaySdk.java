// Stand-in for the OneWay ad SDK entry point: configure always succeeds.
package mobi.oneway.export.Ad;

import android.content.Context;

public final class OnewaySdk {
    private static String publishId;
    private static boolean debugMode;

    private OnewaySdk() {
    }

    public static void configure(Context context, String id) {
        publishId = id;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static boolean isConfigured() {
        return publishId != null;
    }
}
