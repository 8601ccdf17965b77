package com.zendera.module_base;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.dranero.adcommon.utils.ApiUtils;
import com.dranero.sspsdk.ads.BasicAd;
import com.dranero.sspsdk.sdk.SdkManager;
import com.zendera.module_base.base.IUser;

import java.util.HashMap;

import stubserver.AppApiServer;
import stubserver.SspAdServer;

import static com.zendera.module_base.retrofit.RetrofitRequestTest.await;

/**
 * The module's host as the tests run it: a logged-out user (no token, no user) on the stand-in API server.
 * Call install() before the first request: RetrofitRequest reads the base URL once.
 */
public final class TestHost implements BaseModuleCallBack {

    public static AppApiServer install() {
        BaseManager.INSTANCE.init(new TestHost());
        return AppApiServer.get();
    }

    /** The ad SDK started on a fresh SSP stand-in (stop it after), as bind does; every place answers with the GDT stand-in. */
    public static SspAdServer ads() throws Exception {
        SspAdServer ssp = new SspAdServer();
        ssp.defaultWeights = "[{\"code\":\"ssp__qq__\",\"platform\":5,\"id\":\"g1\",\"type\":5}]";
        ApiUtils.setHost(ssp.url());
        BasicAd.isOpenAdConfig = false;
        BasicAd.internalTime = 0;
        SdkManager.getInstance().initSdkInfo(RuntimeEnvironment.getApplication(), "key", "app", "4", new HashMap<>());
        // The channel app ids are fetched once per process (an earlier test's start may have fetched them).
        await(() -> SdkManager.getInstance().getCombinationAppId("5") != null);
        return ssp;
    }

    @Override
    public IUser getUserInfo() {
        return null;
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public String getToken() {
        return null;
    }

    @Override
    public String getBaseUrl() {
        return AppApiServer.get().url();
    }

    @Override
    public Application getApplicationContext() {
        return RuntimeEnvironment.getApplication();
    }
}
