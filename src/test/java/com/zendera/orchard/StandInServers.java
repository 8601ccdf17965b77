package com.zendera.orchard;

import com.zendera.orchard.config.BaseConstants;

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
        BaseConstants.BaseUrl = url;
        BaseConstants.GameUrl = url + "game.html";
        BaseConstants.TASK_URL_BASE = h5;
        BaseConstants.USER_AGREEMENT = h5 + "/#/costAgreement";
        BaseConstants.USER_PRIVACY = h5 + "/#/privacyAgreement";
        BaseConstants.CLOUD_AGREEMENT = h5 + "/#/CostAgreement";
        BaseConstants.INVITE_RULER = h5 + "/#/invitationRule0";
        BaseConstants.PLAY_RULER = h5 + "/#/invitationRule";
    }
}
