package com.zendera.orchard;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dranero.adcommon.utils.ApiUtils;
import com.dranero.reward.network.RequestApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.CbxAdServer;
import stubserver.RewardAdServer;
import stubserver.SspAdServer;
import stubserver.StubServer;

/**
 * The start command: mvn -B -o test -Dtest=StartApp. Runs the app in Robolectric the way Android does: the stand-in
 * servers on 127.0.0.1 with the app's URL settings pointed at them (the app server by StandInServers, the SSP ad
 * server here), the Application named in the manifest, then the MAIN/LAUNCHER activity. It follows the screens the
 * app opens and prints where it lands with the texts of the visible views: from a fresh install, after the WeChat
 * login there, and at the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @Test
    public void start() throws Exception {
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        ApiUtils.setHost(new SspAdServer().url());
        RequestApi.getInstance().setHost(RewardAdServer.install(new StubServer()).url());
        CbxAdServer.start(new StubServer());
        Context app = RuntimeEnvironment.getApplication();
        // The user allows the permissions the app asks for at its start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()) == null) {
            System.out.println("no MAIN/LAUNCHER activity in the manifest");
            return;
        }
        Activity screen = launch();
        print("fresh install", screen);
        ((CheckBox) screen.findViewById(R.id.login_check)).setChecked(true);
        screen.findViewById(R.id.ll_wx_login).performClick();
        print("WeChat login", follow());
        print("next start", launch());
    }

    /** Starts the MAIN/LAUNCHER activity and follows the screens it opens; returns the one it lands on. */
    static Activity launch() {
        Context app = RuntimeEnvironment.getApplication();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return follow();
    }

    /**
     * Runs the main looper, 50 ms of clock a round while the requests go out, and opens each activity the app starts,
     * until 10 s of clock pass with no new one (40 s at most).
     */
    static Activity follow() {
        for (int quiet = 0, round = 0; quiet < 200 && round < 800; round++, quiet++) {
            run(50);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                open(next);
                quiet = 0;
            }
        }
        return top();
    }

    /** Opens the activity of intent over the current one, which stops; finished ones are destroyed. */
    static void open(Intent intent) {
        if (!screens.isEmpty() && !top().isDestroyed()) {
            screens.get(screens.size() - 1).pause().stop();
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            screens.add(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        for (ActivityController<? extends Activity> c : screens) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                c.destroy();
            }
        }
    }

    static Activity top() {
        return screens.get(screens.size() - 1).get();
    }

    /** Lets ms of clock pass on the main looper, waiting a little real time too for the stand-in servers' answers. */
    static void run(long ms) {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void print(String label, Activity screen) {
        System.out.println("== " + label + ": " + screen.getClass().getName() + (screen.isFinishing() ? " (finishing)" : ""));
        texts(screen.getWindow().getDecorView(), "   ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   dialog " + dialog.getClass().getName() + ":");
            texts(dialog.getWindow().getDecorView(), "     ");
        }
    }

    static void texts(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0 && view instanceof EditText) {
                text = ((EditText) view).getHint();
            }
            if (text != null && text.length() > 0) {
                System.out.println(indent + text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
