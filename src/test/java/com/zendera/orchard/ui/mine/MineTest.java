/*
 * Covers the user centre and the screens it leads to: the profile and its native ad, the watering
 * log, the settings notification switch, an update that downloads and installs an APK, a forced
 * update whose download fails, logout, the splash's idle reminder notification and the debug-only
 * server-URL and test screens. setUp saves a logged-in WeChat user before each test through login.
 * Screens are built from intents, and the intents the app starts are read back with next() and
 * opened the same way, so the tests follow the app's navigation step by step. Steps that depend on
 * the server go through await, which runs the main looper while the stub server answers on other
 * threads.
 */
package com.zendera.orchard.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dranero.module_yitao.YiTaoTaskActivity;
import com.google.gson.Gson;
import com.dranero.sspsdk.ads.BasicAd;
import com.dranero.sspsdk.ads.view.EAdNativeExpressView;
import com.zendera.module_base.manager.ad.AppAdManger;
import com.zendera.module_base.manager.ad.AppAdService;
import com.zendera.module_base.utils.MultiChannelSharedUtil;
import com.zendera.module_base.utils.UserAdListManager;
import com.zendera.orchard.ChangeUrlActivity;
import com.zendera.orchard.R;
import com.zendera.orchard.StandInServers;
import com.zendera.orchard.TestActivity;
import com.zendera.orchard.login.UserManager;
import com.zendera.orchard.login.ui.login.LoginWxActivity;
import com.zendera.orchard.login.ui.login.vo.UserVo;
import com.zendera.orchard.login.ui.personal.UserInfoEditActivity;
import com.zendera.orchard.login.ui.personal.update.DownloadService;
import com.zendera.orchard.notify.NotifycationUtil;
import com.zendera.orchard.ui.splash.SplashActivity;
import com.zendera.orchard.ui.splash.StartJobsTest;
import com.zendera.orchard.ui.web.JsBridgeTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.MineRoutes;
import stubserver.SspAdServer;
import stubserver.StartApiServer;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The stub server behind StartApiServer; requests() counts the calls it received per path.
     */
    private final StubServer server = StartApiServer.get().server;

    /** Logs in the WeChat user the way the app keeps it (the server's user JSON saved by UserManager). */
    public static UserVo login(String extra) {
        // extra is spliced in before the closing brace, so it must begin with a comma, as in
        // ",\"key\":1"; an empty string gives the base user with if_first_time 0.
        UserVo user = new Gson().fromJson("{\"user_id\":10001,\"token\":\"" + StartApiServer.WX_TOKEN
                + "\",\"if_first_time\":0,\"nickname\":\"果农\",\"invitationCode\":\"A1B2C3\"" + extra + "}", UserVo.class);
        UserManager.INSTANCE.saveUserInfo(user);
        return user;
    }

    /** Runs the main looper until done holds (the stand-in server answers on other threads), 10 s at most. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each pass, so a true condition returns at once;
        // otherwise the loop fails with "timed out" once 10,000 ms have gone by.
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean(); ) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The sleep gives the server threads time to reply before the idle runs whatever
            // callbacks they queued on the main looper.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The first shown view under root whose text is text. */
    public static View withText(View root, String text) {
        // contentEquals compares the characters of any CharSequence, so styled or editable text
        // matches too; the search is depth-first in child order, and no match gives null.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static int requests(StubServer server, String path) {
        // The server's count is narrowed to int for the assertions.
        return (int) server.count(path);
    }

    private Activity open(Intent intent) {
        try {
            // The class comes from the intent's component, so the intent must name one explicitly;
            // a class that cannot be found becomes an IllegalStateException.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                    intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private Intent next() {
        // Each call removes the intent it returns from Robolectric's queue of started activities,
        // so successive calls follow the starts in order, and an empty queue gives null.
        return shadowOf(app).getNextStartedActivity();
    }

    @Before
    public void setUp() {
        login("");
    }

    /** The user centre (opened as JsTaskInterface.goUserCenter does) shows the user and fills its native ad place. */
    @Test
    public void userCentreShowsTheUserAndItsNativeAd() throws Exception {
        SspAdServer ssp = StandInServers.ssp;
        String weights = ssp.defaultWeights;
        // The SSP server's default weights are replaced with one native entry for this test and
        // restored in finally.
        ssp.defaultWeights = "[{\"code\":\"ssp__yb__\",\"platform\":4,\"id\":\"\",\"type\":4}]";
        BasicAd.isOpenAdConfig = false;
        BasicAd.internalTime = 0;
        try {
            // The game screen has loaded the ad places before the user centre opens.
            AppAdManger.Companion.getInstance().loadAdPlaceIdConfig();
            // An empty place id means the ad-place config has not arrived yet, and the user centre
            // would then have no place to fill.
            await(() -> !AppAdManger.Companion.getInstance().getAdPlaceId(AppAdService.INSTANCE.getGY_NATIVE_AD()).isEmpty());
            Activity user = open(new Intent(app, UserActivity.class));
            assertEquals("果农", ((TextView) user.findViewById(R.id.home_profile_username)).getText().toString());
            assertEquals("邀请码：A1B2C3", ((TextView) user.findViewById(R.id.home_profile_inviteid)).getText().toString());
            RelativeLayout ad = user.findViewById(R.id.fl_ad);
            // The ad view is added to fl_ad only after the SSP answer, so the test waits for a
            // child.
            await(() -> ad.getChildCount() > 0);

            // The next visit shows at once the ad that RewardDialogHelper fetched meanwhile.
            await(() -> UserAdListManager.getInstance().getAdCount() > 0);
            RelativeLayout again = open(new Intent(app, UserActivity.class)).findViewById(R.id.fl_ad);
            // One idle suffices here: the ad fetched earlier is already held, so no server reply
            // is awaited.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(again.getChildAt(0) instanceof EAdNativeExpressView);

            user.findViewById(R.id.home_profile_avator).performClick();
            // Both taps only start activities; next() returns their intents in the order they were
            // started.
            assertEquals(UserInfoEditActivity.class.getName(), next().getComponent().getClassName());
            user.findViewById(R.id.home_profile_my_drops).performClick();
            assertEquals(UserWaterActivity.class.getName(), next().getComponent().getClassName());
        } finally {
            ssp.defaultWeights = weights;
        }
    }

    /** The watering log shows the drops and each record, gains with a plus sign. */
    @Test
    public void waterRecordsListTheDropsAndEachRecord() throws Exception {
        Activity water = open(new Intent(app, UserWaterActivity.class));
        await(() -> "120".contentEquals(((TextView) water.findViewById(R.id.tv_water_num)).getText()));
        RecyclerView list = water.findViewById(R.id.recycler_view);
        await(() -> list.getChildCount() == 2);
        assertEquals("+20g", ((TextView) list.getChildAt(0).findViewById(R.id.tv_num)).getText().toString());
        assertEquals("浇水", ((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("-10g", ((TextView) list.getChildAt(1).findViewById(R.id.tv_num)).getText().toString());
        assertEquals(View.GONE, water.findViewById(R.id.rl_empty).getVisibility());
    }

    /** The settings switch takes the ongoing notification away and back. */
    @Test
    public void settingsNotificationSwitchCancelsAndPostsTheNotification() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Activity settings = open(new Intent(app, UserSettingActivity.class));
        SwitchCompat notify = settings.findViewById(R.id.setting_notify);
        assertTrue(notify.isChecked());
        // With the switch on, showNotification posts the ongoing notification, so the manager
        // holds one.
        new NotifycationUtil(app).showNotification();
        assertEquals(1, shadowOf(manager).size());

        // Turning the switch off cancels the notification at once, and while it is off
        // showNotification posts nothing; turning it on posts it again.
        notify.setChecked(false);
        assertEquals(0, shadowOf(manager).size());
        new NotifycationUtil(app).showNotification();
        assertEquals(0, shadowOf(manager).size());
        notify.setChecked(true);
        assertEquals(1, shadowOf(manager).size());
    }

    /** A newer version is offered; updating downloads the APK with a progress notification and installs it. */
    @Test
    public void settingsCheckUpdateDownloadsAndInstallsTheApk() throws Exception {
        String version = StartApiServer.mine.version;
        // versionCode 9999 makes this version newer than the app's; url() ends with a slash, so
        // the APK route's leading slash is cut to avoid a double one.
        StartApiServer.mine.version = "{\"versionCode\":9999,\"versionName\":\"9.9.9\",\"note\":\"修复问题\",\"downloadUrl\":\""
                + StartApiServer.get().url() + MineRoutes.APK.substring(1) + "\",\"forceUpdate\":0}";
        Activity settings = open(new Intent(app, UserSettingActivity.class));
        settings.findViewById(R.id.rl_update).performClick();
        try {
            // The version answer is restored in finally once the dialog is up, since the check
            // request has by then been answered.
            await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.rl_update_btn) != null);
        } finally {
            StartApiServer.mine.version = version;
        }
        Dialog update = ShadowDialog.getLatestDialog();
        update.findViewById(R.id.rl_update_btn).performClick();
        assertFalse(update.isShowing());

        // The update click only starts DownloadService; Robolectric records the start without
        // running it, so the test runs it itself.
        runUpdateDownload();

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel("app_update"));
        // The progress notification with id 0x55 is no longer posted once the download has
        // finished.
        assertNull(shadowOf(manager).getNotification(0x55));
        Intent install = next();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent points at the downloaded file through the app's FileProvider, and the
        // flag below lets the installer read it.
        assertEquals("content://com.zendera.orchard.updateFileProvider/apk/orchard.apk", install.getDataString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The cached APK has the full length the APK route served, so the whole body was written.
        assertEquals(16 * 4096, new File(app.getCacheDir(), "orchard.apk").length());
    }

    /** The game's forced update: a download that fails brings the update button back. */
    @Test
    public void aForcedUpdateWhoseDownloadFailsCanBeTriedAgain() throws Exception {
        String version = StartApiServer.mine.version;
        // forceUpdate 1 marks the update as forced, and the download path is one the server does
        // not serve, so the download fails.
        StartApiServer.mine.version = "{\"versionCode\":9999,\"versionName\":\"9.9.9\",\"note\":\"修复问题\",\"downloadUrl\":\""
                + StartApiServer.get().url() + "download/missing.apk\",\"forceUpdate\":1}";
        try {
            // the page reports itself loaded, which starts the game's dialogs
            android.webkit.WebView page = JsBridgeTest.page(JsBridgeTest.openGame().get());
            // Reporting progress 100 through the page's WebChromeClient is what starts the game's
            // dialogs; the two-second idle runs tasks they post with a delay.
            shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.rl_update_btn) != null);
        } finally {
            StartApiServer.mine.version = version;
        }
        Dialog update = ShadowDialog.getLatestDialog();
        View button = update.findViewById(R.id.rl_update_btn);
        button.performClick();
        // The button is hidden while the download runs.
        assertEquals(View.GONE, button.getVisibility());

        runUpdateDownload();
        // After the failed download the button comes back and the forced dialog stays open, so the
        // update can be tried again.
        await(() -> button.getVisibility() == View.VISIBLE);
        assertTrue(update.isShowing());
    }

    /** Runs the update download that the app asked for; the push library may have started its own service before. */
    private void runUpdateDownload() {
        // The component filter skips services the push library may have started; findFirst().get()
        // throws if the app never started DownloadService.
        Intent download = shadowOf(app).getAllStartedServices().stream().filter(i -> i.getComponent() != null
                && DownloadService.class.getName().equals(i.getComponent().getClassName())).findFirst().get();
        // handleIntent runs the service's work on the test thread, so it has finished when this
        // returns.
        Robolectric.buildIntentService(DownloadService.class, download).create().handleIntent();
    }

    /** Logout asks first, tells the server, keeps the tourist it answers and opens the login screen. */
    @Test
    public void settingsLogoutConfirmsAndOpensTheLogin() throws Exception {
        Activity settings = open(new Intent(app, UserSettingActivity.class));
        settings.findViewById(R.id.tv_login_out).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否退出登录？", ((TextView) confirm.findViewById(R.id.title)).getText().toString());
        confirm.findViewById(R.id.confirm).performClick();
        await(() -> "退出成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one logout request reached the server.
        assertEquals(1, requests(server, "/login/v1/logout"));
        assertEquals(LoginWxActivity.class.getName(), next().getComponent().getClassName());
        // The stored user is now the tourist from the server's logout answer, whose if_first_time
        // is -1 where login saved 0.
        assertEquals(-1, UserManager.INSTANCE.getUserInfo().if_first_time);
        assertTrue(settings.isFinishing());
    }

    /** The splash posts the idle reminder; a tap on it reaches NotificationReceiver, which starts the app. */
    @Test
    public void notificationFromTheSplashIsReceivedAndStartsTheApp() throws Exception {
        // These permissions are granted up front, so the splash runs with them already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The notification is read only after the splash has moved on to the login screen.
        StartJobsTest.started(LoginWxActivity.class);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // NotificationReceiver handles the tap by starting SplashActivity.
        assertEquals(SplashActivity.class.getName(), next().getComponent().getClassName());
    }

    /** In a debug build the user name opens the server-URL screen (tap) and the test screen (long press). */
    @Test
    public void debugScreensChangeTheServerUrlAndOpenTheOverlayTest() {
        // Setting FLAG_DEBUGGABLE on the application's ApplicationInfo makes the user centre take
        // the debug branch for the taps below.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        Activity user = open(new Intent(app, UserActivity.class));
        View name = user.findViewById(R.id.home_profile_username);

        name.performClick();
        Activity change = open(next());
        assertTrue(change instanceof ChangeUrlActivity);
        ((EditText) change.findViewById(R.id.et_changeBaseUrl)).setText("http://127.0.0.1:1/");
        // The save button is found by its text, as the test does not look it up by id.
        withText(change.getWindow().getDecorView(), "保存").performClick();
        // The URL is stored under BASE_API_URL, and the screen finishes after saving.
        assertEquals("http://127.0.0.1:1/", MultiChannelSharedUtil.getParam(app, "BASE_API_URL", ""));
        assertTrue(change.isFinishing());

        // A fresh user centre is opened for the long press.
        user = open(new Intent(app, UserActivity.class));
        user.findViewById(R.id.home_profile_username).performLongClick();
        Activity test = open(next());
        assertTrue(test instanceof TestActivity);
        test.findViewById(R.id.yitao).performClick();
        Activity yitao = open(next());
        assertTrue(yitao instanceof YiTaoTaskActivity);
        yitao.findViewById(com.dranero.module_yitao.R.id.openWindow).performClick();
        // The overlay button asks for the overlay permission through the system settings action.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, next().getAction());
    }
}
