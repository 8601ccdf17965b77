package com.zendera.orchard;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Host shim (robolectric.properties) for the served Umeng push library, which binds its own services (they run in
 * other processes on a device). Android hands onServiceConnected the bound component and never calls
 * onServiceDisconnected on unbindService; Robolectric hands a null component and calls it back on unbind, which the
 * library answers by unbinding again, without end. Its connections get Android's behaviour here (no binder).
 */
@Implements(className = "android.app.ContextImpl")
public class HostContextImpl extends ShadowContextImpl {

    @Implementation
    @Override
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        if (isPush(connection)) {
            ComponentName name = intent.getComponent() != null ? intent.getComponent()
                    : new ComponentName(String.valueOf(intent.getPackage()), String.valueOf(intent.getAction()));
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent, name, null);
        }
        return super.bindService(intent, connection, flags);
    }

    @Implementation
    @Override
    protected void unbindService(ServiceConnection connection) {
        if (!isPush(connection)) {
            super.unbindService(connection);
        }
    }

    private static boolean isPush(ServiceConnection connection) {
        String type = connection.getClass().getName();
        return type.startsWith("com.taobao.") || type.startsWith("org.android.agoo.") || type.startsWith("com.umeng.");
    }
}
