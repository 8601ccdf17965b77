/*
 * Shows the bottom share dialog with H5 share content and checks what a tapped grid item does with
 * and without the package com.tencent.mm installed. Without it, the tap shows a toast and closes
 * the dialog without sharing. Once the package is registered with Robolectric's package manager, a
 * tap shares through Umeng and the listener sees start and result for WEIXIN_CIRCLE. The listener
 * records each event as its kind plus the platform.
 */
package com.zendera.module_base.view.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zendera.module_base.R;
import com.zendera.module_base.TestHost;
import com.zendera.module_base.third.listener.umeng.ShareContentType;
import com.zendera.module_base.third.listener.umeng.ShareContentVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BottomShareDialogTest {

    @Test
    public void aTappedTargetSharesThroughUmengWhenWeChatIsInstalled() {
        TestHost.install();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> events = new ArrayList<>();
        BottomShareDialog dialog = new BottomShareDialog(activity);
        ShareContentVo content = new ShareContentVo();
        content.setShareContentType(ShareContentType.H5);
        content.setH5Url("http://127.0.0.1/invite");
        content.setTitle("invite");
        dialog.setShareContentVo(content);
        dialog.setShareListener(new UMShareListener() {
            public void onStart(SHARE_MEDIA media) { events.add("start " + media); }
            public void onResult(SHARE_MEDIA media) { events.add("result " + media); }
            public void onError(SHARE_MEDIA media, Throwable t) { events.add("error " + media); }
            public void onCancel(SHARE_MEDIA media) { events.add("cancel " + media); }
        });
        dialog.show();
        GridView grid = dialog.findViewById(R.id.share_pop_grid);
        // The grid has two targets; the test taps position 1 and then position 0.
        assertEquals(2, grid.getAdapter().getCount());

        // Tapping position 1 without the package must show the toast and dismiss the dialog, and
        // no listener event may be recorded, as the final event list confirms.
        grid.performItemClick(null, 1, 1);
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // With the package installed, the same dialog, shown again, goes on to share.
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        dialog.show();
        grid.performItemClick(null, 0, 0);
        // The share events come through posted callbacks, so the looper is idled before the events
        // are read.
        shadowOf(Looper.getMainLooper()).idle();

        // Position 0 shares to WEIXIN_CIRCLE; only start and result may arrive, with no error or
        // cancel.
        assertEquals(List.of("start WEIXIN_CIRCLE", "result WEIXIN_CIRCLE"), events);
        assertFalse(dialog.isShowing());
    }
}
