/*
 * Declares what a host supplies to this module: user, debug flag, token, base URL, application.
 */
package com.zendera.module_base;

import android.app.Application;

import com.zendera.module_base.base.IUser;

public interface BaseModuleCallBack {
    IUser getUserInfo();

    boolean isDebug();

    String getToken();

    String getBaseUrl();

    Application getApplicationContext();
}
