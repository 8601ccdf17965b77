package com.zendera.orchard;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import stubserver.StartApiServer;

/**
 * Before each Robolectric application is made (so before GameApplication.onCreate reaches the app server), starts the
 * app server stand-in on 127.0.0.1 once and points the app's URL settings (BaseConstants: API, game page, agreements
 * and rules) at it. Registered in META-INF/services, so the start command and every test run against the stand-in.
 */
public class StandInServers implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        String url = StartApiServer.get().url();
        String h5 = url + "h5";
        set("BaseUrl", url);
        set("GameUrl", url + "game.html");
        set("TASK_URL_BASE", h5);
        set("USER_AGREEMENT", h5 + "/#/costAgreement");
        set("USER_PRIVACY", h5 + "/#/privacyAgreement");
        set("CLOUD_AGREEMENT", h5 + "/#/CostAgreement");
        set("INVITE_RULER", h5 + "/#/invitationRule0");
        set("PLAY_RULER", h5 + "/#/invitationRule");
    }

    /** By name while config/BaseConstants.java is still in excluded.txt; assign the fields directly once it builds. */
    private static void set(String field, String value) {
        try {
            Class.forName("com.zendera.orchard.config.BaseConstants").getField(field).set(null, value);
        } catch (ReflectiveOperationException e) {
            // not in the build yet
        }
    }
}
