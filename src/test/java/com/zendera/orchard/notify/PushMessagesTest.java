/*
 * Hands a notification-type Umeng message to the push SDK's message handler, then sends the posted
 * notification's content intent and runs the main looper so the app's click handling runs as it
 * would after a tap. The one test covers two after_open kinds in turn: go_custom shows the custom
 * payload as a toast, and go_app opens SplashActivity and shows no toast of its own. Each click
 * first clears the notification manager, so the notification read back is always the one this
 * message posted.
 */
package com.zendera.orchard.notify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.zendera.orchard.ui.splash.SplashActivity;
import com.zendera.orchard.ui.splash.StartJobsTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Umeng push messages, handed to the push SDK as Umeng's server would, then clicked in the notification shade. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {

    @Test
    public void clickedMessagesShowTheirPayloadAndOpenTheApp() throws Exception {
        click("go_custom");
        assertEquals("{\"reward\":50}", ShadowToast.getTextOfLatestToast());

        click("go_app");
        // The go_app message carries the same custom payload, but only SplashActivity is expected
        // to start.
        StartJobsTest.started(SplashActivity.class);
        // One toast in all: the earlier go_custom click showed it, and the go_app click added
        // none.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /** The SDK shows the message through the app's message handler; a tap sends its content intent, as the system does. */
    private static void click(String afterOpen) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager shade = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing first keeps get(0) below on this message's notification and not on the one left
        // by the previous click.
        shade.cancelAll();
        // The message id ends with the after_open value, so the two messages built in the test
        // never share an id.
        UMessage msg = new UMessage(new JSONObject().put("msg_id", "uu" + afterOpen).put("display_type", "notification")
                .put("body", new JSONObject().put("title", "Orchard").put("text", "Your reward").put("ticker", "Reward")
                        .put("after_open", afterOpen).put("custom", "{\"reward\":50}")));
        PushAgent.getInstance(app).getMessageHandler().handleMessage(app, msg);
        Notification shown = shadowOf(shade).getAllNotifications().get(0);
        // Sending the PendingIntent only queues its delivery; the idle below runs it on the main
        // looper before the caller asserts.
        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
