package com.zendera.orchard;

import com.dranero.adcommon.utils.ApiUtils;
import com.dranero.reward.network.RequestApi;
import com.zendera.orchard.config.BaseConstants;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.io.IOException;

import stubserver.CbxAdServer;
import stubserver.RewardAdServer;
import stubserver.SspAdServer;
import stubserver.StartApiServer;
import stubserver.StubServer;

/**
 * Before each Robolectric application is made (so before GameApplication.onCreate reaches the app server and the ad
 * servers), starts the stand-in servers on 127.0.0.1 once and points the app's URL settings at them: the app server
 * (BaseConstants: API, game page, agreements and rules), the SSP ad server (ApiUtils), the reward SDK's server
 * (RequestApi) and the cbx servers (AdConstants). The SSP server's received requests start empty for each application.
 * Registered in META-INF/services, so the start command and every test run against the stand-ins.
 */
public class StandInServers implements TestEnvironmentLifecyclePlugin {
    public static SspAdServer ssp;
    public static StubServer reward;
    public static StubServer cbx;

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
        try {
            if (ssp == null) {
                ssp = new SspAdServer();
                reward = RewardAdServer.install(new StubServer());
                cbx = new StubServer();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ssp.server.received.clear();
        ApiUtils.setHost(ssp.url());
        RequestApi.getInstance().setHost(reward.url());
        CbxAdServer.start(cbx);
    }
}
