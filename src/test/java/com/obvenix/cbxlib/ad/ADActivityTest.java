/*
 * Checks that ADActivity loads its url extra into its WebView and that the first child of the
 * WebView's parent, taken as the close button, finishes the activity. The url is only compared as
 * the WebView shadow's last loaded url.
 */
package com.obvenix.cbxlib.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ADActivityTest {

    @Test
    public void landingPageLoadsTheUrlAndTheCloseButtonFinishesIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ADActivity.class)
                .putExtra("url", "http://127.0.0.1:9/landing");
        ADActivity activity = Robolectric.buildActivity(ADActivity.class, intent).setup().get();

        assertEquals("http://127.0.0.1:9/landing", shadowOf(activity.webView).getLastLoadedUrl());
        ViewGroup root = (ViewGroup) activity.webView.getParent();
        // The close control is found by position, index 0 of the WebView's parent, so reordering
        // that layout's children breaks this test.
        root.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }
}
