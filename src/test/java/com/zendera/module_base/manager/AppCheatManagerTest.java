/*
 * Checks that the cheat-device check answers true on a device where the package
 * com.example.cheattool is installed; the test name ties that package to the server's cheat list.
 * TestHost.install runs first, then the package is registered, and only then is the manager asked.
 * The answer arrives asynchronously through a callback, so the test polls with the shared await
 * helper.
 */
package com.zendera.module_base.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.zendera.module_base.TestHost;
import com.zendera.module_base.manager.cheat.AppCheatManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import static com.zendera.module_base.retrofit.RetrofitRequestTest.await;

@RunWith(RobolectricTestRunner.class)
public class AppCheatManagerTest {

    @Test
    public void aDeviceWithAnAppOnTheServersCheatListIsACheatDevice() throws Exception {
        // Runs before the manager is used; in the other tests TestHost.install returns the stub
        // app server, so calls made after it reach that server.
        TestHost.install();
        PackageInfo tool = new PackageInfo();
        tool.packageName = "com.example.cheattool";
        // Registers the package with Robolectric's shadow package manager, so installed-package
        // queries made by the app see it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(tool);
        List<Boolean> answers = new ArrayList<>();

        // The callback is a Kotlin function type, so the Java lambda has to return Unit.INSTANCE;
        // each answer is appended to the list.
        AppCheatManager.Companion.getInstance().isCheatDevice(cheat -> {
            answers.add(cheat);
            return Unit.INSTANCE;
        });

        // The answer can come from another thread or a posted main-looper task, so await idles the
        // main looper and polls for up to 10 s.
        await(() -> !answers.isEmpty());
        assertEquals(Boolean.TRUE, answers.get(0));
    }
}
