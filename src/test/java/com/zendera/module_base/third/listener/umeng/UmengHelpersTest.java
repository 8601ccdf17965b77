/*
 * Checks two Umeng helpers under Robolectric. One test inits push, answers the registration the
 * way Umeng would, and reads the device token back through a new helper instance, so the token
 * must be kept outside the helper object. The other asks UMShareHelper for WeChat user info and
 * expects exactly one callback, whose map has an openid key.
 */
package com.zendera.module_base.third.listener.umeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.umeng.message.PushAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zendera.module_base.SdkAccount;
import com.zendera.module_base.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UmengHelpersTest {

    @Test
    public void pushRegistrationKeepsTheDeviceTokenForTheNextStart() {
        TestHost.install();
        Application app = RuntimeEnvironment.getApplication();

        // umInit comes first, because the next line calls PushAgent's register callback for this
        // app, which has to be set by then.
        new UMInitAndPushHelper().umInit(app, SdkAccount.INSTANCE.getUM_APP_KEY(), SdkAccount.INSTANCE.getUM_MSG_SECRET(), false);

        // Umeng answers the registration with the device token
        PushAgent.getInstance(app).getRegisterCallback().onSuccess("um-device-token");
        // A second, fresh helper reads the token back, so the value has to come from storage and
        // not from the first instance.
        assertEquals("um-device-token", new UMInitAndPushHelper().getDeviceToken(app));
    }

    @Test
    public void weChatUserInfoReachesTheCaller() {
        TestHost.install();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Map<String, String>> users = new ArrayList<>();

        UMShareHelper.getInstance().getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMShareHelperCallback() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                users.add(data);
            }
        });
        // The user info arrives through a posted callback, so the looper is idled before the calls
        // are counted; exactly one is expected.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, users.size());
        assertTrue(users.get(0).containsKey("openid"));
    }
}
