/*
 * Walks the template dialog chain from start to end. The early dialog's again button plays a video
 * ad, and the before dialog then shows the gold amount. Its button leads to the after dialog, and
 * closing that one runs the notify callback. The stub ad server from TestHost.ads serves the ads,
 * and ShadowDialog.getLatestDialog tells which dialog is showing at each step.
 */
package com.zendera.module_base.template;

import static com.zendera.module_base.retrofit.RetrofitRequestTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zendera.module_base.R;
import com.zendera.module_base.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.SspAdServer;

@RunWith(RobolectricTestRunner.class)
public class TemplateManagerTest {

    /**
     * Reads the text of a TextView inside dialog; an id that is missing or that is not a TextView
     * throws and fails the test.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void earlyAgainVideoLeadsToBeforeWhoseDoubleVideoLeadsToAfter() throws Exception {
        TestHost.install();
        SspAdServer ssp = TestHost.ads();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> closed = new ArrayList<>();
        TemplateManager manager = new TemplateManager(activity, 0);
        manager.setNotifyCallBack(() -> closed.add("closed"));

        // Of the fourteen arguments, only the first, the hint text, is read back by an assertion.
        manager.showEarlyDialog("签到成功", "again_place", "sign", 1, "double_place", "b1", "b2", "b3",
                "templateAgainBtn", "", 0, "", "", true);
        // Idles the main looper so the dialog is showing before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog early = ShadowDialog.getLatestDialog();
        assertEquals("签到成功", text(early, R.id.tv_hint));
        early.findViewById(R.id.tv_btn_again).performClick();

        // the again video plays to its reward, the random gold comes from the app server, then the before dialog
        await(() -> ShadowDialog.getLatestDialog() instanceof TemplateBeforeDialog);
        Dialog before = ShadowDialog.getLatestDialog();
        // 10 is the gold amount the test expects from the app server after the again video.
        assertEquals("恭喜获得10金币", text(before, R.id.tv_sign_in));
        before.findViewById(R.id.tv_btn).performClick();

        await(() -> ShadowDialog.getLatestDialog() instanceof TemplateAfterDialog);
        Dialog after = ShadowDialog.getLatestDialog();
        assertEquals("100金币", text(after, R.id.tv_hint));
        // Closing must dismiss the after dialog and fire the notify callback exactly once, which
        // the one-entry list checks.
        after.findViewById(R.id.rl_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(after.isShowing());
        assertEquals(List.of("closed"), closed);
        // Stops the ad server that TestHost.ads started.
        ssp.stop();
    }
}
