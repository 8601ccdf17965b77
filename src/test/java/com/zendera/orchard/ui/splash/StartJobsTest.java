/*
 * Drives the app's start screens under Robolectric against stub servers and checks what each start
 * job sends and which screen it opens. Each test builds SplashActivity, LoginWxActivity,
 * ForgetPswActivity or GameActivity. It then polls with await, which advances the main looper in
 * 50 ms steps until a condition holds, and reads back what the app server received through sent.
 * setUp grants the permissions and clears the stored user and the server's request log, so each
 * test starts with no user. Tests that replace a stub answer put a default answer back in finally.
 * await, sent, started and loggedIn are also called from other test classes.
 */
package com.zendera.orchard.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendera.module_base.manager.AppConfigManager;
import com.zendera.module_base.manager.ad.AppAdManger;
import com.zendera.module_base.manager.ad.AppAdService;
import com.zendera.module_base.utils.MD5Utils;
import com.zendera.orchard.R;
import com.zendera.orchard.StandInServers;
import com.zendera.orchard.login.UserManager;
import com.zendera.orchard.login.ui.login.ForgetPswActivity;
import com.zendera.orchard.login.ui.login.LoginWxActivity;
import com.zendera.orchard.login.ui.login.vo.UserVo;
import com.zendera.orchard.login.ui.personal.ModifyPswBeforeActivity;
import com.zendera.orchard.login.view.verify.ImageVerifyDialog;
import com.zendera.orchard.view.dialog.LoginFailDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.AppApiServer;
import stubserver.StartApiServer;
import stubserver.StubServer;

