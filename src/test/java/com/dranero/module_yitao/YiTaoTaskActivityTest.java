/*
 * Checks that tapping openWindow in YiTaoTaskActivity, when Robolectric grants no overlay
 * permission, starts the system overlay permission settings page.
 */
package com.dranero.module_yitao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.zendera.module_base.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YiTaoTaskActivityTest {

    @Test
    public void openWindowWithoutOverlayPermissionOpensItsSettingsPage() {
        TestHost.install();
        YiTaoTaskActivity activity = Robolectric.buildActivity(YiTaoTaskActivity.class).setup().get();

        activity.findViewById(R.id.openWindow).performClick();

        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        // The data URI names the app's own package, so the settings page targets this app.
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }
}
