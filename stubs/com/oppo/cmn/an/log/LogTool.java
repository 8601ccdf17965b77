// Stand-in for the logger of the OPPO ad SDK's common module (com.oppo.cmn.an): android.util.Log.
package com.oppo.cmn.an.log;

import android.util.Log;

public final class LogTool {
    private LogTool() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