/** The start chain's jobs: first run, login, password reset, splash ad, return from the background. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /** The permissions granted, no user, no request seen yet. */
    @Before
    public void setUp() throws Exception {
        // Granted on the shadow application, so permission checks made by the screens under test
        // pass for these four; any other permission stays ungranted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the stored user cleared, each launch behaves as a first run unless the test calls
        // loggedIn itself.
        UserManager.INSTANCE.clearUserInfo();
        // Clearing the log keeps sent from returning a request made by an earlier test.
        api().received.clear();
    }

    /**
     * The app server's stub; its received list is what sent scans.
     */
    static StubServer api() {
        return StartApiServer.get().server;
    }

    /** Params of the last request the app server received on path, or null. */
    public static Map<String, String> sent(String path) {
        // The whole log is scanned without stopping at a match, so with two requests on one path
        // the later one's params win; with no match the result stays null.
        Map<String, String> params = null;
        for (StubServer.Request r : api().received) {
            if (r.path.equals(path)) {
                params = AppApiServer.params(r);
            }
        }
        return params;
    }

    /** Runs the main looper (50 ms of clock a round) until done holds, for at most 20 s of real time. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // The deadline is on the wall clock: 20_000_000_000 ns is 20 s, independent of the
        // looper's simulated clock.
        long end = System.nanoTime() + 20_000_000_000L;
        // The condition is checked before each round, so a condition that is already true returns
        // without running the looper at all.
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            // The short real sleep lets other threads progress between rounds; since each round
            // sleeps at least 10 ms, there are at most 2000 rounds, or up to 100 s of looper
            // clock.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Checked once more after the loop, so a timeout fails the test here instead of returning
        // quietly.
        assertTrue(done.getAsBoolean());
    }

    /** The next activity the app started, waited for; its class must be type. */
    public static Intent started(Class<? extends Activity> type) throws InterruptedException {
        // A one-element array, because the lambda may only capture effectively final locals but
        // must keep the intent once found.
        Intent[] next = new Intent[1];
        // The short-circuit on next[0] matters: getNextStartedActivity consumes an intent on each
        // call, and await's final re-check must not pull a second one.
        await(() -> next[0] != null
                || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // The name comes from the intent's component, so an intent without an explicit component
        // throws here instead of failing the assertion.
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The user the WeChat login of the app server gives, stored the way LoginWxActivity stores it. */
    public static void loggedIn() {
        // if_first_time 0 and the stub's token make this a returning user; every other field keeps
        // its UserVo default.
        UserVo user = new UserVo();
        user.user_id = 10001;
        user.token = StartApiServer.WX_TOKEN;
        user.if_first_time = 0;
        UserManager.INSTANCE.saveUserInfo(user);
    }

    /**
     * Built from the package's launcher intent, as a tap on the app icon would be, and taken
     * through create, start and resume by setup().
     */
    static ActivityController<SplashActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, intent).setup();
    }

    /**
     * A fresh install lands on the login; the start's ad init got its channel list and started cbx and the reward SDK
     * (once a process: the first application of this JVM did).
     */
    @Test
    public void freshInstallLandsOnLogin() throws Exception {
        launch();
        // With no user stored, the splash ends on LoginWxActivity.
        started(LoginWxActivity.class);
        // The ad config calls are awaited separately, because reaching the login screen does not
        // mean they have already been made.
        await(() -> StandInServers.cbx.count("/cbx/ad/config") > 0 && StandInServers.reward.count("/sdk/1.0/media-init.htm") > 0);
        // Exactly 1, not just more than 0: a second juheAppId request in this process would fail
        // the test.
        assertEquals(1, StandInServers.ssp.count("/sdk/juheAppId"));
    }

    /** The splash's user init logs the device in as a tourist, who does not count as logged in. */
    @Test
    public void touristLoginGivesATouristUser() throws Exception {
        launch();
        // Polled because the tourist login answers asynchronously; 20001 is the stub's tourist id,
        // unlike the 10001 that loggedIn stores.
        await(() -> UserManager.INSTANCE.getUserInfo() != null);
        assertEquals(20001, UserManager.INSTANCE.getUserInfo().user_id);
        assertFalse(UserManager.INSTANCE.isLogin());
        assertEquals("true", sent("/login/v1/tourists").get("apiTokenRequired"));
    }

    @Test
    public void weChatLoginWithTheAgreementTickedReachesTheGame() throws Exception {
        // Built without an intent, straight onto the login screen.
        LoginWxActivity login = Robolectric.buildActivity(LoginWxActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.login_check)).setChecked(true);
        login.findViewById(R.id.ll_wx_login).performClick();
        // The token and isLogin checks that follow run only after the game screen's intent has
        // been seen, so the login has stored its user by then.
        started(GameActivity.class);
        assertTrue(UserManager.INSTANCE.isLogin());
        assertEquals(StartApiServer.WX_TOKEN, UserManager.INSTANCE.getToken());
        assertEquals("0", sent("/login/v1/weixin").get("type"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void weChatLoginWithoutTheAgreementStaysWithAToast() throws Exception {
        // Here the agreement box is left unticked before the tap.
        LoginWxActivity login = Robolectric.buildActivity(LoginWxActivity.class).setup().get();
        login.findViewById(R.id.ll_wx_login).performClick();
        // One second of looper clock lets the toast posted by the click be shown before it is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("请阅读并勾选同意《用户协议》和《隐私政策》", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        // Null means the stub server never received the weixin request, so the check stopped the
        // login before any network call.
        assertNull(sent("/login/v1/weixin"));
    }

    @Test
    public void weChatLoginRefusedWith19999ShowsLoginFailDialog() throws Exception {
        // Swaps the stub's weixin answer for error code 19999; finally puts back a full success
        // body carrying WX_TOKEN, so later tests can log in.
        StartApiServer.get().answer("/login/v1/weixin", AppApiServer.error(19999, "该微信已被封禁"));
        try {
            LoginWxActivity login = Robolectric.buildActivity(LoginWxActivity.class).setup().get();
            ((CheckBox) login.findViewById(R.id.login_check)).setChecked(true);
            login.findViewById(R.id.ll_wx_login).performClick();
            // Polled on the dialog type, since the error reaches the screen only after the request
            // returns.
            await(() -> ShadowDialog.getLatestDialog() instanceof LoginFailDialog);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("该微信已被封禁", ((TextView) dialog.findViewById(R.id.tv_hint)).getText().toString());
            assertFalse(UserManager.INSTANCE.isLogin());
            assertNull(shadowOf(login).getNextStartedActivity());
        } finally {
            StartApiServer.get().answer("/login/v1/weixin", "{\"resultCode\":0,\"msg\":\"success\",\"obj\":{\"user_id\":10001,"
                    + "\"token\":\"" + StartApiServer.WX_TOKEN + "\",\"if_first_time\":1,\"ifTourists\":0,\"nickname\":\"果农\","
                    + "\"newUser\":1,\"appFirstChannel\":\"999\",\"invitationCode\":\"A1B2C3\"}}");
        }
    }

    /** Code request, the image check, the SMS code sent; then the new password with the code (once without it). */
    @Test
    public void passwordResetWithTheSmsCode() throws Exception {
        // The phone number passed to createIntent is what later appears as the verification
        // request's phone param.
        Intent intent = ModifyPswBeforeActivity.createIntent(RuntimeEnvironment.getApplication(), "13800138000", 0);
        ForgetPswActivity screen = Robolectric.buildActivity(ForgetPswActivity.class, intent).setup().get();
        screen.findViewById(R.id.tv_get_verify_code).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof ImageVerifyDialog);
        // findSeekBar only looks at the direct children of the verify view; if it returns null,
        // the next line throws.
        SeekBar slider = findSeekBar((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.cat_dialog_imgVerify));
        // Setting progress to the secondary progress and then calling the registered listener's
        // onStopTrackingTouch by hand replays the end of a drag, which setProgress alone does not
        // report.
        slider.setProgress(slider.getSecondaryProgress());
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13800138000", sent("/login/v1/verification").get("phone"));

        ((EditText) screen.findViewById(R.id.et_new_psw)).setText("abc123");
        screen.findViewById(R.id.tv_ok_btn).performClick();
        // A password without the SMS code is rejected on the screen with this toast.
        assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.et_code)).setText("4321");
        screen.findViewById(R.id.tv_ok_btn).performClick();
        // isFinishing is polled, because the screen closes only after the server answers.
        await(screen::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> reset = sent("/login/v1/retrievePwd");
        assertEquals("4321", reset.get("code"));
        // newPwd must equal MD5Utils.strToMd5By32 of the typed text, not the text itself.
        assertEquals(MD5Utils.strToMd5By32("abc123"), reset.get("newPwd"));
    }

    /**
     * Searches one level of children, returns the first SeekBar, or null when there is none.
     */
    private static SeekBar findSeekBar(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof SeekBar) {
                return (SeekBar) group.getChildAt(i);
            }
        }
        return null;
    }

    /** At the next start a logged-in user sees the SSP splash ad, then the game when it closes. */
    @Test
    public void nextStartShowsTheSplashAdThenTheGame() throws Exception {
        loggedIn();
        launch();
        // Even with a stored user, this first launch still ends on LoginWxActivity.
        started(LoginWxActivity.class);
        // A session on the game screen before: it fetched the ad places.
        Robolectric.buildActivity(GameActivity.class).setup();
        // Polled until the game session has fetched a non-empty splash place id.
        await(() -> !AppAdManger.Companion.getInstance().getAdPlaceId(AppAdService.INSTANCE.getGY_SPLASH_AD()).isEmpty());
        // Drops the intents left by the first launch and the game screen, so started below sees
        // only what the second splash opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        SplashActivity splash = launch().get();
        ViewGroup container = splash.findViewById(R.id.vg_act_splash_container);
        // A child in the container shows the ad view was added; started then waits for the game
        // screen that follows it.
        await(() -> container.getChildCount() > 0);
        started(GameActivity.class);
        assertTrue(splash.isFinishing());
    }

    /** Back after more than the configured absence (the server sets 1 s here), the screen gets the splash ad over it. */
    @Test
    public void returnAfterALongAbsenceShowsTheSplashAd() throws Exception {
        // %d becomes 1 for this test and 60 in finally, so later tests see a 60 s absence
        // threshold.
        String config = "{\"videoInterValTime\":30,\"adTimes\":2,\"appBackgroundSeconds\":%d}";
        StartApiServer.get().answer("/global/globalConfig", AppApiServer.ok(String.format(config, 1)));
        try {
            loggedIn();
            launch();
            started(LoginWxActivity.class);
            // Waits until the config answer has been applied before the screen is sent to the
            // background.
            await(() -> AppConfigManager.INSTANCE.getAppBackgroundSeconds() == 1);
            ActivityController<LoginWxActivity> screen = Robolectric.buildActivity(LoginWxActivity.class).setup();
            screen.pause().stop();
            // pause and stop, followed by TRIM_MEMORY_UI_HIDDEN sent straight to the application,
            // stand for the app going to the background.
            RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
            // A real sleep rather than a looper advance: 1100 ms of wall time passes the 1 s
            // threshold.
            Thread.sleep(1100);
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            // Resuming the same screen is the return from the background; the splash ad must be
            // the next activity started.
            screen.start().resume();
            started(SplashAdActivity.class);
        } finally {
            StartApiServer.get().answer("/global/globalConfig", AppApiServer.ok(String.format(config, 60)));
        }
    }
}
