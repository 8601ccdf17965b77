/*
 * Opens CommonWebViewActivity and checks the behaviour it gets from its base activity: the title
 * comes from the intent extra, and each visit gets a BusyPageQuery session id. It also checks that
 * the loading dialog hides on pause, and that starting and finishing a page set the push-left and
 * push-right enter animations.
 */
package com.zendera.module_base.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.zendera.module_base.R;
import com.zendera.module_base.TestHost;
import com.zendera.module_base.burypoint.BusyPageQuery;
import com.zendera.module_base.ui.CommonWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void aPageTracksEachVisitShowsItsLoadingDialogAndSlides() {
        // Installs the logged-out host before the page is built, since RetrofitRequest reads the
        // base URL once.
        TestHost.install();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class)
                .putExtra("url", "about:blank").putExtra("title", "用户协议");
        ActivityController<CommonWebViewActivity> controller = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup();
        CommonWebViewActivity page = controller.get();
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        String firstVisit = BusyPageQuery.INSTANCE.getSessionId();
        assertNotNull(firstVisit);

        page.showLoadDialog("loading", true);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Pausing the page hides a showing loading dialog.
        controller.pause();
        assertFalse(loading.isShowing());
        controller.resume();
        // Resuming counts as a new visit, so the session id differs from the first one.
        assertNotEquals(firstVisit, BusyPageQuery.INSTANCE.getSessionId());

        // Starting another page sets push_left_in as the pending enter animation; finishing sets
        // push_right_in.
        page.startActivity(new Intent(page, CommonWebViewActivity.class));
        assertEquals(R.anim.push_left_in, shadowOf(page).getPendingTransitionEnterAnimationResourceId());
        page.finish();
        assertEquals(R.anim.push_right_in, shadowOf(page).getPendingTransitionEnterAnimationResourceId());
    }
}
