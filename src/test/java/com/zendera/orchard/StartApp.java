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
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dranero.reward.manager.ADManager;
import com.dranero.sspsdk.sdk.SdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The start command: mvn -B -o test-compile surefire:test@app-tests -Dtest=StartApp. Runs the app in Robolectric the way Android does: the stand-in
 * servers on 127.0.0.1 with the app's URL settings pointed at them (StandInServers), the Application named in the
 * manifest, then the MAIN/LAUNCHER activity. It follows the screens the app opens and prints where it lands with the
 * texts of the visible views: from a fresh install, after the WeChat login there, and at the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /** The screens paused and stopped (not shown). */
    static final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();
    /** The pages reported loaded. */
    static final Set<View> loaded = new HashSet<>();

    @Test
    public void start() throws Exception {
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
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
        SdkManager ads = SdkManager.getInstance();
        System.out.println("== ad SDKs at the start: channel list from the SSP server " + (StandInServers.ssp.count("/sdk/juheAppId") > 0
                ? "answered" : "not asked") + " (cbx " + ads.getCombinationAppId("23") + ", reward SDK " + ads.getCombinationAppId("35")
                + "); cbx ad config fetched: " + (StandInServers.cbx.count("/cbx/ad/config") > 0)
                + "; reward SDK initialised: " + ADManager.getInstance().isInit());
        print("WeChat login", weChatLogin(screen));
        leave();
        print("next start", launch());
    }

    /** Starts the MAIN/LAUNCHER activity and follows the screens it opens; returns the one it lands on. */
    public static Activity launch() {
        Context app = RuntimeEnvironment.getApplication();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return follow();
    }

    /** On the login screen the user ticks the agreement and logs in with WeChat; returns the screen it lands on. */
    public static Activity weChatLogin(Activity login) {
        ((CheckBox) login.findViewById(R.id.login_check)).setChecked(true);
        login.findViewById(R.id.ll_wx_login).performClick();
        return follow();
    }

    /**
     * Runs the main looper, 50 ms of clock a round while the requests go out, and opens each activity the app starts,
     * until 10 s pass with no new one (40 s at most).
     */
    static Activity follow() {
        for (int quiet = 0, round = 0; quiet < 200 && round < 800; round++, quiet++) {
            run(50);
            loadPages(top().getWindow().getDecorView());
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                open(next);
                quiet = 0;
            }
        }
        return top();
    }

    /**
     * Opens the activity of intent in Android's order: the screen below is paused, the new one created, started and
     * resumed, then the one below stopped; finished screens are paused and stopped, then destroyed.
     */
    static void open(Intent intent) {
        ActivityController<? extends Activity> below = screens.isEmpty() ? null : screens.get(screens.size() - 1);
        boolean shown = below != null && !stopped.contains(below);
        if (shown) {
            below.pause();
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            screens.add(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (shown) {
            below.stop();
            stopped.add(below);
        }
        for (ActivityController<? extends Activity> c : screens.subList(0, screens.size() - 1)) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                if (stopped.add(c)) {
                    c.pause().stop();
                }
                c.destroy();
            }
        }
    }

    /** Robolectric's WebView loads no page: as the browser would, reports each page of a screen loaded (100%). */
    static void loadPages(View view) {
        if (view instanceof WebView) {
            WebChromeClient browser = shadowOf((WebView) view).getWebChromeClient();
            if (browser != null && shadowOf((WebView) view).getLastLoadedUrl() != null && loaded.add(view)) {
                browser.onProgressChanged((WebView) view, 100);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                loadPages(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The user leaves the app (the Home key): the screen on top is paused and stopped. */
    public static void leave() {
        ActivityController<? extends Activity> top = screens.get(screens.size() - 1);
        top.pause().stop();
        stopped.add(top);
    }

    static Activity top() {
        return screens.get(screens.size() - 1).get();
    }

    /**
     * Lets ms of clock pass on the main looper, and as much real time for the stand-in servers' answers and the timers
     * that count real time (the splash ad's countdown).
     */
    static void run(long ms) {
        try {
            Thread.sleep(ms);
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
