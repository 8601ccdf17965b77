package com.zendera.module_base;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.zendera.module_base.base.IUser;

import stubserver.AppApiServer;

/**
 * The module's host as the tests run it: a logged-out user (no token, no user) on the stand-in API server.
 * Call install() before the first request: RetrofitRequest reads the base URL once.
 */
public final class TestHost implements BaseModuleCallBack {

    public static AppApiServer install() {
        BaseManager.INSTANCE.init(new TestHost());
        return AppApiServer.get();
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
