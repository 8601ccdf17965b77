// Stand-in for the Baidu ad SDK's AdView, used only to set the app id (always accepted).
package com.baidu.mobads;

import android.content.Context;

public class AdView {
    private static String appSid;

    private AdView() {
    }

    public static void setAppSid(Context context, String sid) {
        appSid = sid;
    }

    static String getAppSid() {
        return appSid;
    }
}
