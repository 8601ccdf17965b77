/*
 * Starts MdidSdkHelper with this object as the callback, and forwards the OAID from the supplied
 * IdSupplier to the AppidsUpdater.
 */
package com.dranero.sspsdk.sdk;

import android.content.Context;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

/**
 * 通过移动安全联盟sdk获取oaid
 */
public class MiitHelper implements IIdentifierListener {
    private final AppidsUpdater appidsUpdater;

    public MiitHelper(AppidsUpdater appidsUpdater) {
        this.appidsUpdater = appidsUpdater;
    }

    public void getDeviceIds(Context context) {
        // The result comes through OnSupport rather than as a return value.
        MdidSdkHelper.InitSdk(context, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // Without a supplier the updater is never called, so callers cannot count on a reply.
        if (supplier != null && appidsUpdater != null) {
            appidsUpdater.OnIdsAvalid(supplier.getOAID());
        }
    }

    public interface AppidsUpdater {
        void OnIdsAvalid(String oaid);
    }
}
