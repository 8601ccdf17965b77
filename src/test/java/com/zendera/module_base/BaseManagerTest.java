package com.zendera.module_base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.dranero.sspsdk.sdk.SdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.RuntimeEnvironment;

// own sandbox: bind starts the ad SDK, whose process-wide state must not leak into the SDK's own tests
@LooperMode(LooperMode.Mode.LEGACY)
@RunWith(RobolectricTestRunner.class)
public class BaseManagerTest {

    @Test
    public void bindStartsTheModuleForALoggedOutHost() {
        TestHost.install();

        BaseManager.INSTANCE.bind();

        // the ad SDK starts although nobody is logged in
        assertNotNull(SdkManager.getInstance().getContext());
        assertNotNull(BaseManager.INSTANCE.getUmInitAndPushHelper());
        assertEquals(RuntimeEnvironment.getApplication(), BaseManager.INSTANCE.getApplicationContext());
        // nobody is logged in: the host hands null, and the module passes it on instead of failing
        assertNull(BaseManager.INSTANCE.getToken());
        assertNull(BaseManager.INSTANCE.getIUser());
    }
}
