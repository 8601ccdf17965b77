// Stand-in for ByteDance AppLog / DataFinder (com.bytedance.applog, RangersAppLog, not served): keeps the
// config and the user id and hands each event to the config's ILogger instead of sending it anywhere.
package com.bytedance.applog;

import android.content.Context;

import org.json.JSONObject;

public final class AppLog {
    private static InitConfig config;
    private static String userUniqueId;

    private AppLog() {
    }

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        log("init appId=" + initConfig.getAid() + " channel=" + initConfig.getChannel());
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
        log("userUniqueID=" + id);
    }

    public static void onEventV3(String event, JSONObject params) {
        log("event " + event + " user=" + userUniqueId + " " + params);
    }

    private static void log(String message) {
        InitConfig c = config;
        if (c != null && c.getLogger() != null) {
            c.getLogger().log(message, null);
        }
    }
}
